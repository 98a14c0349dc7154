/*
 * Loads the device's songs, albums, artists or folders through RxMediaLoader into one shared list
 * of LocalItem, and reports loading, success or error through layoutStatus. Each load replaces the
 * whole list and tags every entry with a kind number: 1 song, 2 album, 3 artist, 4 folder. Every
 * load passes whatever LoaderManager setLoaderManager last stored. Deleting a song first tries the
 * file itself, then falls back to MediaStore; when that needs the user's consent, the request goes
 * out through permissionNeededForDelete and deletePendingMusic retries it afterwards.
 */
package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.loader.app.LoaderManager;

import com.project.gugu.music.mvvm.data.model.LayoutStatus;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.ui.local.bean.LocalItem;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.utils.AppUtils;
import com.project.gugu.music.utils.CommonUtil;
import com.uber.autodispose.AutoDispose;
import com.yuyakaido.android.rxmedialoader.RxMediaLoader;
import com.yuyakaido.android.rxmedialoader.entity.Album;
import com.yuyakaido.android.rxmedialoader.entity.Artist;
import com.yuyakaido.android.rxmedialoader.entity.Folder;
import com.yuyakaido.android.rxmedialoader.entity.Media;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicViewModel extends BaseViewModel {

  /**
   * Holds the list from the most recent load only, so getCurrentFolder, getPlayQueue and
   * deletePlaylistItem all read whatever kind was loaded last.
   */
  protected final MediatorLiveData<List<LocalItem>> mItems = new MediatorLiveData<>();
  private LoaderManager loaderManager;
  /**
   * Starts true. Song loads set it to false and folder loads set it back to true, while album and
   * artist loads leave it as it was.
   */
  private boolean isFolderMode = true;//文件夹模式
  private final MutableLiveData<IntentSender> permissionNeededForDelete = new MutableLiveData<>();
  /**
   * Holds the song whose MediaStore delete is waiting for the user's consent, until
   * deletePendingMusic retries and clears it.
   */
  private MusicEntity pendingDeleteMusic = null;

  public LocalMusicViewModel(Application application, MyMusicRepository dataRepository) {
    super(application, dataRepository);
  }

  public void loadSongs(Context context) {
    layoutStatus.setValue(LayoutStatus.STATUS_LOADING);
    // Results are delivered on the main thread because the subscriber calls setValue, which
    // LiveData only accepts on the main thread.
    RxMediaLoader.medias(context, loaderManager)
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(medias -> {
          isFolderMode = false;
          List<LocalItem> itemList = new ArrayList<>(medias.size());
          for (Media media: medias) {
            itemList.add(new LocalItem(1, media));
          }
          mItems.setValue(itemList);
          layoutStatus.setValue(LayoutStatus.STATUS_SUCCESS);
        }, throwable -> {
          throwable.printStackTrace();
          layoutStatus.setValue(LayoutStatus.STATUS_ERROR);
        });
  }

  /**
   * A null folder returns with nothing changed. Unlike the other loads, this one never updates
   * layoutStatus, and its errors are only printed.
   */
  public void loadSongsForFolder(Context context, Folder folder) {
    if (folder == null) {
      return;
    }
    RxMediaLoader.medias(context, loaderManager, folder)
        .subscribeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(medias -> {
          isFolderMode = false;
          List<LocalItem> itemList = new ArrayList<>(medias.size());
          for (Media media: medias) {
            itemList.add(new LocalItem(1, media));
          }
          mItems.setValue(itemList);
        }, throwable -> {
          throwable.printStackTrace();
        });
  }

  public void loadAlbums(Context context) {
    layoutStatus.setValue(LayoutStatus.STATUS_LOADING);
    RxMediaLoader.albums(context, loaderManager)
        .subscribeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(albums -> {
          List<LocalItem> itemList = new ArrayList<>(albums.size());
          for (Album album: albums) {
            itemList.add(new LocalItem(2, album));
          }
          mItems.setValue(itemList);
          layoutStatus.setValue(LayoutStatus.STATUS_SUCCESS);
        }, throwable -> {
          layoutStatus.setValue(LayoutStatus.STATUS_ERROR);
        });
  }

  public void loadArtist(Context context) {
    layoutStatus.setValue(LayoutStatus.STATUS_LOADING);
    RxMediaLoader.artist(context, loaderManager)
        .subscribeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(artists -> {
          List<LocalItem> itemList = new ArrayList<>(artists.size());
          for (Artist artist: artists) {
            itemList.add(new LocalItem(3, artist));
          }
          mItems.setValue(itemList);
          layoutStatus.setValue(LayoutStatus.STATUS_SUCCESS);
        }, throwable -> {
          layoutStatus.setValue(LayoutStatus.STATUS_ERROR);
        });
  }

  public void loadFolders(Context context) {
    layoutStatus.setValue(LayoutStatus.STATUS_LOADING);
    RxMediaLoader.folders(context, loaderManager)
        .subscribeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(this))
        .subscribe(folders -> {
          isFolderMode = true;
          List<LocalItem> itemList = new ArrayList<>(folders.size());
          for (Folder folder: folders) {
            itemList.add(new LocalItem(4, folder));
          }
          mItems.setValue(itemList);
          layoutStatus.setValue(LayoutStatus.STATUS_SUCCESS);
        }, throwable -> {
          layoutStatus.setValue(LayoutStatus.STATUS_ERROR);
        });
  }

  /**
   * Removes the song at position from the shown list once the delete attempt ends without an
   * exception, even when the file was already missing. An exception leaves the list untouched.
   * Position must lie inside the current list, or remove throws. For example, with 5 items and
   * position 2, a new 4-item copy without the third entry is posted.
   */
  public void deletePlaylistItem(MusicEntity musicEntity, int position) {

    if (musicEntity.getFilePath() == null) {return;}

    boolean delete = false;
    try {
      File file = new File(musicEntity.getFilePath());
      if (file.exists()) {
        delete = file.delete();
        if (delete) {
          // notify the file system that a file is deleted
          CommonUtil.scanFile(getContext(), musicEntity.getFilePath(), null);
        } else {
          // This branch runs when the file exists but could not be deleted directly. If consent is
          // needed, deleteLocalMusic returns normally after posting the request, so the item still
          // leaves the list.
          deleteLocalMusic(musicEntity);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    List<LocalItem> temps = mItems.getValue();
    if (temps == null || temps.isEmpty()) {
      return;
    }
    List<LocalItem> localItems = new ArrayList<>();
    localItems.addAll(temps);
    localItems.remove(position);
    // Posting a new copy rather than editing the held list gives observers a new list instance.
    // postValue also works from any thread.
    mItems.postValue(localItems);
  }

  /**
   * Returns null for an empty list or an out-of-range position. Otherwise it reads the folder of
   * that entry, which is meaningful when folders were loaded last.
   */
  public Folder getCurrentFolder(int positon) {
    List<LocalItem> temps = mItems.getValue();
    if (temps == null || temps.isEmpty() || positon < 0 || positon >= temps.size()) {
      return null;
    }
    return temps.get(positon).getFolder();
  }

  public LiveData<List<LocalItem>> getItems() {
    return mItems;
  }

  /**
   * Items without media are skipped, so the queue holds only song entries in list order. The
   * result is empty, never null, when nothing is loaded.
   */
  public ArrayList<MusicEntity> getPlayQueue() {
    ArrayList<MusicEntity> songList = new ArrayList<>();
    List<LocalItem> tempList = mItems.getValue();
    if (tempList == null || tempList.isEmpty()) {
      return songList;
    }
    for (LocalItem item: tempList) {
      Media media = item.getMedia();
      if (media == null) {
        continue;
      }
      songList.add(MusicEntity.fromLocalMedia(media));
    }
    return songList;
  }

  public void setLoaderManager(LoaderManager loaderManager) {
    this.loaderManager = loaderManager;
  }

  public boolean isFolderMode() {
    return isFolderMode;
  }

  // 通过媒体库删除文件, 无权限时请求用户授权
  public void deleteLocalMusic(MusicEntity musicEntity) {
    // The MediaStore row id is parsed from getVideoId, and the file type picks the audio or video
    // collection. Only SecurityException is caught, so a non-numeric id propagates.
    try {
      ContentResolver resolver = getApplication().getContentResolver();
      Uri sourceUri = null;
      long id = Long.parseLong(musicEntity.getVideoId());
      if (AppUtils.getFileType(musicEntity.getFilePath()) == AppUtils.FileType.AUDIO) {
        sourceUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
      } else if (AppUtils.getFileType(musicEntity.getFilePath()) == AppUtils.FileType.VIDEO) {
        sourceUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
      }
      resolver.delete(sourceUri, null, null);
    } catch (SecurityException e) {
      // On Android Q and later, a RecoverableSecurityException carries an IntentSender for the
      // consent dialog; the entity is remembered and the sender is posted for the UI to launch.
      // Any other SecurityException is rethrown.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
        pendingDeleteMusic = musicEntity;
        RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
        IntentSender intentSender = recoverableSecurityException.getUserAction()
            .getActionIntent().getIntentSender();
        permissionNeededForDelete.postValue(intentSender);
      } else {
        throw e;
      }
    }
  }

  /**
   * Meant for after the user answers the consent dialog: it retries the remembered song once, then
   * clears it, so calling it again does nothing.
   */
  public void deletePendingMusic() {
    if (pendingDeleteMusic != null) {
      deleteLocalMusic(pendingDeleteMusic);
      pendingDeleteMusic = null;
    }
  }

  public MutableLiveData<IntentSender> getPermissionNeededForDelete() {
    return permissionNeededForDelete;
  }
}
