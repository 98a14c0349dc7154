package com.project.gugu.music.mvvm.utils;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.viewmodel.DiscoveryViewModel;
import com.project.gugu.music.mvvm.viewmodel.DownloadViewModel;
import com.project.gugu.music.mvvm.viewmodel.LocalMusicViewModel;
import com.project.gugu.music.mvvm.viewmodel.LocalPlaylistViewModel;
import com.project.gugu.music.mvvm.viewmodel.LocalSearchViewModel;
import com.project.gugu.music.mvvm.viewmodel.MainViewModel;
import com.project.gugu.music.mvvm.viewmodel.MineViewModel;
import com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel;
import com.project.gugu.music.mvvm.viewmodel.PlaylistViewModel;
import com.project.gugu.music.mvvm.viewmodel.dialog.DownloadDialogViewModel;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistAppendViewModel;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistCreationDialogViewModel;

/**
 * A creator used to construct the app's view models with the application and the repository.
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

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(MyMusicViewModel.class)) {
            return (T) new MyMusicViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(MineViewModel.class)) {
            return (T) new MineViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(DiscoveryViewModel.class)) {
            return (T) new DiscoveryViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(DownloadViewModel.class)) {
            return (T) new DownloadViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(LocalMusicViewModel.class)) {
            return (T) new LocalMusicViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(LocalPlaylistViewModel.class)) {
            return (T) new LocalPlaylistViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(LocalSearchViewModel.class)) {
            return (T) new LocalSearchViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(PlaylistViewModel.class)) {
            return (T) new PlaylistViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(PlaylistAppendViewModel.class)) {
            return (T) new PlaylistAppendViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(PlaylistCreationDialogViewModel.class)) {
            return (T) new PlaylistCreationDialogViewModel(mApplication, mRepository);
        } else if (modelClass.isAssignableFrom(DownloadDialogViewModel.class)) {
            return (T) new DownloadDialogViewModel(mApplication, mRepository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
