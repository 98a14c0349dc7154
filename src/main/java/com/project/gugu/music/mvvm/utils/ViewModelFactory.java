package com.project.gugu.music.mvvm.utils;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;

/**
 * Makes the app's view models (MyMusicViewModel, MineViewModel, DiscoveryViewModel, MainViewModel,
 * DownloadViewModel, LocalMusicViewModel, LocalPlaylistViewModel, LocalSearchViewModel,
 * PlaylistViewModel and the dialogs' ones) with the application and the repository.
 * <p>
 * This creator is a singleton, so the repository is looked up once.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private static volatile ViewModelFactory INSTANCE;

    private final Application mApplication;

    private final MyMusicRepository mRepository;

    public static ViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (ViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ViewModelFactory(application,
                            Injection.provideMyMusicRepository(application.getApplicationContext()));
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The activity's view model of this class, made by this factory the first time.
     */
    public static <T extends ViewModel> T obtainViewModel(FragmentActivity activity, Class<T> modelClass) {
        ViewModelFactory factory = getInstance(activity.getApplication());
        return ViewModelProviders.of(activity, factory).get(modelClass);
    }

    private ViewModelFactory(Application application, MyMusicRepository repository) {
        mApplication = application;
        mRepository = repository;
    }

    /**
     * Every view model of the app takes the application and the repository.
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            return modelClass.getConstructor(Application.class, MyMusicRepository.class)
                    .newInstance(mApplication, mRepository);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName(), e);
        }
    }
}
