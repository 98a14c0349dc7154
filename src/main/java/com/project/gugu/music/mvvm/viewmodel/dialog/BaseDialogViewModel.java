package com.project.gugu.music.mvvm.viewmodel.dialog;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.mvvm.viewmodel.BaseViewModel;

/**
 * Base of the dialogs' view models. The dialog creates its view model with new and observes
 * getDismissEvent to close itself when the view model's work is done.
 */
public class BaseDialogViewModel extends BaseViewModel {

    private final MutableLiveData<Event<Object>> mDismissEvent = new MutableLiveData<>();

    public BaseDialogViewModel(Application application, MyMusicRepository repository) {
        super(application, repository);
    }

    public void dismissDialog() {
        mDismissEvent.postValue(new Event<>(new Object()));
    }

    public LiveData<Event<Object>> getDismissEvent() {
        return mDismissEvent;
    }
}
