/*
 * Runs the account side of the app: login through the repository, publishing the user to
 * currentUser, the stored JSON and the application object, then syncing playlists. Sync compares
 * the locally stored playlist version with the server's. If the local one is lower, remote
 * playlists are written into the database in one transaction; if it is higher, local playlists are
 * read, given their song ids and uploaded. progressEvent tells the UI when to show or hide the
 * login progress. EventBusEvent(13) is posted after sync outcomes and on logout, and
 * EventBusEvent(4) after a config refresh.
 */
package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.MyPlaylistsModel;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.VersionEntity;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.utils.PrefsUtils;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineViewModel extends BaseViewModel {

  /**
   * These values are the payloads of progressEvent: 0 hides the progress, 1 shows login progress
   * and 2 shows a version check.
   */
  public static final int PROGRESS_EVENT_HIDE = 0;
  public static final int PROGRESS_EVENT_LOGIN = 1;
  public static final int PROGRESS_EVENT_CHECKVER = 2;

  private final MutableLiveData<Event<Integer>> progressEvent = new MutableLiveData<>();
  private final MutableLiveData<Boolean> checkVer = new MutableLiveData<>();
  private final MutableLiveData<UserInfoModel> currentUser = new MutableLiveData<>();
  private boolean isLanding = false;

  public MineViewModel(Application application, MyMusicRepository dataRepository) {
    super(application, dataRepository);
    // Both LiveData fields start from current app-wide state, so observers see a value before any
    // login.
    checkVer.setValue(AppConfig.getInstance().isCheckAppVer());
    currentUser.setValue(MyApplication.getInstance().getCurrentUser());
  }

  public void login(final String uid, final String token, String type) {
    login(uid, token, type, true);
  }

  /**
   * isAuto controls two things: whether progress is shown at the start, and whether config is
   * refreshed after a successful login.
   */
  public void login(final String uid, final String token, String type, boolean isAuto) {
    if (isAuto) {
      progressEvent.setValue(new Event<>(PROGRESS_EVENT_LOGIN));
    }
    mDataRepository.login(uid, token, type)
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(data -> {
          //登录返回更新Token和用户信息
          currentUser.setValue(data);
          // The hide event is sent even when isAuto was false and nothing was shown.
          progressEvent.setValue(new Event<>(PROGRESS_EVENT_HIDE));
          // A null result clears currentUser but leaves the stored JSON and the playlists
          // untouched.
          if (data != null) {
            PrefsUtils.putString("key_user_info", data.toJson());
            MyApplication.getInstance().setCurUserInfo(data);
            getUserPlaylists(data);
          }
          if (isAuto) {
            fetchConfig();//登录成功刷新配置
          }
        }, e -> {
          showToastMessage(R.string.login_again);
          progressEvent.setValue(new Event<>(PROGRESS_EVENT_HIDE));
        });
  }

  public void fetchConfig() {
    mDataRepository.getConfig(MyApplication.getAppContext())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(data -> {
          if (DEBUG) Log.e(TAG, "刷新配置成功");
          EventBus.getDefault().post(new EventBusEvent(4));
        }, e -> {
          if (DEBUG) Log.e(TAG, "刷新配置失败:" + e.getMessage());
        });
  }

  /**
   * The stored version defaults to -1 when none is saved, so a first login with a server version
   * of 0 or more always fetches. For example, stored 3 and server 5 means fetch; stored 7 and
   * server 5 means upload as version 7; equal values only post the event.
   */
  public void getUserPlaylists(UserInfoModel userInfoModel) {
    final long remotePlaylistVer = PrefsUtils.getLong(userInfoModel.getPlaylistVerKey(), -1);
    if (remotePlaylistVer < userInfoModel.getPlaylistVer()) {
      //本地版本小, 从远程获取歌单
      mDataRepository.getUserPlaylists(userInfoModel.getId())
          .observeOn(AndroidSchedulers.mainThread())
          .as(AutoDispose.autoDisposable(this))
          .subscribe(result -> {
            if (result != null) {
              syncRemoteToDB(result);
            }
          }, this::syncPlaylistError);
    } else {
      if (remotePlaylistVer > userInfoModel.getPlaylistVer()) {
        //本地版本大, 将本地歌单同步到远程
        syncMyPlaylistToRemote(userInfoModel, remotePlaylistVer);
      }

      // In the upload branch this event goes out right away, before the upload has finished.
      EventBus.getDefault().post(new EventBusEvent(13));
    }
  }

  /**
   * 远程歌单同步到本地
   */
  public void syncRemoteToDB(final MyPlaylistsModel remotePlists) {
    // A null model is only logged. getFavorite is used without a null check.
    if (remotePlists == null) {
      Log.e(TAG, "syncRemoteToDB fail");
      return;
    }
    final List<YYPlaylist> allRemotePlaylist = new ArrayList<>();
    final List<PlaylistEntity> favoriteList = new ArrayList<>();


    // The favorite gets a fixed title, which syncMyPlaylistToRemote later matches to pick it out
    // again. It also goes first in the list.
    remotePlists.getFavorite().getInfos().setName("my_favorite_playlist");
    allRemotePlaylist.add(remotePlists.getFavorite());
    allRemotePlaylist.addAll(remotePlists.getSonglists());

    for (YYPlaylistInfo infos : remotePlists.getCollections()) {
      // Collected playlists are stored with type "2" when their source is 1 and "3" otherwise. Own
      // playlists use type "0", set in upsertPlaylist.
      PlaylistEntity playlist = new PlaylistEntity(infos, infos.getSource() == 1 ? "2": "3");
      playlist.setUser_id(remotePlists.getUid());
      favoriteList.add(playlist);
    }
    // All playlists, their songs and the collections are written in one database transaction on
    // the io scheduler, so a failure commits none of them.
    final Completable insertCb = Completable.fromRunnable(() -> {
      mDataRepository.getLocalDataSource().getDatabase().runInTransaction(() -> {
        for (YYPlaylist list : allRemotePlaylist) {
          upsertPlaylist(list);
        }
        mDataRepository.getLocalDataSource().getPlaylistDao().upsertAll(favoriteList);
      });
    });
    insertCb.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(() -> {
          // Saving the server version as the local one after the write means the next login with
          // an unchanged server version skips the fetch.
          final UserInfoModel user = MyApplication.getInstance().getCurrentUser();
          PrefsUtils.putLong(user.getPlaylistVerKey(), user.getPlaylistVer());
          EventBus.getDefault().post(new EventBusEvent(13));
        }, this::syncPlaylistError);
  }

  /**
   * Runs inside syncRemoteToDB's transaction. The id returned by the playlist upsert links each
   * song row to its playlist, and a song's position is the first index indexOf finds for it.
   */
  public void upsertPlaylist(final YYPlaylist list) {
    final PlaylistEntity playlist = new PlaylistEntity(list.getInfos(), "0");
    final long playlistId = mDataRepository.getLocalDataSource().getPlaylistDao().upsert(playlist);
    List<YYPlaylist.SongsBean> songsBeans = list.getSongs();
    if (songsBeans != null) {
      for (YYPlaylist.SongsBean bean: songsBeans) {
        final MusicEntity stream = new MusicEntity(bean, playlistId, songsBeans.indexOf(bean));
        mDataRepository.getLocalDataSource().getStreamDao().upsert(stream);
      }
    }
  }

  /**
   * 本地歌单同步到远程
   */
  public void syncMyPlaylistToRemote(UserInfoModel userInfoModel, final long remoteVer) {
    // The uploaded model carries the local version passed in as remoteVer, which uploadMyPlaylist
    // later stores as the user's version.
    final MyPlaylistsModel myPlaylistsModel = new MyPlaylistsModel();
    final List<YYPlaylistInfo> collections = new ArrayList<>();//列表信息
    final List<YYPlaylist> playlists = new ArrayList<>();//列表详情
    myPlaylistsModel.setUid(userInfoModel.getId());
    myPlaylistsModel.setPlaylistVer(remoteVer);

    // firstElement takes a single snapshot of the DAO stream, so later database changes don't
    // start another upload.
    mDataRepository.getLocalDataSource().getPlaylistDao().getAllByUserId(userInfoModel.getId())
        .firstElement()//只取一次
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        // 本地列表信息
        .as(AutoDispose.autoDisposable(this))
        .subscribe(local -> {
      for (PlaylistEntity item: local) {
        String type = item.getPlaylist_type();
        // The type "0" playlist with the fixed favorite title goes in at index 0. Other type "0"
        // playlists are appended, and every other type becomes a collection entry without songs.
        if (type.equals("0") && item.getTitle().equals("my_favorite_playlist")) {
          YYPlaylist remotePlaylist = generatePlaylist(item, null);
          myPlaylistsModel.setFavorite(remotePlaylist);
          playlists.add(0, remotePlaylist);
        } else if (type.equals("0")) {
          playlists.add(generatePlaylist(item, null));
        } else {
          collections.add(new YYPlaylistInfo(item));
        }
      }

      //获取每一个列表的歌曲列表
      Observable.fromIterable(playlists)
          .subscribeOn(Schedulers.io())
          .flatMap(new Function<YYPlaylist, ObservableSource<YYPlaylist>>() {
            @Override
            public ObservableSource<YYPlaylist> apply(YYPlaylist item) throws Exception {
              // Each playlist is paired with the song list its DAO query emits, and setSongs
              // changes the object in place, so the entries in playlists gain their songs.
              Observable<YYPlaylist> fromPlaylist = Observable.just(item);
              return fromPlaylist.zipWith(getPlaylistItems(item.getId()), (playlist, songs) -> {
                playlist.setSongs(songs);
                return playlist;
              });
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .as(AutoDispose.autoDisposable(this))
          .subscribe(new Consumer<YYPlaylist>() {
            @Override
            public void accept(YYPlaylist item) throws Exception {
              // Only logs; the songs are already attached by the zip step.
              Log.e(TAG, "onNext:" + Thread.currentThread().getName() + ", playlist:" + item.getInfos().getName() + "\n");
            }
          }, MineViewModel.this::syncPlaylistError, new Action() {
            @Override
            public void run() throws Exception {
              // Runs once every playlist has its songs. The favorite at index 0 is left out of
              // songlists because it is sent separately. For example, with a favorite and 3
              // others, subList(1, 4) gives the 3 others.
              Log.e(TAG, "onComplete:" + Thread.currentThread().getName() + "\n");
              //上传本地列表至远程
              myPlaylistsModel.setCollections(collections);
              int size = playlists.size();
              myPlaylistsModel.setSonglists(playlists.subList(null == myPlaylistsModel.getFavorite() ? 0 : 1, size));

              uploadMyPlaylist(myPlaylistsModel);
            }
          });
    }, this::syncPlaylistError);
  }

  /**
   * A response without an error message counts as success, and the uploaded version becomes the
   * user's saved playlist version.
   */
  private void uploadMyPlaylist(MyPlaylistsModel myPlaylistsModel) {
    mDataRepository.getRemoteDataSource().uploadMyPlaylists(myPlaylistsModel)
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(response -> {
          if (response.getErrorMsg() == null) {
            MyApplication.getInstance().getCurrentUser().updateAndSavePlaylistVer(myPlaylistsModel.getPlaylistVer());
          } else {
            Log.e(TAG, response.getErrorMsg());
          }
        }, this::syncPlaylistError);
  }

  /**
   * Sync failures give the user no feedback: they are printed in debug builds and recorded in
   * Crashlytics.
   */
  private void syncPlaylistError(Throwable throwable) {
    if (DEBUG) throwable.printStackTrace();
    FirebaseCrashlytics.getInstance().recordException(throwable);
  }

  /**
   * Each stored song becomes a bean carrying only its video id, which is all the upload sends per
   * song.
   */
  private Observable<List<YYPlaylist.SongsBean>> getPlaylistItems(final long playlistId) {
    return mDataRepository.getLocalDataSource().getStreamDao().getAllById(playlistId).toObservable()
        .map(input -> {
          List<YYPlaylist.SongsBean> playItems = new ArrayList<>();
          for (MusicEntity stream: input) {
            YYPlaylist.SongsBean bean = new YYPlaylist.SongsBean();
            bean.setSid(stream.getVideoId());
            playItems.add(bean);
          }
          return playItems;
        }).subscribeOn(Schedulers.io());
  }

  /**
   * 生成歌单信息
   */
  private YYPlaylist generatePlaylist(PlaylistEntity item, List<MusicEntity> items) {
    // With null items, as in both calls here, no song list is set; songs are attached later by
    // zip.
    YYPlaylist remotePlaylist = new YYPlaylist();
    remotePlaylist.setInfos(new YYPlaylistInfo(item));
    remotePlaylist.setId(item.getId());
    if (items != null) {
      List<YYPlaylist.SongsBean> songsBeans = new ArrayList<>();
      for (MusicEntity stream: items) {
        YYPlaylist.SongsBean songsBean = new YYPlaylist.SongsBean();
        songsBean.setSid(stream.getVideoId());
        songsBeans.add(songsBean);
      }
      remotePlaylist.setSongs(songsBeans);
    }
    return remotePlaylist;
  }

  /**
   * Only the first value of the update check is kept. It is subscribed on io, and the caller
   * observes it wherever it needs.
   */
  public Maybe<VersionEntity> checkVersion() {
    return mDataRepository.checkUpdate().firstElement().subscribeOn(Schedulers.io());
  }

  /**
   * Logout stores an empty JSON string rather than removing the key. It nulls currentUser only
   * when a user was set, then posts EventBusEvent(13) as a sync does.
   */
  public void clearUserInfo() {
    PrefsUtils.putString("key_user_info", "");
    if (currentUser.getValue() != null) {
      currentUser.setValue(null);
    }
    MyApplication.getInstance().setCurUserInfo(null);
    EventBus.getDefault().post(new EventBusEvent(13));
  }

  public LiveData<UserInfoModel> getCurrentUser() {
    return currentUser;
  }

  public LiveData<Boolean> getCheckVer() {
    return checkVer;
  }

  public LiveData<Event<Integer>> getProgressEvent() {
    return progressEvent;
  }
}
