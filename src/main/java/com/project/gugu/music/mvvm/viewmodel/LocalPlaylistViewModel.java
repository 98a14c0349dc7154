package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.utils.AdHelper;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The songs of a playlist kept in the app's database (local, downloaded, online or history), for
 * the playlist screen and the playlist editor. The editor ticks songs (multiSelect, selectAll),
 * removes the ticked ones, and reorders songs by dragging (swapItems); saveChanges stores the new
 * order.
 */
public class LocalPlaylistViewModel extends BasePlaylistViewModel {

    private final MutableLiveData<String> mEditTitle = new MutableLiveData<>();

    private final List<MusicEntity> mSelectedItems = new ArrayList<>();

    private LiveData<List<MusicEntity>> mSource;

    /**
     * Set by swapItems, cleared once saveChanges has stored the order.
     */
    private boolean mOrderChanged = false;

    public LocalPlaylistViewModel(Application application, MyMusicRepository repository) {
        super(application, repository);
    }

    @Override
    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        super.setPlaylistEntity(playlistEntity);
        updateEditTitle();
    }

    /**
     * Loads the songs for the playlist screen, with native ads mixed in.
     */
    public void start() {
        start(true);
    }

    /**
     * Loads the songs and keeps them up to date; the editor passes false, so its list holds songs
     * only and list positions are song positions.
     */
    public void start(boolean withAds) {
        if (mSource != null) {
            mItems.removeSource(mSource);
        }
        mIsLoading.setValue(true);
        mSource = getPlaylistItems();
        mItems.addSource(mSource, musicList -> {
            mDataLoaded = true;
            mIsLoading.setValue(false);
            List<Object> items = new ArrayList<>(musicList == null ? new ArrayList<>() : musicList);
            mItems.setValue(withAds ? AdHelper.getInstance().mergeNativeAds(items) : items);
            mSelectedItems.retainAll(getPlayQueue());
            updateEditTitle();
        });
    }

    /**
     * True for a playlist of files on the device: a local ("5") or the downloads ("6") playlist.
     */
    public boolean isLocal() {
        if (mPlaylistEntity == null) return false;
        String type = mPlaylistEntity.getPlaylist_type();
        return "5".equals(type) || "6".equals(type);
    }

    /**
     * The editor's title: the playlist's title, or the number of ticked songs once there are any.
     */
    public LiveData<String> getEditTitle() {
        return mEditTitle;
    }

    public List<MusicEntity> getSelectedItems() {
        return new ArrayList<>(mSelectedItems);
    }

    /**
     * Ticks the song, or unticks it when it is ticked.
     */
    public void multiSelect(MusicEntity item) {
        if (item == null) return;
        if (!mSelectedItems.remove(item)) {
            mSelectedItems.add(item);
        }
        updateEditTitle();
        notifyDataSetChanged();
    }

    /**
     * Ticks every song, or unticks them all when all are ticked.
     */
    public void selectAll() {
        List<MusicEntity> all = getPlayQueue();
        boolean allSelected = !all.isEmpty() && mSelectedItems.containsAll(all);
        mSelectedItems.clear();
        if (!allSelected) {
            mSelectedItems.addAll(all);
        }
        updateEditTitle();
        notifyDataSetChanged();
    }

    /**
     * Removes the ticked songs from the playlist.
     */
    public void removeItems() {
        if (mSelectedItems.isEmpty()) return;
        List<MusicEntity> items = new ArrayList<>(mSelectedItems);
        mSelectedItems.clear();
        updateEditTitle();
        deletePlaylistItems(items, false);
    }

    /**
     * Moves the song at fromIndex to toIndex, one step at a time, as a drag does. Returns false when
     * either index is outside the list.
     */
    public boolean swapItems(int fromIndex, int toIndex) {
        List<Object> items = mItems.getValue();
        if (items == null || fromIndex < 0 || toIndex < 0
                || fromIndex >= items.size() || toIndex >= items.size()) {
            return false;
        }
        List<Object> list = new ArrayList<>(items);
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) Collections.swap(list, i, i + 1);
        } else {
            for (int i = fromIndex; i > toIndex; i--) Collections.swap(list, i, i - 1);
        }
        mItems.setValue(list);
        mOrderChanged = true;
        return true;
    }

    /**
     * Stores the order the songs have after swapItems; the first song gets index 0.
     */
    public void saveChanges() {
        if (!mOrderChanged) return;
        mOrderChanged = false;
        final long playlistId = mInternalPlaylistId;
        mDataRepository.updatePlaylistItems(playlistId, getPlayQueue())
                .flatMap(ids -> mDataRepository.updatePlaylist(playlistId))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(count -> {
                    if (DEBUG) Log.d(TAG, "saved the order of " + playlistId);
                }, Throwable::printStackTrace);
    }

    private void updateEditTitle() {
        if (mSelectedItems.isEmpty()) {
            mEditTitle.setValue(mPlaylistEntity == null ? "" : mPlaylistEntity.getTitle());
        } else {
            mEditTitle.setValue(mContext.getString(R.string.playlist_selected_count, mSelectedItems.size()));
        }
    }
}
