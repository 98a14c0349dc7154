package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * The search tab's model: the server's hot keywords and the user's search history, newest first.
 */
public class MainViewModel extends BaseViewModel {

    private final MutableLiveData<List<String>> mHotKeywords = new MutableLiveData<>();

    public MainViewModel(Application application, MyMusicRepository repository) {
        super(application, repository);
    }

    /**
     * Asks the server for the hot keywords of the app's language; getHotKeywords gets them.
     */
    public void loadHotKeywords() {
        mDataRepository.getRemoteDataSource().hotKeyWords()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(mHotKeywords::setValue, Throwable::printStackTrace);
    }

    public LiveData<List<String>> getHotKeywords() {
        return mHotKeywords;
    }

    public LiveData<List<SearchHistoryEntry>> getSearchHistory() {
        return mDataRepository.getLocalDataSource().getAllQueries();
    }

    /**
     * Records a search: a query already in the history moves to the top.
     */
    public void onSearched(String query) {
        mDataRepository.getLocalDataSource().onSearched(query)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(id -> {
                    if (DEBUG) Log.d(TAG, "searched: " + query);
                }, Throwable::printStackTrace);
    }

    public void clearSearchHistory() {
        mDataRepository.getLocalDataSource().clearSearchHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(count -> {
                }, Throwable::printStackTrace);
    }
}
