/*
 * Single repository that sits between callers and two data sources: a local store for playlists,
 * playlist items, download records and app metadata, and a remote service for accounts, shared
 * playlists and catalog data. Most local reads return LiveData, Flowable or Maybe from the local
 * source directly, with the current user id filled in from MyApplication. For type "0" playlists,
 * writes also start a remote request at once whose result and errors are dropped, and the local
 * operation is returned for the caller to subscribe. YouTube playlist pages are fetched through
 * ExtractorHelper and chained page by page when playlists are imported. The parameterised
 * getInstance must run before the no-argument one.
 */
package com.project.gugu.music.mvvm.data.source;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.google.common.base.Preconditions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.persistence.AppMetadataEntity;
import com.project.gugu.music.mvvm.data.persistence.DownloadStreamEntity;
import com.project.gugu.music.mvvm.data.source.local.MyMusicLocalDataSource;
import com.project.gugu.music.mvvm.data.source.remote.MyMusicRemoteDataSource;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.download.DownloadHelper;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.service.entity.MyPlaylistsModel;
import com.project.gugu.music.service.entity.OtherPlaylistModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.VersionEntity;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.entity.resp.GetPlaylistsResp;
import com.project.gugu.music.service.entity.resp.SearchResp;
import com.project.gugu.music.utils.AppUtils;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.ExtractorHelper;
import com.project.gugu.music.utils.PrefsUtils;
import com.project.gugu.music.utils.TelephonyHelper;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Lazily created singleton. The remote and local sources passed to the first successful
 * getInstance call stay fixed until destroyInstance clears the instance.
 */
public class MyMusicRepository implements MyMusicDataSource {

  /**
   * Created empty in the constructor and kept for the instance's lifetime.
   */
  private MediatorLiveData<List<PlaylistEntity>> mOnlinePlaylists;

  /**
   * Double-checked locking: only the first call builds the instance, and later calls return it and
   * ignore their arguments even when they differ.
   */
  public static MyMusicRepository getInstance(MyMusicRemoteDataSource myMusicRemoteDataSource,
      MyMusicLocalDataSource myMusicLocalDataSource) {

    if (INSTANCE == null) {

      synchronized (MyMusicRepository.class) {

        // Checked again inside the lock because another thread may have built the instance between
        // the first check and entering the block.
        if (INSTANCE == null) {

          INSTANCE = new MyMusicRepository(myMusicRemoteDataSource, myMusicLocalDataSource);
        }
      }
    }

    return INSTANCE;
  }

  /**
   * Must stay volatile so the unlocked read in getInstance sees a fully constructed repository
   * published by another thread.
   */
  private static volatile MyMusicRepository INSTANCE;

  private final MyMusicLocalDataSource mLocalDataSource;

  private final MyMusicRemoteDataSource mRemoteDataSource;

  /**
   * Throws until the parameterised getInstance has run, and throws again after destroyInstance
   * until it runs once more.
   */
  public static MyMusicRepository getInstance() {

    if (INSTANCE == null) {
      throw new IllegalStateException(
          "Repository is not initialised - invoke " + "at least once with parameterised " +
              "getInstance");
    } else {
      return INSTANCE;
    }
  }

  private MyMusicRepository(MyMusicRemoteDataSource mRemoteDataSource,
      MyMusicLocalDataSource mLocalDataSource) {
    // Guava's checkNotNull throws NullPointerException here, so a repository never holds a null
    // source.
    this.mRemoteDataSource = Preconditions.checkNotNull(mRemoteDataSource);
    this.mLocalDataSource = Preconditions.checkNotNull(mLocalDataSource);
    mOnlinePlaylists = new MediatorLiveData<>();
  }

  /**
   * The next no-argument getInstance call throws until the parameterised one is called again.
   */
  public static void destroyInstance() {
    INSTANCE = null;
  }

  /**
   * Type "5" playlists are read without a user id, unlike the per-user queries below.
   */
  public LiveData<List<PlaylistEntity>> getLocalPlaylists() {
    return mLocalDataSource.getPlaylists("5");
  }

  public LiveData<List<PlaylistEntity>> getOnlinePlaylists() {
    final String uid = MyApplication.getInstance().getCurrentUserId();
    return mLocalDataSource.getOnlinePlaylists(uid);
  }

  public LiveData<List<PlaylistEntity>> getOnlinePlaylistsExceptFav() {
    final String uid = MyApplication.getInstance().getCurrentUserId();
    return mLocalDataSource.getOnlinePlaylistsExceptFav(uid);
  }

  public LiveData<List<PlaylistEntity>> getCollectPlaylists() {
    final String uid = MyApplication.getInstance().getCurrentUserId();
    return mLocalDataSource.getCollectPlaylists(uid);
  }

  /**
   * Goes through getPlaylist, so the current user's id is added to the title and type "5" lookup.
   */
  public LiveData<PlaylistEntity> getDownloadedPlaylists() {
    return getPlaylist("my_favorite_playlist", "5");
  }

  public LiveData<PlaylistEntity> getMyFavoritePlaylist() {
    final String uid = MyApplication.getInstance().getCurrentUserId();
    return mLocalDataSource.getPlaylist("my_favorite_playlist", uid, "0");
  }

  /**
   * History and download playlists are owned by the fixed id "tryout", the same id createPlaylist
   * assigns when it takes neither the device nor the user branch.
   */
  public LiveData<PlaylistEntity> getHistoryPlaylist() {
    return mLocalDataSource.getPlaylist("my_history_playlist", "tryout",
        "4");
  }

  public LiveData<PlaylistEntity> getDownloadedPlaylist() {
    return mLocalDataSource.getPlaylist("my_download_playlist", "tryout",
        "6");
  }

  public Flowable<List<DownloadInfoModel>> getDownloadInfoModels() {
    return mLocalDataSource.getDownloadInfoModels();
  }

  public Completable clearDownloadInfo(String videoId) {
    return mLocalDataSource.removeDownloadStream(videoId);
  }

  /**
   * Wraps the single record in a one-element list so the batch upsert of the local source can be
   * reused.
   */
  public Maybe<List<Long>> upsertDownloadStream(DownloadInfoModel downloadInfoModel, long fileSize,
      int status) {
    DownloadStreamEntity downloadStreamEntity =
        new DownloadStreamEntity(downloadInfoModel, fileSize, status);
    List<DownloadStreamEntity> downloadStreamEntities = new ArrayList<>();
    downloadStreamEntities.add(downloadStreamEntity);
    return mLocalDataSource.upsertDownloadStreams(downloadStreamEntities);
  }

  /**
   * Maybe.concat runs the two parts in order: first the items are appended and updatePlaylist(id)
   * is zipped in while only the append's ids are kept, and only after that finishes are the
   * download records upserted. The Flowable then emits up to two id lists.
   */
  public Flowable<List<Long>> migrationPreVerDownloadlist(long playlistID,
      List<MusicEntity> musicItems, List<DownloadStreamEntity> downloadStreamEntities) {

    return Maybe.concat(
        mLocalDataSource.appendToPlaylist(playlistID, musicItems, false)
            .zipWith(mLocalDataSource.updatePlaylist(playlistID), (returnValues, aLong) -> {
              return returnValues;
            }), mLocalDataSource.upsertDownloadStreams(downloadStreamEntities));
  }

  public Maybe<List<Long>> appendToPlaylist(long playlistID, List<MusicEntity> musicItems) {
    return mLocalDataSource.appendToPlaylist(playlistID, musicItems, false);
  }

  public Maybe<Integer> updateDownloadStream(String videoId, long fileSize, int status) {
    return mLocalDataSource.updateDownloadStream(videoId, fileSize, status);
  }

  public Maybe<Long> downloadTaskComplete(String videoId, long fileSize, int status) {
    return mLocalDataSource.appendToDownloadedPlaylist(videoId, fileSize, status);
  }

  public Completable removeDownloadStream(String videoId) {
    return mLocalDataSource.removeDownloadStream(videoId);
  }

  public Maybe<List<DownloadStreamEntity>> getDownloadStreamByPath(String path) {
    return mLocalDataSource.getDownloadStreamByPath(path);
  }

  public Maybe<List<DownloadStreamEntity>> getDownloadStreamBy(String title, String path) {
    return mLocalDataSource.getDownloadStreamBy(title, path);
  }

  /**
   * Counts Aria's completed download tasks on the io scheduler and reports 0 when Aria returns
   * null.
   */
  public Flowable<Integer> getDownloadedCount() {

    return Flowable.fromCallable(() -> {
      List<DownloadEntity> allCompleteTasks =
          Aria.download(MyApplication.getInstance()).getAllCompleteTask();
      return allCompleteTasks == null ? 0 : allCompleteTasks.size();
    }).subscribeOn(Schedulers.io());
  }

  public Flowable<Integer> getDownloadingCount() {
    return Flowable.fromCallable(() -> DownloadHelper.getInstance().getDownloadingNumber())
        .subscribeOn(Schedulers.io());
  }

  /**
   * Looks the playlist up by title and type for whichever user MyApplication reports as current
   * when this is called.
   */
  public LiveData<PlaylistEntity> getPlaylist(String title, String type) {
    String user_id = MyApplication.getInstance().getCurrentUserId();
    return mLocalDataSource.getPlaylist(title, user_id, type);
  }

  public LiveData<PlaylistEntity> getPlaylist(long id) {

    return mLocalDataSource.getPlaylist(id);
  }

  public PlaylistEntity getPlaylistSync(long id) {

    return mLocalDataSource.getPlaylistSync(id);
  }

  /**
   * With a null title the query is by type and user only. Note the argument order (type, user_id)
   * in that overload.
   */
  public LiveData<List<PlaylistEntity>> getPlaylists(String playlistTile, String type) {

    String user_id = MyApplication.getInstance().getCurrentUserId();

    if (playlistTile != null) {

      return mLocalDataSource.getPlaylists(playlistTile, user_id, type);
    } else {
      return mLocalDataSource.getPlaylists(type, user_id);
    }
  }

  public Maybe<Long> createPlaylist(String title, String type) {

    // Fills empty strings for thumbnail, uploader and description, a zero stream count, and a null
    // container id, which the next overload replaces with a random UUID.
    return createPlaylist(title, "", "", "", 0, null, type);
  }

  public Maybe<Long> createPlaylist(String title, String thumbnailUrl, String uploaderName,
      String description, long streamCount, String containerPlaylistId, String type) {

    // A null container id becomes a random UUID, so every created entity carries a non-null
    // container id.
    if (containerPlaylistId == null) containerPlaylistId = CommonUtil.getRandomUUID();

    return createPlaylist(
        new PlaylistEntity(new Date(), title, thumbnailUrl, uploaderName, description, streamCount,
            containerPlaylistId, type));
  }

  /**
   * Chooses the owner by type. Type "5" gets the trimmed device pseudo id, and type "0" with a
   * logged-in user gets that user's id. Anything else gets "tryout", including type "0" while no
   * user is logged in. Only type "0" with a user may touch the remote service, and the favorites
   * title never does because it reuses the user's favorite-music id as its playlist id.
   */
  public Maybe<Long> createPlaylist(PlaylistEntity playlistEntity) {

    UserInfoModel user = MyApplication.getInstance().getCurrentUser();

    String type = playlistEntity.getPlaylist_type();

    if (type.equals("5")) {
      playlistEntity.setUser_id(CommonUtil.getUniquePsuedoID().trim());
      return mLocalDataSource.createPlaylist(playlistEntity);
    } else if (user != null && type.equals("0")) {

      playlistEntity.setUser_id(user.getId());

      if (playlistEntity.getTitle().equals("my_favorite_playlist")) {

        playlistEntity.setPlaylist_id(user.getFavoriteMusic());
        return mLocalDataSource.createPlaylist(playlistEntity);
      } else {
        // For other user playlists the local table is checked first by title, user and type.
        // firstElement takes only the first emission of that query.
        return mLocalDataSource.getPlaylistDao()
            .rx_getPlaylists(playlistEntity.getTitle(), playlistEntity.getUser_id(),
                playlistEntity.getPlaylist_type())
            .firstElement()
            .flatMap(playlists -> {
              // No local match means the playlist is created remotely first, and the remote result
              // is inserted locally. If a match exists, the given entity is inserted without a
              // remote call.
              return playlists.isEmpty() ?
                  mRemoteDataSource.createPlaylist(playlistEntity) : Maybe.just(playlistEntity);
            })
            .onErrorReturn(throwable -> playlistEntity)
            .flatMap(pe -> mLocalDataSource.createPlaylist(pe))
            .subscribeOn(Schedulers.io());
      }
    } else {
      playlistEntity.setUser_id("tryout");

      return mLocalDataSource.createPlaylist(playlistEntity);
    }
  }

  /**
   * For each playlist: assign the current user, fetch every item of its YouTube playlist, upsert
   * the playlist to get a local id, convert the items and import them. A failure in one playlist
   * emits -1 instead of ending the whole stream. Because flatMap merges the inner streams, results
   * may arrive in a different order from the input list.
   */
  public Observable<Integer> importPlaylists(List<PlaylistEntity> playlists) {
    return Observable.fromIterable(playlists).flatMap(playlistEntity -> {

      playlistEntity.setUser_id(MyApplication.getInstance().getCurrentUserId());

      return playlistItems(playlistEntity.getPlaylist_id(), null)
          .flatMap(musicEntities -> {

            // The upsert runs only after the item fetch succeeds, so a playlist whose fetch fails
            // gets no local row.
            long newPlaylistId =
                mLocalDataSource.getPlaylistDao().upsert(playlistEntity);
            List<MusicEntity> musicItems = new ArrayList<>();

            if (musicEntities != null) {

              // Each item's video id is parsed from its URL and the item is tied to the new local
              // playlist id before import.
              for (StreamInfoItem info : musicEntities) {

                String videoId = AppUtils.getVideoIdFromUrl(info.getUrl());
                MusicEntity musicEntity = new MusicEntity(info, videoId);
                musicEntity.setPlaylistId(newPlaylistId);
                musicItems.add(musicEntity);
              }
            }
            return mLocalDataSource.importPlaylistItems(newPlaylistId, musicItems);
          })
          .onErrorReturnItem(-1)
          .toObservable();
    }).subscribeOn(Schedulers.io());
  }

  /**
   * Loads the first page of the YouTube playlist built from the container id. While the extractor
   * reports a valid next page, getMorePlaylistItems is chained and the lists are joined in page
   * order, first page first.
   */
  private Single<List<StreamInfoItem>> playlistItems(String containerPlaylistId,
      String nextPageToken) {

    return ExtractorHelper.getPlaylistInfo(0,
        "https://www.youtube.com/playlist?list=" + containerPlaylistId, true)
        .flatMap(playlistInfo -> {
          Page nextPage = playlistInfo.getNextPage();

          List<StreamInfoItem> musicItems = playlistInfo.getRelatedItems();

          // A page that is not valid ends pagination, so a single-page playlist returns its items
          // unchanged.
          if (!Page.isValid(nextPage)) {
          return Single.just(musicItems);
          } else {
          return Single.zip(Single.just(musicItems),
          getMorePlaylistItems(containerPlaylistId, nextPage),
          (items1, items2) -> {
          List<StreamInfoItem> mergeList = new ArrayList<>();
          mergeList.addAll(items1);
          mergeList.addAll(items2);
          return mergeList;
          });
          }
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * Recursive: each call fetches one page and, if another valid page follows, zips its items with
   * the rest. Pages of 100, 100 and 40 items make one list of 240 in fetch order. An error on any
   * page fails the whole chain.
   */
  private Single<List<StreamInfoItem>> getMorePlaylistItems(String containerPlaylistId, Page page) {

    return ExtractorHelper.getMorePlaylistItems(0,
        "https://www.youtube.com/playlist?list=" + containerPlaylistId, page)
        .flatMap(playlistInfo -> {
          Page nextPage = playlistInfo.getNextPage();
          List<StreamInfoItem> musicItems = playlistInfo.getItems();

          if (!Page.isValid(nextPage)) {
            return Single.just(musicItems);
          } else {
            return Single.zip(Single.just(musicItems),
                getMorePlaylistItems(containerPlaylistId, nextPage), (items1, items2) -> {
                  List<StreamInfoItem> mergeList = new ArrayList<>();
                  mergeList.addAll(items1);
                  mergeList.addAll(items2);
                  return mergeList;
                });
          }
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * The remote delete starts at once with its result and errors ignored, even if the caller never
   * subscribes to the returned local delete.
   */
  public Maybe<Integer> deletePlaylist(PlaylistEntity playlistEntity) {
    Preconditions.checkNotNull(playlistEntity);
    mRemoteDataSource.deletePlaylist(playlistEntity).subscribe(integer -> {
    }, throwable -> {
    });
    return mLocalDataSource.deletePlaylist(playlistEntity);
  }

  @Override
  public Completable updatePlaylist(PlaylistEntity playlistEntity) {
    // Only type "0" playlists are synced to the remote service.
    return updatePlaylist(playlistEntity, playlistEntity.getPlaylist_type().equals("0"));
  }

  public Completable updatePlaylist(PlaylistEntity playlistEntity, boolean needSync) {
    Preconditions.checkNotNull(playlistEntity);

    if (needSync) {
      // Fire-and-forget remote update. The local update below does not wait for it or depend on
      // its outcome.
      mRemoteDataSource.updatePlaylist(playlistEntity)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(() -> {
          }, throwable -> {
          });
    }

    return mLocalDataSource.updatePlaylist(playlistEntity).subscribeOn(Schedulers.io());
  }

  public Completable updatePlaylist(long playlistId, String title, String thumbnailUrl,
      int streamCount) {

    return mLocalDataSource.updatePlaylist(playlistId, title, thumbnailUrl, streamCount);
  }

  public Maybe<Integer> updatePlaylist(long playlistId) {
    return mLocalDataSource.updatePlaylist(playlistId);
  }

  /**
   * The remote favorite flag is sent first and its outcome ignored. Locally, add inserts the
   * playlist row and removal deletes it, and either result is turned into plain completion.
   */
  public Completable addToFavoritePlaylists(PlaylistEntity playlistEntity, boolean add) {
    mRemoteDataSource.addToFavoritePlaylists(playlistEntity.getPlaylist_id(), add)
        .subscribe(() -> {
        }, throwable -> {
        });

    if (add) {
      return mLocalDataSource.createPlaylist(playlistEntity)
          .flatMapCompletable(aLong -> Completable.complete());
    } else {
      return mLocalDataSource.deletePlaylist(playlistEntity)
          .flatMapCompletable(integer -> Completable.complete());
    }
  }

  public Maybe<List<Long>> updatePlaylistIndexs(List<PlaylistEntity> playlists) {
    return mLocalDataSource.updatePlaylistIndexs(playlists);
  }

  public LiveData<List<MusicEntity>> getPlaylistItems(long playlistId) {
    return mLocalDataSource.getPlaylistItems(playlistId);
  }

  public LiveData<List<MusicEntity>> getPlaylistItems(long playlistId, String filterKey) {
    return mLocalDataSource.getPlaylistItems(playlistId, filterKey);
  }

  /**
   * Takes the first response of the remote page stream and unwraps its data, so the Maybe yields a
   * single page.
   */
  public io.reactivex.Maybe<YYPlaylist> getBEPlaylistItems(String playlistId, int currentPage,
      int pageSize) {
    return mRemoteDataSource.getPlaylist(playlistId, currentPage, pageSize)
        .firstElement()
        .map(BaseModel::getData);
  }

  /**
   * Uses a page size of 25.
   */
  public io.reactivex.Maybe<YYPlaylist> getBEPlaylistItems(String playlistId, int currentPage) {
    return getBEPlaylistItems(playlistId, currentPage, 25);
  }

  public Maybe<List<Long>> appendToPlaylist(PlaylistEntity playlist,
      List<MusicEntity> musicEntities) {
    // Defaults reCreate to true, unlike the id-based appendToPlaylist, which passes false.
    return appendToPlaylist(playlist, musicEntities, true);
  }

  public Maybe<List<Long>> appendToPlaylist(PlaylistEntity playlist,
      List<MusicEntity> musicEntities, boolean reCreate) {

    // Type "0" playlists send one remote add request per item, each fired without waiting. The
    // local append below returns whether or not they succeed.
    if (playlist.getPlaylist_type().equals("0")) {
      for (MusicEntity music : musicEntities) {
        mRemoteDataSource.addOrDelPlaylistItem(playlist.getPlaylist_id(), music.getVideoId(), true)
            .subscribe(() -> {
            }, throwable -> {
            });
      }
    }

    return mLocalDataSource.appendToPlaylist(playlist.getId(), musicEntities, reCreate);
  }

  /**
   * Toggles a track in the current user's type "0" favorites and emits true when added, false when
   * removed. If that playlist does not exist locally, the filter leaves the Maybe empty and
   * nothing is written.
   */
  public Maybe<Boolean> appendToFavorites(final MusicEntity musicEntity) {

    String uid = MyApplication.getInstance().getCurrentUserId();

    return mLocalDataSource.getPlaylistDao()
        .rx_getPlaylists("my_favorite_playlist", uid, "0")
        .firstElement()
        .filter(pls -> !pls.isEmpty())
        .map(plss -> {

          final PlaylistEntity playlistEntity = plss.get(0);

          MusicEntity favoriteEntity = new MusicEntity(musicEntity, playlistEntity.getId(), 0);

          boolean add = true;

          // The returned row id decides the direction. For example, an insert returning 5 sends a
          // remote add, while one returning -1 sends a remote removal and then deletes the local
          // row.
          Long aLong = mLocalDataSource.getStreamDao().insertInternal(favoriteEntity);

          mRemoteDataSource.addOrDelPlaylistItem(playlistEntity.getPlaylist_id(),
              favoriteEntity.getVideoId(), aLong > 0)
              .subscribe(() -> {
              }, throwable -> {
              });

          // A failed insert means the item is already a favorite, so it gets removed instead
          if (aLong < 1L) {
            add = false;
            mLocalDataSource.getStreamDao()
                .deleteItem(playlistEntity.getId(), favoriteEntity.getVideoId());
          }

          // Runs updatePlaylist(id) for the favorites playlist after the insert or delete, with
          // its result and errors ignored.
          mLocalDataSource.updatePlaylist(playlistEntity.getId())
              .subscribe(integer -> {
              }, throwable -> {
              });

          return add;
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * Emits true when the video is in the current user's favorites and false when it is not. It
   * emits nothing when the favorites playlist is missing.
   */
  public Maybe<Boolean> checkIsFavorite(String videoId) {

    String uid = MyApplication.getInstance().getCurrentUserId();

    return mLocalDataSource.getPlaylistDao()
        .rx_getPlaylists("my_favorite_playlist", uid, "0")
        .firstElement()
        .filter(pls -> !pls.isEmpty())
        .map(plss -> {
          final PlaylistEntity playlistEntity = plss.get(0);
          return mLocalDataSource.getStreamDao()
              .rx_getItem(playlistEntity.getId(), videoId) != null;
        })
        .subscribeOn(Schedulers.io());
  }

  public Maybe<List<Long>> updatePlaylistItems(long playlistId, List<MusicEntity> items) {
    return mLocalDataSource.updatePlaylistItems(playlistId, items);
  }

  public Completable deletePlaylistItems_local(List<DownloadInfoModel> currentPlayingItems,
      long playlistID) {
    return mLocalDataSource.deletePlaylistItems_local(currentPlayingItems, playlistID);
  }

  /**
   * A null container id means no remote playlist is tied to this one, so only the local row is
   * deleted.
   */
  public Completable deletePlaylistItem(long playlistId, String videoId, String containerId) {

    if (containerId != null) {
      mRemoteDataSource.addOrDelPlaylistItem(containerId, videoId, false)
          .subscribe(() -> {
          }, throwable -> {
          });
    }

    return mLocalDataSource.deletePlaylistItem(playlistId, videoId).subscribeOn(Schedulers.io());
  }

  /**
   * Same as the id-based overload, but the local delete is done by entity.
   */
  public Completable deletePlaylistItem(MusicEntity musicEntity, String containerId) {

    if (containerId != null) {
      mRemoteDataSource.addOrDelPlaylistItem(containerId, musicEntity.getVideoId(), false)
          .subscribe(() -> {
          }, throwable -> {
          });
    }

    return mLocalDataSource.deletePlaylistItem(musicEntity).subscribeOn(Schedulers.io());
  }

  /**
   * Remote removals are sent only for type "0" playlists, one request per item. The local batch
   * delete runs regardless.
   */
  public Completable deletePlaylistItems(PlaylistEntity playlistEntity, List<MusicEntity> items) {

    if (playlistEntity.getPlaylist_type().equals("0")) {
      for (MusicEntity music : items) {
        mRemoteDataSource.addOrDelPlaylistItem(playlistEntity.getPlaylist_id(), music.getVideoId(),
            false)
            .subscribe(() -> {
            }, throwable -> {
            });
      }
    }

    return mLocalDataSource.deletePlaylistItems(items).subscribeOn(Schedulers.io());
  }

  /**
   * Unwraps the response envelope and emits only the user data.
   */
  public Observable<UserInfoModel> login(String account, String token, String type) {
    return mRemoteDataSource.login(account, token, type).map(BaseModel::getData);
  }

  /**
   * If no response arrives within 10 seconds, the stream fails with a TimeoutException.
   */
  public Observable<VersionEntity> checkUpdate() {
    return mRemoteDataSource.checkUpdate()
        .timeout(10, TimeUnit.SECONDS)
        .map(BaseModel::getData);
  }

  /**
   * Device id and SIM state are read when this is called, not when subscribed. Stored app metadata
   * is preferred. When none exists, or the read fails, a default holding the current device id is
   * used, and any error is logged to Crashlytics. The remote config is then requested with the
   * chosen device id, and the result is saved through AppConfig.saveInstance.
   */
  public Maybe<AppConfig> getConfig(final Context ctx) {

    Context context = ctx.getApplicationContext();

    String deviceId = CommonUtil.getUniquePsuedoID();

    AppMetadataEntity defaultApp = new AppMetadataEntity(deviceId);

    int simState = TelephonyHelper.getSimState(context);

    return mLocalDataSource.getAppMetadataDao()
        .getApp("com.freemusic.offline.us")
        .firstElement()
        .flatMap(appMetadataEntities -> {
          if (appMetadataEntities.isEmpty()) {

            // The default is stored only when write-storage permission is granted. Without it the
            // default is still used for this call and a new one is built on the next.
            if (EasyPermissions.hasPermissions(context,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
              mLocalDataSource.getAppMetadataDao().insert(defaultApp);
            }
            return Maybe.just(defaultApp);
          } else {
            return Maybe.just(appMetadataEntities.get(0));
          }
        })
        .doOnError(throwable -> {

          throwable.printStackTrace();

          FirebaseCrashlytics.getInstance().log("getConfig:" + deviceId);
          FirebaseCrashlytics.getInstance().recordException(throwable);
        })
        .onErrorResumeNext(throwable -> {
          return Maybe.just(defaultApp);
        })
        .flatMap(appMetadataEntity -> {

          String localDeviceId = appMetadataEntity.getDeviceId();

          // The comparison ignores case, so a stored "abc" against a current "ABC" writes nothing.
          // A different stored id is written to prefs and is the one sent remotely.
          if (!localDeviceId.equalsIgnoreCase(deviceId)) {
            PrefsUtils.putString("app_deviceId", localDeviceId);
          }

          return mRemoteDataSource.getRemoteConfig(localDeviceId, simState);
        })
        .doOnSuccess(AppConfig::saveInstance)
        .subscribeOn(Schedulers.io());
  }

  public Observable<MyPlaylistsModel> getUserPlaylists(String account) {
    return mRemoteDataSource.getUserPlaylists(account).map(BaseModel::getData);
  }

  /**
   * Returns the raw envelope without unwrapping its data.
   */
  private Observable<BaseModel<String>> uploadMyPlaylists(MyPlaylistsModel myPlaylistsModel) {
    return mRemoteDataSource.uploadMyPlaylists(myPlaylistsModel);
  }

  /**
   * Fetches 25 items per page through the four-argument remote overload, passing true as its last
   * argument.
   */
  public Observable<YYPlaylist> getFMPlaylistItems(String categoryId, int currentPage) {
    return mRemoteDataSource.getPlaylist(categoryId, currentPage, 25, true)
        .map(BaseModel::getData);
  }

  public Observable<GetPlaylistsResp> getFMPlaylists() {
    return mRemoteDataSource.getFMPlaylists().map(BaseModel::getData);
  }

  /**
   * Each response envelope is unwrapped, so subscribers receive only the track page data.
   */
  public Flowable<YYPlaylist> freeMp3Tracks(int currentPage, int pageSize) {
    return mRemoteDataSource.freeMp3Tracks(currentPage, pageSize).map(BaseModel::getData);
  }

  public Flowable<SingerModel> getSingers(int currentPage, int pageSize) {
    return mRemoteDataSource.getSingers(currentPage, pageSize).map(BaseModel::getData);
  }

  public Observable<RankModel> getTopCharts(int currentPage, int pageSize) {
    return mRemoteDataSource.getTopCharts(currentPage, pageSize).map(BaseModel::getData);
  }

  public Flowable<OtherPlaylistModel> getOtherPlaylists() {
    return mRemoteDataSource.getOtherPlaylists().map(BaseModel::getData);
  }

  public Flowable<GetPlaylistsResp> getPlaylists(int currentPage, int pageSize) {
    return mRemoteDataSource.getPlaylists(currentPage, pageSize).map(BaseModel::getData);
  }

  public Observable<SearchResp> searchMp3(String keyword, int currentPage) {
    // Requests 20 results per page and, unlike the other remote calls, returns the response
    // without unwrapping it.
    return mRemoteDataSource.searchMp3(keyword, currentPage, 20);
  }

  /**
   * Gives direct access to the local source for calls that this repository does not wrap.
   */
  public MyMusicLocalDataSource getLocalDataSource() {
    return mLocalDataSource;
  }

  public MyMusicRemoteDataSource getRemoteDataSource() {
    return mRemoteDataSource;
  }

  /**
   * Compile-time constant, set to false.
   */
  public static final boolean DEBUG = false;

  private static final String TAG = "MyMusicRepository";
}
