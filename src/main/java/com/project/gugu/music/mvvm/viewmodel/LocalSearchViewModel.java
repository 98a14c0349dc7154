package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.collect.model.MusicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the songs of one playlist of the app's database by the text the user types.
 */
public class LocalSearchViewModel extends BasePlaylistViewModel {

    private final MutableLiveData<String> mQuery = new MutableLiveData<>();

    private LiveData<List<MusicEntity>> mSource;

    public LocalSearchViewModel(Application application, MyMusicRepository repository) {
        super(application, repository);
    }

    public void setQuery(String query) {
        mQuery.setValue(query);
    }

    public LiveData<String> getQuery() {
        return mQuery;
    }

    /**
     * Shows the playlist's songs that match the query; an empty query matches every song.
     */
    public void search(String query) {
        if (mSource != null) {
            mItems.removeSource(mSource);
        }
        mSource = mDataRepository.getPlaylistItems(mInternalPlaylistId, query == null ? "" : query);
        mItems.addSource(mSource, musicList -> {
            mDataLoaded = true;
            mItems.setValue(musicList == null ? new ArrayList<>() : new ArrayList<>(musicList));
        });
    }
}
