package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.model.LayoutStatus;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;
import io.reactivex.subjects.CompletableSubject;

/**
 * Base of the app's view models. It holds the repository, the application context, the layout
 * status and one-off toast messages. It is also the AutoDispose scope of the work its subclasses
 * subscribe to: the scope ends in onCleared, which disposes every subscription still running.
 */
public class BaseViewModel extends AndroidViewModel implements ScopeProvider {

    public static final boolean DEBUG = MyApplication.DEBUG;

    protected String TAG = getClass().getSimpleName();

    protected final MyMusicRepository mDataRepository;

    protected Context mContext;

    protected final MutableLiveData<LayoutStatus> layoutStatus = new MutableLiveData<>();

    /**
     * The content is a string resource id (Integer) or a text (String).
     */
    private final MutableLiveData<Event<Object>> mToastMessage = new MutableLiveData<>();

    private final CompletableSubject mScope = CompletableSubject.create();

    public BaseViewModel(@NonNull Application application, MyMusicRepository repository) {
        super(application);
        mContext = application;
        mDataRepository = repository;
    }

    @Override
    public CompletableSource requestScope() {
        return mScope;
    }

    /**
     * Public, so that a view model made with new (dialogs) can be cleared by its owner.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        mScope.onComplete();
    }

    public MyMusicRepository getDataRepo() {
        return mDataRepository;
    }

    public Context getContext() {
        return mContext;
    }

    public LiveData<LayoutStatus> getLayoutStatus() {
        return layoutStatus;
    }

    public LiveData<Event<Object>> getToastMessage() {
        return mToastMessage;
    }

    protected void showToastMessage(int resId) {
        mToastMessage.postValue(new Event<>(resId));
    }
}
