package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the view models of the playlist screens. It holds the playlist being shown, its list
 * items (songs, with native ads mixed in on some screens), the song last chosen for playback, and
 * the deletion of songs from the playlist.
 */
public class BasePlaylistViewModel extends BaseViewModel {

    protected final MutableLiveData<Boolean> mIsLoading = new MutableLiveData<>();

    /**
     * Songs (MusicEntity) and, on some screens, native ads.
     */
    protected final MediatorLiveData<List<Object>> mItems = new MediatorLiveData<>();

    protected final MutableLiveData<Event<Object>> mNotifyDataSetChangedEvent = new MutableLiveData<>();

    private final MediatorLiveData<Boolean> mIsEmpty = new MediatorLiveData<>();

    protected boolean mDataLoaded = false;

    protected PlaylistEntity mPlaylistEntity;

    /**
     * The row id of mPlaylistEntity in the app's database.
     */
    protected long mInternalPlaylistId;

    private MusicEntity mSelectedItem;

    public BasePlaylistViewModel(Application application, MyMusicRepository repository) {
        super(application, repository);
        mIsEmpty.addSource(mItems, items -> mIsEmpty.setValue(items == null || items.isEmpty()));
    }

    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        mPlaylistEntity = playlistEntity;
        mInternalPlaylistId = playlistEntity == null ? 0 : playlistEntity.getId();
    }

    public PlaylistEntity getPlaylistEntity() {
        return mPlaylistEntity;
    }

    /**
     * The songs of the playlist as stored in the app's database; updated on every change.
     */
    public LiveData<List<MusicEntity>> getPlaylistItems() {
        return mDataRepository.getPlaylistItems(mInternalPlaylistId);
    }

    public LiveData<List<Object>> getItems() {
        return mItems;
    }

    public LiveData<Boolean> isEmpty() {
        return mIsEmpty;
    }

    public LiveData<Event<Object>> getNotifyDataSetChangedEvent() {
        return mNotifyDataSetChangedEvent;
    }

    protected void notifyDataSetChanged() {
        mNotifyDataSetChangedEvent.setValue(new Event<>(new Object()));
    }

    /**
     * The song at this index of the list, or null when the index is outside the list or holds an
     * ad.
     */
    public MusicEntity getItemAtIndex(int index) {
        List<Object> items = mItems.getValue();
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        Object item = items.get(index);
        return item instanceof MusicEntity ? (MusicEntity) item : null;
    }

    /**
     * The songs of the list in list order, without the ads.
     */
    public ArrayList<MusicEntity> getPlayQueue() {
        ArrayList<MusicEntity> queue = new ArrayList<>();
        List<Object> items = mItems.getValue();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof MusicEntity) {
                    queue.add((MusicEntity) item);
                }
            }
        }
        return queue;
    }

    public void setSelectedItem(MusicEntity selectedItem) {
        mSelectedItem = selectedItem;
    }

    public MusicEntity getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Called before a song is downloaded. Returns true when it must not be downloaded: a song of
     * the app's own audio catalogue (it has a download url) is played from the server and has no
     * video stream to save.
     */
    public boolean logDownloadEvent(MusicEntity item) {
        boolean restricted = item != null && !TextUtils.isEmpty(item.getDownloadUrl());
        if (DEBUG) Log.d(TAG, "download " + (item == null ? null : item.getVideoId()) + ", restricted: " + restricted);
        return restricted;
    }

    public void deletePlaylistItem(MusicEntity item) {
        deletePlaylistItems(singletonList(item), false);
    }

    public void deletePlaylistItem(MusicEntity item, boolean deleteFile) {
        deletePlaylistItems(singletonList(item), deleteFile);
    }

    private static List<MusicEntity> singletonList(MusicEntity item) {
        List<MusicEntity> items = new ArrayList<>(1);
        items.add(item);
        return items;
    }

    /**
     * Removes the songs from the playlist (and from the server's copy of an online playlist),
     * recounts the playlist and, with deleteFile, deletes the songs' local files.
     */
    public void deletePlaylistItems(List<MusicEntity> items, boolean deleteFile) {
        if (items == null || items.isEmpty()) return;
        final long playlistId = mInternalPlaylistId;
        mDataRepository.deletePlaylistItems(mPlaylistEntity, items)
                .andThen(mDataRepository.updatePlaylist(playlistId))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(count -> {
                    if (DEBUG) Log.d(TAG, "deleted " + items.size() + " items of " + playlistId);
                }, Throwable::printStackTrace);

        if (deleteFile) {
            for (MusicEntity item : items) {
                if (item.getFilePath() != null) {
                    File file = new File(item.getFilePath());
                    if (file.exists() && !file.delete()) {
                        Log.w(TAG, "can't delete " + item.getFilePath());
                    }
                }
            }
        }
    }
}
