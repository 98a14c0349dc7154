/*
 * Builds the grouped playlist tree for a two-level list, with local ("5"), online ("0") and
 * collected ("2") groups. It also tracks the ids, counts and entities of the favourite, history
 * and downloaded system playlists. The constructor first creates the groups and their empty
 * subtrees, then attaches repository LiveData to MediatorLiveData fields. Each callback mutates
 * the shared mDatas list in place and reposts it, or records a playlist id. When a system playlist
 * is missing, it is created through the repository. Methods that read downloadedPlaylistId or
 * favPlaylistId see 0 until the matching observer has run.
 */
package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.google.common.base.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.persistence.DownloadStreamEntity;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.service.entity.GroupEntity;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.eventbus.events.DownloadTaskEvent;
import com.project.gugu.music.service.firebase.AnalyticsHelper;
import com.project.gugu.music.ui.base.SecondaryListAdapter;
import com.project.gugu.music.utils.PrefsUtils;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Subscription;

public class MyMusicViewModel extends BaseViewModel {

    /**
     * Controls whether importPlaylist writes its log lines.
     */
    public static final boolean DEBUG = MyApplication.DEBUG;

    /**
     * Replaced on every refresh(), so getCollectPlaylists returns only the instance from the
     * latest refresh.
     */
    public LiveData<List<PlaylistEntity>> mFavoritePlaylists = new MutableLiveData<>();

    public LiveData<List<PlaylistEntity>> mOnlinePlaylists = new MutableLiveData<>();

    /**
     * Replaced on every refresh(); it is the source that drives mFavSongsNum.
     */
    public LiveData<PlaylistEntity> mFavoritePlaylistSource = new MutableLiveData<>();

    /**
     * Null until the favourite observer receives a non-null playlist.
     */
    public PlaylistEntity mFavoritePlaylist;

    /**
     * The favourite and history counts come from each playlist's stream_count, the downloaded
     * count from the item list size in syncDownloadList, and the downloading count from
     * getDownloadingCount.
     */
    public final MediatorLiveData<Long> mFavSongsNum = new MediatorLiveData<>();
    public final MediatorLiveData<Long> mHistorySongsNum = new MediatorLiveData<>();
    /**
     * Also hosts the downloaded-playlist source and the one-shot item sources, so that chain runs
     * only while this mediator has an active observer.
     */
    public final MediatorLiveData<Integer> mDownloadedNum = new MediatorLiveData<>();
    public final MediatorLiveData<Integer> mDwonloadingNum = new MediatorLiveData<>();

    public final MediatorLiveData<PlaylistEntity> mHistoryPlaylist = new MediatorLiveData<>();
    public final MediatorLiveData<PlaylistEntity> mDownloadedPlaylist = new MediatorLiveData<>();

    /**
     * Receives the downloaded item list at most once a week; see syncDownloadList.
     */
    public final MediatorLiveData<List<MusicEntity>> mDownloadedItems = new MediatorLiveData<>();

    /**
     * Holds one DataTree per entry of groups, in the same order. The same list instance is mutated
     * and reposted on every update.
     */
    private List<SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity>> mDatas = new ArrayList<>();
    private MediatorLiveData<List<SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity>>> mObservableDatas = new MediatorLiveData<>();
    private List<GroupEntity> groups = new ArrayList<>();
    /**
     * Wrapped in Event, so each loading change is delivered as a separate event.
     */
    private final MutableLiveData<Event<Boolean>> mDataLoading = new MutableLiveData<>();

    /**
     * Each of these ids stays 0 until its repository observer has seen a non-null playlist.
     */
    private long favPlaylistId = 0;
    private long historyPlaylistId;
    private long downloadedPlaylistId;

    private Subscription databaseSubscription;

    public MyMusicViewModel(Application application, MyMusicRepository dataRepo) {
        super(application, dataRepo);

        // Must run before the sources are attached, because their callbacks index groups and
        // mDatas directly.
        initGroup();

        // Updates only the first group, and only when its type is "5". A null list gives a count
        // of 0 and is stored as the subitems unchanged.
        mObservableDatas.addSource(mDataRepository.getLocalPlaylists(), playlistEntities -> {
            GroupEntity groupEntity = groups.get(0);
            if (groupEntity.getGroupType().equals("5")) {
                groupEntity.setItemCount(playlistEntities == null ? 0 : playlistEntities.size());
                SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity> dataTree = mDatas.get(0);
                dataTree.setGroupItem(groupEntity);
                dataTree.setSubItems(playlistEntities);
                mObservableDatas.postValue(mDatas);
            }
        });

        // A null value means the history playlist does not exist yet. The branch creates it, and
        // the subscriber ignores both the new id and any error.
        mHistorySongsNum.addSource(mDataRepository.getHistoryPlaylist(), playlist -> {
            if (playlist != null) {
                historyPlaylistId = playlist.getId();
                mHistorySongsNum.postValue(playlist.getStream_count());
                mHistoryPlaylist.postValue(playlist);
            } else {
                createHistoryPlaylist()
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(this))
                        .subscribe(aLong -> {

                        }, error -> {

                        });
            }
        });

        // The id must be stored before syncDownloadList runs, because that method reads
        // downloadedPlaylistId to load the items.
        mDownloadedNum.addSource(mDataRepository.getDownloadedPlaylist(), playlist -> {
            if (playlist != null) {
                downloadedPlaylistId = playlist.getId();
                mDownloadedPlaylist.postValue(playlist);
                syncDownloadList();
            } else {
                // The id emitted by the creation Maybe is the new playlist's id, and it is passed
                // straight to migratePreVerDownloads.
                createDownloadedPlaylist()
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(this))
                        .subscribe(this::migratePreVerDownloads, error -> {

                        });
            }
        });

        updateDownloadCount();

        // Attaches the online, collected and favourite sources for the first time.
        refresh();
    }

    /**
     * Each source is removed before its field is replaced, so repeated calls do not leave the
     * mediators observing old LiveData. On the first call the placeholder fields were never added,
     * and removing them has no effect.
     */
    public void refresh() {
        // online playlists
        mObservableDatas.removeSource(mOnlinePlaylists);
        mOnlinePlaylists = mDataRepository.getOnlinePlaylistsExceptFav();
        mObservableDatas.addSource(mOnlinePlaylists, playlists -> {
            // After initGroup, groups.size() is 3, so online playlists go to index 1 and collected
            // ones to index 2. The 0 and 1 fallbacks apply only to a two-group list.
            int pos = groups.size() == 3 ? 1 : 0;
            SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity> dataTree = mDatas.get(pos);
            GroupEntity groupEntity = dataTree.getGroupItem();
            groupEntity.setItemCount(playlists.size());
            dataTree.setSubItems(playlists);
            mObservableDatas.postValue(mDatas);
        });

        mObservableDatas.removeSource(mFavoritePlaylists);
        mFavoritePlaylists = mDataRepository.getCollectPlaylists();
        mObservableDatas.addSource(mFavoritePlaylists, playlists -> {
            int pos = groups.size() == 3 ? 2 : 1;
            SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity> dataTree = mDatas.get(pos);
            GroupEntity groupEntity = dataTree.getGroupItem();
            groupEntity.setItemCount(playlists == null ? 0 : playlists.size());
            dataTree.setSubItems(playlists);
            mObservableDatas.postValue(mDatas);
        });


        // my Favorite songs num
        mFavSongsNum.removeSource(mFavoritePlaylistSource);
        // A null favourite playlist triggers its creation, and favPlaylistId keeps its previous
        // value.
        mFavoritePlaylistSource = mDataRepository.getMyFavoritePlaylist();
        mFavSongsNum.addSource(mFavoritePlaylistSource, playlist -> {
            if (playlist != null) {
                favPlaylistId = playlist.getId();
                mFavSongsNum.postValue(playlist.getStream_count());
                mFavoritePlaylist = playlist;
            } else {
                //创建收藏列表
                createMyFavoritePlaylist()
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(this))
                        .subscribe(aLong -> {
                        }, error -> {
                        });
            }
        });
    }

    /**
     * Reads the downloaded playlist's items once. The source removes itself in its first callback,
     * so later database changes do not fire it again. Each call adds a fresh LiveData for that
     * reason. The count is also cached in preferences under "downloadedCount".
     */
    public void syncDownloadList() {
        LiveData<List<MusicEntity>> downloadItems = mDataRepository.getPlaylistItems(downloadedPlaylistId);
        mDownloadedNum.addSource(downloadItems, taskEntities -> {
            mDownloadedNum.removeSource(downloadItems);
            int count = taskEntities.size();
            mDownloadedNum.postValue(count);
            PrefsUtils.putLong("downloadedCount", count);

            // Defaults to 0 when no sync has been recorded, so on first use the elapsed time is
            // the full epoch time and the list is always posted.
            long preLastSyncTime = PrefsUtils.getLong("lastSyncTime", 0);
            long nowTime = System.currentTimeMillis();

            // resync at most once a week
            if (nowTime - preLastSyncTime > 1000 * 60 * 60 * 24 * 7) {
                mDownloadedItems.postValue(taskEntities);
                PrefsUtils.putLong("lastSyncTime", nowTime);
            }
            Log.d(TAG, "Get Downloaded Items: " + taskEntities.size());
        });
    }

    /**
     * Keeps the downloaded entries that have no match in streams. Two entries match when their
     * file paths or their titles are equal, ignoring case. For example, downloaded [A.mp3 "Song
     * A", B.mp3 "Song B"] against streams [a.MP3 "Other"] keeps only B. An empty or null streams
     * list keeps every downloaded entry.
     */
    public void upsertToPlaylist(List<MusicEntity> downloaded, List<MusicEntity> streams) {
        List<MusicEntity> fileNotExitlist = new ArrayList<>();

        if (streams == null || streams.isEmpty()) {
            fileNotExitlist.addAll(downloaded);
        } else {
            for (MusicEntity music1 : downloaded) {
                boolean isExist = false;
                for (MusicEntity music2 : streams) {
                    if (music2.getFilePath().equalsIgnoreCase(music1.getFilePath())
                            || music2.getTitle().equalsIgnoreCase(music1.getTitle())) {
                        isExist = true;
                        break;
                    }
                }

                if (isExist == false) {
                    fileNotExitlist.add(music1);
                }
            }
        }

        // Every kept entry gets the downloaded playlist id. The first download-stream record found
        // by its title and path supplies the video id, thumbnail and channel. flatMap does not
        // promise the input order, and toList().filter() turns an empty result into an empty
        // Maybe, so nothing is appended.
        Observable.fromIterable(fileNotExitlist)
                .flatMap(music -> getDataRepo().getDownloadStreamBy(music.getTitle(), music.getFilePath())
                        .map(list -> {
                            music.setPlaylistId(downloadedPlaylistId);
                            if (list.isEmpty()) return music;
                            DownloadStreamEntity downloadStreamEntity = list.get(0);
                            music.setVideoId(downloadStreamEntity.getVideoId());
                            music.setThumbnailURL(downloadStreamEntity.getThumbnailUrl());
                            music.setChannelTitle(downloadStreamEntity.getChannelTitle());
                            return music;
                        })
                        .toObservable())
                .toList()
                .filter(list -> !list.isEmpty())
                .flatMap(list -> getDataRepo().getLocalDataSource().appendToPlaylist(downloadedPlaylistId, list, false))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(musicIds -> {
                            Log.d(TAG, "upsert to playlist:" + musicIds.toString());
                            if (!musicIds.isEmpty()) {
                                // Rereads the items only when rows were inserted, so that the
                                // count and the cached preference reflect the new entries.
                                syncDownloadList();
                            }
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Builds the three groups and their empty DataTrees in matching order. setValue has to be
     * called on the main thread, which includes the constructor that calls this method.
     */
    private void initGroup() {
        String[] groupTypeArray = new String[]{"5", "0", "2"};
        String[] groupTitleArray = new String[]{mContext.getResources().getString(R.string.collect_local),
                mContext.getResources().getString(R.string.collect_online), mContext.getResources().getString(R.string.collect_playlist)};
        boolean[] groupMoreArray = new boolean[]{false, false, false};

        for (int i = 0; i < groupTypeArray.length; i++) {
            GroupEntity group = new GroupEntity();
            group.setGroupType(groupTypeArray[i]);
            group.setTitle(groupTitleArray[i]);
            group.setShowMore(groupMoreArray[i]);
            groups.add(group);
            SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity> dataTree = new SecondaryListAdapter.DataTree<>(group, new ArrayList<>());
            mDatas.add(dataTree);
        }

        mObservableDatas.setValue(mDatas);
    }

    /**
     * Reloads the titles from the given context's resources. mObservableDatas is not reposted, so
     * observers see the new titles on the next post from a source callback.
     */
    public void updateGroupTitle(Context context) {
        for (GroupEntity groupEntity : groups) {
            if (groupEntity.getGroupType().equalsIgnoreCase("5")) {
                groupEntity.setTitle(context.getString(R.string.collect_local));
            } else if (groupEntity.getGroupType().equalsIgnoreCase("0")) {
                groupEntity.setTitle(context.getString(R.string.collect_online));
            } else if (groupEntity.getGroupType().equalsIgnoreCase("2")) {
                groupEntity.setTitle(context.getString(R.string.collect_playlist));
            }
        }
    }

    /**
     * Moves downloads recorded by Aria and by the repository's download info models into the
     * downloaded playlist. First, each completed Aria task's record is removed. Its file size is
     * kept under getStr() only when that value is non-null and the size is positive.
     */
    public void migratePreVerDownloads(@NonNull Long downloadPlaylistId) {
        List<DownloadEntity> completeTaskList = Aria.download(getApplication()).getAllCompleteTask();
        HashMap<String, Long> downloadMap = new HashMap<>();
        if (completeTaskList != null) {
            for (DownloadEntity downloadEntity : completeTaskList) {
                Aria.download(getApplication()).load(downloadEntity.getKey()).removeRecord();
                String videoId = downloadEntity.getStr();
                if (videoId != null && downloadEntity.getFileSize() > 0) {
                    downloadMap.put(videoId, downloadEntity.getFileSize());
                }
            }
        }
        // An empty list of models stops the chain here, so the migration call is skipped.
        getDataRepo().getDownloadInfoModels()
                .filter(list -> !list.isEmpty())
                .flatMap(list -> {
                    List<DownloadStreamEntity> downloadStreamEntities = new ArrayList<>();
                    List<MusicEntity> musicEntities = new ArrayList<>();

                    if (list != null) {
                        for (DownloadInfoModel downloadInfoModel : list) {
                            // A model with no usable Aria entry gets a file size of 0.
                            Long size = downloadMap.get(downloadInfoModel.getVideoId());
                            long fileSize = size == null ? 0 : size;

                            // Every model becomes a DownloadStreamEntity, with status 1 if it is
                            // downloaded and 5 otherwise. Only downloaded models also become
                            // MusicEntity rows in the playlist.
                            int status = downloadInfoModel.isDownloaded() ? 1 : 5;

                            downloadStreamEntities.add(new DownloadStreamEntity(downloadInfoModel, fileSize, status));

                            if (downloadInfoModel.isDownloaded()) {
                                musicEntities.add(
                                        new MusicEntity(downloadInfoModel, fileSize, downloadPlaylistId)
                                );
                            }

                        }
                    }


                    return mDataRepository.migrationPreVerDownloadlist(downloadPlaylistId, musicEntities, downloadStreamEntities);
                })
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(ls -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Returns a new repository LiveData, separate from the one that feeds the local group.
     */
    public LiveData<List<PlaylistEntity>> getLocalPlaylists() {
        return mDataRepository.getLocalPlaylists();
    }

    public LiveData<List<PlaylistEntity>> getOnlinePlaylists() {
        return mDataRepository.getOnlinePlaylists();
    }

    /**
     * Returns the field as set by the most recent refresh().
     */
    public LiveData<List<PlaylistEntity>> getCollectPlaylists() {
        return mFavoritePlaylists;
    }

    /**
     * The three create methods differ only in the name and type string passed to the repository.
     * Each Maybe emits a Long, which the downloaded branch uses as the playlist id.
     */
    public Maybe<Long> createMyFavoritePlaylist() {
        return mDataRepository.createPlaylist("my_favorite_playlist", "0");
    }

    public Maybe<Long> createHistoryPlaylist() {
        return mDataRepository.createPlaylist("my_history_playlist", "4");
    }

    public Maybe<Long> createDownloadedPlaylist() {
        return mDataRepository.createPlaylist("my_download_playlist", "6");
    }

    /**
     * Imports the given playlists.
     */
    public void importPlaylist(List<PlaylistEntity> playlists) {
        AnalyticsHelper.eventImportYoutubePlaylist(FirebaseAnalytics.getInstance(mContext));

        // Loading is cleared only by the error or completion callback, so a Maybe that neither
        // errors nor completes leaves it set.
        setIsLoading(true);

        mDataRepository.importPlaylists(playlists)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(ls -> {
                    if (DEBUG) {
                        Log.d(TAG, "导入YouTube歌单：");
                    }
                    // A value of -1 is only logged. Any other value increases the current user's
                    // version, if a user is signed in.
                    if (ls == -1) {
                        if (DEBUG) {
                            Log.d(TAG, "导入YouTube歌单失败: " + ls);
                        }
                    } else {
                        UserInfoModel user = MyApplication.getInstance().getCurrentUser();
                        if (user != null) user.increaseVer();
                    }
                }, err -> {
                    setIsLoading(false);
                    if (DEBUG) {
                        Log.d(TAG, "导入YouTube歌单失败！" + err.getMessage());
                    }
                }, () -> {
                    if (DEBUG) {
                        Log.d(TAG, "导入YouTube歌单成功！");
                    }

                    setIsLoading(false);
                    showToastMessage(R.string.msg_import_success);
                });
    }


    public void deletePlaylist(PlaylistEntity playlist) {
        // Throws NullPointerException before any repository call is made.
        Preconditions.checkNotNull(playlist);

        mDataRepository.deletePlaylist(playlist)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(
                        ret -> showToastMessage(R.string.del_success),
                        throwable -> showToastMessage(R.string.del_fail)
                );
    }

    public void updatePlaylist(final long playlistId) {
        // Subscribes on the main thread and only logs the outcome.
        mDataRepository.updatePlaylist(playlistId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(
                        integer -> Log.d(TAG, "updatePlaylist:" + playlistId),
                        throwable -> Log.e(TAG, "updatePlaylist:" + throwable.getMessage())
                );
    }

    /**
     * The public overloads fill the fields they do not set with null for name and uri, and -1 for
     * order.
     */
    public void updatePlaylistName(long playlistId, String name) {
        updatePlaylist(playlistId, name, null, -1);
    }

    public void updatePlaylist(long playlistId, int order) {
        updatePlaylist(playlistId, null, null, order);
    }

    public void updatePlaylist(long playlistId, String name, String uri) {
        updatePlaylist(playlistId,name, uri, -1);
    }

    private void updatePlaylist(long playlistId, String name, String uri, int order) {
        // Subscribes without handlers, so the result is discarded.
        mDataRepository.updatePlaylist(playlistId, name, uri, order).as(AutoDispose.autoDisposable(this)).subscribe();
    }

    public void onDownloadStateChange(DownloadTaskEvent.TaskState state) {
        switch (state) {
            case STATE_PRE:
            case STATE_COMPLETE:
            case STATE_CANCEL:
            default:
        }

        // Every state, including any not listed, leads to a recount and an update of the
        // downloaded playlist.
        updateDownloadCount();
        // Uses downloadedPlaylistId, which is still 0 if the downloaded playlist observer has not
        // run yet.
        updatePlaylist(downloadedPlaylistId);
    }

    /**
     * Each call starts a new subscription that lasts until the view model's AutoDispose scope
     * ends. onBackpressureLatest keeps only the newest count if the subscriber falls behind.
     */
    public void updateDownloadCount() {
        getDataRepo().getDownloadingCount()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(
                        mDwonloadingNum::postValue,
                        Throwable::printStackTrace
                );
    }
    /**
     * Appends the given streams to the playlist.
     *
     * @param playlist playlist to append to
     * @param streams  streams to append
     */
    public Maybe<List<Long>> appendToPlaylist(@NonNull final PlaylistEntity playlist, @NonNull final List<MusicEntity> streams) {
        // Delegates directly to the repository; the caller subscribes to the returned Maybe.
        return mDataRepository.appendToPlaylist(playlist , streams);
    }

    public LiveData<Event<Boolean>> isLoading() {
        return mDataLoading;
    }

    public LiveData<List<MusicEntity>> getDownloadedItems() {
        return mDownloadedItems;
    }

    private void setIsLoading(Boolean isLoading) {
        // setValue must run on the main thread; importPlaylist calls this from main-thread
        // callbacks.
        mDataLoading.setValue(new Event<>(isLoading));
    }

    public long getFavPlaylistId() {
        return favPlaylistId;
    }

    public PlaylistEntity getFavPlaylist() {
        return mFavoritePlaylist;
    }

    public PlaylistEntity getHistoryPlaylist() {
        // Returns null until the first history playlist has been posted and delivered, because
        // postValue applies the value later on the main thread.
        return mHistoryPlaylist.getValue();
    }

    public PlaylistEntity getDownloadedPlaylist() {
        // As with history, this stays null until a posted downloaded playlist has been applied.
        return mDownloadedPlaylist.getValue();
    }

    public long getHistoryPlaylistId() {
        return historyPlaylistId;
    }

    public LiveData<List<SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity>>> getObservableDatas(){
        return mObservableDatas;
    }

    public long getDownloadedPlaylistId() {
        return downloadedPlaylistId;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (databaseSubscription != null) {
            databaseSubscription.cancel();
            databaseSubscription = null;
        }
    }

    public void stop() {
    }



}
