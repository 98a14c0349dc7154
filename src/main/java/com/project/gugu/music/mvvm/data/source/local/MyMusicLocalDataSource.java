/*
 * Exposes the app's local storage to the rest of the app: playlists, their songs, downloaded
 * streams and search history. It reads and writes these through DAOs taken from two Room
 * databases. Reads mostly come back as LiveData or Flowable straight from the DAOs. Writes are
 * wrapped in RxJava Maybe, Single or Completable, and most of them are moved to the io scheduler.
 * Several writes chain together: importing songs or playlists ends in updatePlaylist(long), which
 * recounts the playlist's songs and resets its cover.
 */
package com.project.gugu.music.mvvm.data.source.local;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.google.common.base.Preconditions;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.persistence.AppMetadataDao;
import com.project.gugu.music.mvvm.data.persistence.DownloadStreamDao;
import com.project.gugu.music.mvvm.data.persistence.DownloadStreamEntity;
import com.project.gugu.music.mvvm.data.persistence.PersistenceDatabase;
import com.project.gugu.music.mvvm.data.source.MyMusicDataSource;
import com.project.gugu.music.service.database.AppDatabase;
import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.database.history.dao.SearchHistoryDAO;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;
import com.project.gugu.music.service.database.stream.dao.DownloadedStreamDao;
import com.project.gugu.music.service.database.stream.dao.LocalPlaylistStreamDao;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.service.entity.UserInfoModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * A single process-wide instance, created by getInstance, holds every DAO and is shared by all
 * callers.
 */
public class MyMusicLocalDataSource implements MyMusicDataSource {
    private static final String TAG = MyMusicLocalDataSource.class.getSimpleName();
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile MyMusicLocalDataSource INSTANCE;
    public static final boolean DEBUG = false;
    /**
     * Holds playlists, playlist songs, local playlist streams, downloaded streams and search
     * history; runInTransaction calls for those tables go through this database.
     */
    private AppDatabase database;
    /**
     * Holds download stream records and app metadata; transactions over download streams must use
     * this database rather than the other one.
     */
    private PersistenceDatabase persistenceDatabase;

    private CreatedCollectListDao mPlaylistsDao;
    public CollectListItemDao getStreamDao() {
        return mStreamDao;
    }
    public SearchHistoryDAO getSearchHistoryDAO(){
        return searchHistoryDAO;
    }

    public CreatedCollectListDao getPlaylistDao(){
        return mPlaylistsDao;
    }
    public AppMetadataDao getAppMetadataDao() {
        return appMetadataDao;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    private CollectListItemDao mStreamDao;
    private LocalPlaylistStreamDao localPlaylistStreamDao;
    private DownloadedStreamDao downloadedStreamDao;
    private DownloadStreamDao downloadStreamDao;
    private AppMetadataDao appMetadataDao;
    private SearchHistoryDAO searchHistoryDAO;

    /**
     * Every DAO is fetched once here, so each later call reuses the same DAO objects.
     */
    private MyMusicLocalDataSource(AppDatabase database, PersistenceDatabase persistenceDatabase) {
        this.database = database;
        this.persistenceDatabase = persistenceDatabase;
        this.mPlaylistsDao = database.createdCollectListDao();
        this.mStreamDao = database.collectListItemDao();
        this.localPlaylistStreamDao = database.localPlaylistStreamDao();
        this.downloadedStreamDao = database.downloadedStreamDao();
        this.downloadStreamDao = persistenceDatabase.downloadStreamDao();
        this.appMetadataDao = persistenceDatabase.appMetadataDao();
        this.searchHistoryDAO = database.searchHistoryDAO();
    }

    /**
     * Only the first call's databases are used; later calls return the existing instance and
     * ignore their arguments.
     */
    public static MyMusicLocalDataSource getInstance(AppDatabase database, PersistenceDatabase persistenceDatabase) {
        if (INSTANCE == null) {
            synchronized (MyMusicLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MyMusicLocalDataSource(database, persistenceDatabase);
                }
            }
        }
        return INSTANCE;
    }

    public CreatedCollectListDao getPlaylistsDao() {
        return mPlaylistsDao;
    }

    public LiveData<PlaylistEntity> getPlaylist(long playlistId) {
        return mPlaylistsDao.getPlaylist(playlistId);
    }

    /**
     * Runs the query on the calling thread, so it must not be called from the main thread.
     */
    public PlaylistEntity getPlaylistSync(long playlistId) {
        return mPlaylistsDao.getPlaylistSync(playlistId);
    }

    public LiveData<PlaylistEntity> getPlaylist(String title, String user_id, String type) {
        return mPlaylistsDao.getPlaylist(title, user_id, type);
    }

    public LiveData<List<PlaylistEntity>> getPlaylists(String type) {
        return mPlaylistsDao.getPlaylists(type);
    }

    public LiveData<List<PlaylistEntity>> getOnlinePlaylists(String userId){
        return mPlaylistsDao.getOnlinePlaylists(userId);
    }

    // 在线歌单排除收藏
    public LiveData<List<PlaylistEntity>> getOnlinePlaylistsExceptFav(String userId){
        return mPlaylistsDao.getOnlinePlaylistsExceptFav(userId);
    }

    public LiveData<List<PlaylistEntity>> getCollectPlaylists(String userId){
        return mPlaylistsDao.getCollectPlaylists(userId);
    }
    public LiveData<List<PlaylistEntity>> getPlaylists(String type, String user_id) {
        return mPlaylistsDao.getPlaylists(type, user_id);
    }

    public LiveData<List<PlaylistEntity>> getPlaylists(String title, String user_id, String type) {
        return mPlaylistsDao.getPlaylists(title, user_id, type);
    }

    public Flowable<List<PlaylistEntity>> rx_getPlaylists(String title, String user_id, String type) {
        return mPlaylistsDao.rx_getPlaylists(title, user_id, type);
    }

    /**
     * Emits the new row id from insert; the null check fails at call time, before anything is
     * subscribed.
     */
    public Maybe<Long> createPlaylist(PlaylistEntity playlist) {
        Preconditions.checkNotNull(playlist);
        return Maybe.fromCallable(() -> mPlaylistsDao.insert(playlist))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the number of deleted rows, which is logged before it reaches the subscriber.
     */
    public Maybe<Integer> deletePlaylist(PlaylistEntity playlist) {
        return Maybe.fromCallable(() -> mPlaylistsDao.delete(playlist))
                .doOnSuccess(count -> Log.d(TAG, "删除歌单：" + count))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Has no subscribeOn, so the update runs on whatever thread subscribes.
     */
    @Override
    public Completable updatePlaylist(PlaylistEntity playlist) {
        Preconditions.checkNotNull(playlist);
        return Completable.fromRunnable(() -> mPlaylistsDao.update(playlist));
    }

    /**
     * Passing -1 for stream_count or null for title or thumbnail leaves that field unchanged.
     */
    public Completable updatePlaylist(final long playlistId, final String title, final String thumbnail, int stream_count) {
        return Completable.defer(() -> {
            PlaylistEntity playlist = mPlaylistsDao.getPlaylistSync(playlistId);
            if (playlist != null) {
                if (stream_count != -1) playlist.setStream_count(stream_count);
                if (title != null) playlist.setTitle(title);
                if (thumbnail != null) playlist.setThumbnailURL(thumbnail);
                return updatePlaylist(playlist);
            }
            return Completable.complete();
        });
    }

    /**
     * 更新播放列表：封面与歌曲数
     */
    public Maybe<Integer> updatePlaylist(final long playlistId) {
        // Both queries take only their first emission; if the playlist row is missing, the filter
        // empties the first source and the zip completes without a value. Otherwise the cover
        // becomes the first song's thumbnail, or an empty string for an empty playlist, and the
        // count becomes the song total. For example, three songs give stream_count 3 and the cover
        // of song 0. The result is the number of rows update changed.
        return Maybe.zip(
                mPlaylistsDao.rx_getPlaylist(playlistId).firstElement().filter(list -> !list.isEmpty()),
                mStreamDao.rx_getPlaylistItems(playlistId).firstElement(),
                (playlists, streams) -> {
                    PlaylistEntity playlist = playlists.get(0);
                    if (streams.isEmpty()) playlist.setThumbnailURL("");
                    else playlist.setThumbnailURL(streams.get(0).getThumbnailURL());
                    playlist.setStream_count(streams.size());
                    return mPlaylistsDao.update(playlists);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Indexes follow list position, so [A, B, C] get 0, 1 and 2. The entities passed in are
     * themselves changed, because the new list holds the same objects.
     */
    public Maybe<List<Long>> updatePlaylistIndexs(final List<PlaylistEntity> items) {
        List<PlaylistEntity> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            PlaylistEntity entity = items.get(i);
            entity.setIndex(i);
            list.add(entity);
        }
        // One transaction covers the whole upsert, so a failure leaves the stored order untouched.
        return Maybe.fromCallable(() -> database.runInTransaction(() -> mPlaylistsDao.upsertAll(list)))
                .subscribeOn(Schedulers.io());
    }

    public LiveData<List<MusicEntity>> getPlaylistItems(long playlistId) {
        return mStreamDao.getPlaylistItems(playlistId);
    }

    public LiveData<List<MusicEntity>> getPlaylistItems(long playListId, String query) {
        return mStreamDao.getSimilarEntries(playListId, query);
    }

    public MusicEntity rx_getItem(long playListId, String videoId) {
        return mStreamDao.rx_getItem(playListId, videoId);
    }

    /**
     * Upserts the songs exactly as given, then recounts the playlist. If the playlist row is
     * missing, the Maybe turns into a Single that fails with NoSuchElementException.
     */
    public Single<Integer> importPlaylistItems(long playlistId, List<MusicEntity> musicEntities) {
        return Single.fromCallable(() ->
                database.runInTransaction(() -> mStreamDao.upsertAll(musicEntities)))
                .flatMap(ids -> updatePlaylist(playlistId).toSingle())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Each source playlist's songs are read by its own id and copied into a playlist owned by the
     * current user. An existing playlist with the same title and type is reused; otherwise a copy
     * is upserted. Because flatMap merges the inner streams, results may not arrive in input
     * order.
     */
    public Flowable<Integer> importPlaylists(List<PlaylistEntity> playlistEntities) {
        return Flowable.fromIterable(playlistEntities)
                .flatMap(playlist -> {
                    long playlist_id = playlist.getId();
                    return mStreamDao.rx_getPlaylistItems(playlist_id)
                            .firstElement()
                            .flatMap(streams -> {
                                String currentUserId = MyApplication.getInstance().getCurrentUserId();
                                // A result above zero counts as an existing match; zero or below
                                // means a new playlist is created.
                                final long id = mPlaylistsDao.getIdOfPlaylist(playlist.getTitle(), currentUserId, playlist.getPlaylist_type());
                                final boolean idExist = id > 0;
                                final long newId;
                                if (!idExist) {
                                    PlaylistEntity _playlist = new PlaylistEntity(playlist);
                                    _playlist.setUser_id(currentUserId);
                                    newId = mPlaylistsDao.upsert(_playlist);
                                } else {
                                    newId = id;
                                }
                                if (!streams.isEmpty()) {
                                    List<MusicEntity> list = new ArrayList<>(streams.size());
                                    for (int i = 0; i < streams.size(); i++) {
                                        MusicEntity entity = streams.get(i);
                                        // Songs copied into an existing playlist all get index 0;
                                        // songs going into a new playlist keep their original
                                        // index.
                                        list.add(new MusicEntity(entity, newId, idExist ? 0 : entity.getIndex()));
                                    }
                                    mStreamDao.upsertAll(list);
                                    return updatePlaylist(newId);
                                }
                                // With no songs there is nothing to recount, so the playlist id,
                                // cast to int, is emitted in place of an update count.
                                return Maybe.just((int) newId);
                            })
                            .doOnSuccess(result -> {
                                // Each imported playlist that emits a value bumps the current
                                // user's version once, if a user is logged in.
                                UserInfoModel user = MyApplication.getInstance().getCurrentUser();
                                if (user != null)
                                    user.increaseVer();
                            })
                            .toFlowable();
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 添加播放列表项
     */
    public Maybe<List<Long>> appendToPlaylist(long playlistId, List<MusicEntity> streams, boolean optional) {
        // With optional set, every song is copied into playlistId at index 0. Otherwise the
        // entities are upserted as given, keeping their own playlist id and index. Emits the row
        // ids from upsertAll.
        return Maybe.fromCallable(() -> database.runInTransaction(() -> {
            if (optional) {
                List<MusicEntity> list = new ArrayList<>(streams.size());
                for (MusicEntity entity : streams) {
                   list.add(new MusicEntity(entity, playlistId, 0));
                }
                return mStreamDao.upsertAll(list);
            } else
                return mStreamDao.upsertAll(streams);
        })).subscribeOn(Schedulers.io());
    }

    /**
     * Gives songs consecutive indexes starting at indexOffset, so an offset of 0 with three songs
     * yields 0, 1 and 2. Callers must already be inside a transaction, as updatePlaylistItems is.
     */
    private List<Long> upsertStreams(long playListId, List<MusicEntity> entities, int indexOffset) {
        List<MusicEntity> musicEntities = new ArrayList<>(entities.size());
        for (int i = 0; i < entities.size(); i++) {
            MusicEntity entity = entities.get(i);
            musicEntities.add(new MusicEntity(entity, playListId, indexOffset + i));
        }
        return mStreamDao.upsertAll(musicEntities);
    }

    public Maybe<List<Long>> updatePlaylistItems(long playlistId, List<MusicEntity> entities) {
        return Maybe.fromCallable(() ->
                database.runInTransaction(() -> upsertStreams(playlistId, entities, 0)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * A null or empty list returns a Completable that fails with an Error, without touching the
     * database. Each item is matched by its uid.
     */
    public Completable deletePlaylistItems_local(List<DownloadInfoModel> items, long playlistId) {
        if (items == null || items.isEmpty())
            return Completable.error(new Error("items 不能为空"));
        // The transaction makes the deletions happen all together or not at all.
        return Completable.fromRunnable(() -> database.runInTransaction(() -> {
            for (DownloadInfoModel item : items)
                localPlaylistStreamDao.deletePlaylistItem(playlistId, item.getUid());
        })).subscribeOn(Schedulers.io());
    }

    /**
     * This and the next two deletes have no subscribeOn, so the subscriber's thread runs the
     * query.
     */
    public Completable deletePlaylistItems(List<MusicEntity> items) {
        return Completable.fromRunnable(() -> mStreamDao.delete(items));
    }

    public Completable deletePlaylistItem(long playlistId, String videoId) {
        return Completable.fromRunnable(() -> mStreamDao.deleteItem(playlistId, videoId));
    }

    public Completable deletePlaylistItem(MusicEntity item) {
        return Completable.fromRunnable(() -> mStreamDao.delete(item));
    }

    public Flowable<List<DownloadInfoModel>> getDownloadInfoModels() {
        return downloadedStreamDao.getDownloadInfoModels()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Runs the upsert in a transaction on the download database, since downloadStreamDao comes
     * from that database.
     */
    public Maybe<List<Long>> upsertDownloadStreams(List<DownloadStreamEntity> entities) {
        return Maybe.fromCallable(() ->
                persistenceDatabase.runInTransaction(() -> downloadStreamDao.upsertAll(entities)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only the first row matching videoId is changed. If no row matches, the Maybe completes
     * without a value; otherwise it emits the number of rows update changed.
     */
    public Maybe<Integer> updateDownloadStream(String videoId, long fileSize, int state) {
        return downloadStreamDao.getStreamByVideoId(videoId)
                .firstElement()
                .filter(list -> !list.isEmpty())
                .map(list -> {
                    DownloadStreamEntity entity = list.get(0);
                    entity.setState(state);
                    entity.setFileSize(fileSize);
                    Log.d(TAG, "update state and size: " + state + ", " + fileSize);
                    return downloadStreamDao.update(entity);
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更新下载歌曲状态-添加到歌单
     */
    public Maybe<Long> appendToDownloadedPlaylist(String videoId, long fileSize, int state) {
        // Finds the id of the first playlist matching these fixed title, user and type values; if
        // there is none, this Maybe is empty.
        Maybe<Long> playListId = rx_getPlaylists("my_download_playlist", "tryout", "6")
                .firstElement()
                .filter(list -> !list.isEmpty())
                .map(list -> list.get(0).getId());
        // The download row gets a new creation date, state and size, and is saved before the zip
        // runs. So it is updated even when the playlist lookup comes back empty, in which case no
        // song row is written.
        return downloadStreamDao.getStreamByVideoId(videoId)
                .firstElement()
                .filter(list -> !list.isEmpty())
                .map(list -> {
                    DownloadStreamEntity entity = list.get(0);
                    entity.setCreationDate(new java.util.Date());
                    entity.setState(state);
                    entity.setFileSize(fileSize);
                    // On Android 10 and later, without legacy external storage, the stored path is
                    // rebuilt to point at a fixed subfolder of the public Downloads directory,
                    // keeping only the original file name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                        String fileName = FilenameUtils.getName(entity.getFilePath());
                        entity.setFilePath(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                                        + "/com.freemusic.offline.us/" + fileName);
                    }
                    downloadStreamDao.update(entity);
                    return entity;
                }).zipWith(playListId, (entity, playlistId) -> {
                    MusicEntity musicEntity = new MusicEntity(entity, playlistId);
                    return mStreamDao.upsert(musicEntity);
                }).subscribeOn(Schedulers.io());
    }

    public Completable removeDownloadStream(String videoId) {
        return Completable.fromRunnable(() -> downloadStreamDao.deleteStream(videoId))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the first result of the path query; a path with no match gives an empty list rather
     * than an empty Maybe.
     */
    public Maybe<List<DownloadStreamEntity>> getDownloadStreamByPath(String videoPath) {
        return downloadStreamDao.getStreamByPath(videoPath).firstElement()
                .subscribeOn(Schedulers.io());
    }

    public Maybe<List<DownloadStreamEntity>> getDownloadStreamBy(String title, String filePath) {
        return downloadStreamDao.getStreamBy(title, filePath).firstElement()
                .subscribeOn(Schedulers.io());
    }
  /* SearchHistory */

    public Maybe<Long> onSearched(String query) {
        // The timestamp is taken when onSearched is called, not when it is subscribed.
        java.util.Date current_date = new java.util.Date();
        SearchHistoryEntry entry = new SearchHistoryEntry(current_date, query);
        return Maybe.fromCallable(() -> database.runInTransaction(() -> {
            // A query already in the history only gets its date refreshed; the emitted value is
            // the number of updated rows cast to long, not a row id.
            SearchHistoryEntry item = searchHistoryDAO.getItem(query);
            if (item != null) {
                item.setCreationDate(current_date);
                return (long) searchHistoryDAO.update(item);
            } else {
                // 记录数达到上限时复用最旧的一条
                SearchHistoryEntry oldestEntry = searchHistoryDAO.getOldestEntry();
                // Once 500 or more records exist, the oldest entry is overwritten with the new
                // query and date, so the count stops growing. Below that, insert adds a row and
                // emits its new id.
                if (oldestEntry != null && searchHistoryDAO.getRecordCount() >= 500) {
                    oldestEntry.setCreationDate(current_date);
                    oldestEntry.setQuery(query);
                    return (long) searchHistoryDAO.update(oldestEntry);
                } else
                    return searchHistoryDAO.insert(entry);
            }
        })).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the number of history rows removed for this query.
     */
    public Single<Integer> deleteSearchHistory(String query) {
        return Single.fromCallable(() -> searchHistoryDAO.deleteAllWhereQuery(query))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits how many history rows were removed in total.
     */
    public Single<Integer> clearSearchHistory() {
        return Single.fromCallable(() -> searchHistoryDAO.deleteAll())
                .subscribeOn(Schedulers.io());
    }

    public LiveData<List<SearchHistoryEntry>> getAllQueries() {
        return searchHistoryDAO.getAllQueries();
    }
}
