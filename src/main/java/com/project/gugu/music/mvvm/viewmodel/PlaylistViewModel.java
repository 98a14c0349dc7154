/*
 * Shows one server playlist page by page and tracks whether the user has collected it.
 * setPlaylistEntity sets the playlist and watches the collected playlists for one with the same
 * server playlist id, which drives mIsFavorite and mCollectedPlaylist. loadItems and loadMoreItems
 * both go through loadPage. loadPage adds each page's songs to mMusicList and publishes a copy to
 * mItems, using mPage, mHasMore and mLoading to decide what to ask for next. onFavoriteAction
 * reads mCollectedPlaylist to choose between adding and removing, and the result comes back
 * through the collected-playlists observer.
 */
package com.project.gugu.music.mvvm.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.model.LayoutStatus;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * An online playlist of the app's server, shown page by page, and whether the user has collected
 * it. Collecting stores a copy of the playlist in the app's database (and on the server for a
 * signed-in user); un-collecting deletes that copy.
 */
public class PlaylistViewModel extends BasePlaylistViewModel {

    /**
     * The value is "true" when there's no more data to be loaded.
     */
    private final MutableLiveData<Event<Boolean>> mNoMoreDataEvent = new MutableLiveData<>();

    /**
     * Recomputed on every change of the collected playlists, so it follows additions and removals
     * made anywhere in the app.
     */
    private final MediatorLiveData<Boolean> mIsFavorite = new MediatorLiveData<>();

    private final MutableLiveData<Event<Integer>> mPlayVideoEvent = new MutableLiveData<>();

    private final MutableLiveData<Event<Integer>> mOpenMenuEvent = new MutableLiveData<>();

    /**
     * The songs of the pages loaded so far.
     */
    private final List<Object> mMusicList = new ArrayList<>();

    /**
     * The next page to load; pages count from 0.
     */
    private int mPage = 0;

    /**
     * Taken from the server's hasMore flag; while false, loadMoreItems only emits a no-more-data
     * event and sends no request.
     */
    private boolean mHasMore = true;

    /**
     * Set before a request and cleared on success, error or completion, so a scroll during a
     * request doesn't ask for the same page twice.
     */
    private boolean mLoading = false;

    /**
     * Kept so that a later setPlaylistEntity can detach it; otherwise the old and new sources
     * would both write mIsFavorite.
     */
    private LiveData<List<PlaylistEntity>> mCollectPlaylists;

    /**
     * The user's stored copy of this playlist, or null while it isn't collected.
     */
    private PlaylistEntity mCollectedPlaylist;

    public PlaylistViewModel(Application application, MyMusicRepository repository) {
        super(application, repository);
    }

    @Override
    public void setPlaylistEntity(PlaylistEntity playlistEntity) {
        super.setPlaylistEntity(playlistEntity);
        if (mCollectPlaylists != null) {
            mIsFavorite.removeSource(mCollectPlaylists);
        }
        mCollectPlaylists = mDataRepository.getCollectPlaylists();
        mIsFavorite.addSource(mCollectPlaylists, playlists -> {
            // Reset before the search, so a playlist that was removed from the collection goes
            // back to null and the next onFavoriteAction adds it again.
            mCollectedPlaylist = null;
            if (playlists != null && playlistEntity != null) {
                for (PlaylistEntity playlist : playlists) {
                    // Matches on the server's playlist id, because the stored copy has its own
                    // database row id.
                    if (TextUtils.equals(playlist.getPlaylist_id(), playlistEntity.getPlaylist_id())) {
                        mCollectedPlaylist = playlist;
                        break;
                    }
                }
            }
            mIsFavorite.setValue(mCollectedPlaylist != null);
        });
    }

    /**
     * Loads the first page, replacing the songs shown.
     */
    public void loadItems(Activity activity) {
        // Resets the end flag, so a list that has reached its last page can page again after a
        // reload.
        mHasMore = true;
        layoutStatus.setValue(LayoutStatus.STATUS_LOADING);
        // The old songs stay on screen until page 0 arrives, because mMusicList is cleared only
        // when that page succeeds.
        loadPage(0);
    }

    /**
     * Loads the next page, if there is one and no page is loading.
     */
    public void loadMoreItems(Activity activity) {
        if (!mHasMore) {
            mNoMoreDataEvent.setValue(new Event<>(true));
            return;
        }
        if (!mLoading) {
            loadPage(mPage);
        }
    }

    private void loadPage(final int page) {
        if (mPlaylistEntity == null) {
            layoutStatus.setValue(LayoutStatus.STATUS_EMPTY);
            return;
        }
        mLoading = true;
        mDataRepository.getBEPlaylistItems(mPlaylistEntity.getPlaylist_id(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(playlist -> {
                    mLoading = false;
                    // A reload replaces the songs instead of appending to them.
                    if (page == 0) {
                        mMusicList.clear();
                    }
                    if (playlist.getSongs() != null) {
                        for (YYPlaylist.SongsBean songsBean : playlist.getSongs()) {
                            MusicEntity musicEntity = MusicEntity.fromSongsBean(songsBean);
                            if (musicEntity != null) {
                                // A song with a download url gets type 3, the same test
                                // logDownloadEvent uses to refuse a download.
                                if (!TextUtils.isEmpty(musicEntity.getDownloadUrl())) {
                                    musicEntity.setType(3);
                                }
                                mMusicList.add(musicEntity);
                            }
                        }
                    }
                    // For example, hasMore 1 gives true and 0 gives false, and the event two lines
                    // below then carries true.
                    mHasMore = playlist.getHasMore() == 1;
                    // After page 0 succeeds, mPage is 1, so loadMoreItems asks for page 1 next; a
                    // failed page leaves mPage unchanged, so the retry asks for the same page.
                    mPage = page + 1;
                    mDataLoaded = true;
                    // A copy, so songs appended by later pages don't change the list that
                    // observers already hold.
                    mItems.setValue(new ArrayList<>(mMusicList));
                    mNoMoreDataEvent.setValue(new Event<>(!mHasMore));
                    layoutStatus.setValue(mMusicList.isEmpty() ? LayoutStatus.STATUS_EMPTY : LayoutStatus.STATUS_SUCCESS);
                }, throwable -> {
                    mLoading = false;
                    throwable.printStackTrace();
                    // The error layout is shown only when nothing has been loaded; a failure on a
                    // later page keeps the songs already shown.
                    if (page == 0) {
                        layoutStatus.setValue(LayoutStatus.STATUS_ERROR);
                    } else {
                        // lets the list ask for the page again
                        mNoMoreDataEvent.setValue(new Event<>(false));
                    }
                }, () -> mLoading = false);
    }

    /**
     * Collects the playlist, or un-collects it when it is collected.
     */
    public void onFavoriteAction() {
        if (mPlaylistEntity == null) return;
        final boolean add = mCollectedPlaylist == null;
        final PlaylistEntity playlist;
        if (add) {
            // The added copy belongs to the current user. Removal passes the stored copy found in
            // the collected list instead of the shown entity.
            playlist = new PlaylistEntity(mPlaylistEntity);
            playlist.setUser_id(MyApplication.getInstance().getCurrentUserId());
            AnalyticsHelper.eventCollectPlaylist(FirebaseAnalytics.getInstance(mContext), playlist.getTitle());
        } else {
            playlist = mCollectedPlaylist;
        }
        // Nothing is set here; mIsFavorite changes when the collected playlists' observer sees the
        // update.
        mDataRepository.addToFavoritePlaylists(playlist, add)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    public LiveData<Event<Boolean>> getNoMoreDataEvent() {
        return mNoMoreDataEvent;
    }

    public LiveData<Boolean> getIsFavorite() {
        return mIsFavorite;
    }

    public LiveData<Event<Integer>> getPlayVideoEvent() {
        return mPlayVideoEvent;
    }

    public LiveData<Event<Integer>> getOpenMenuEvent() {
        return mOpenMenuEvent;
    }
}
