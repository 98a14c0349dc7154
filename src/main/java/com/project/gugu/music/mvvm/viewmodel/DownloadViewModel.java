/*
 * Backs the downloads list. start watches the playlist items, drops tracks whose files no longer
 * exist, merges native ads into the list and publishes it with a downloaded count, while the
 * downloading count comes from the repository. upsertToPlaylist appends new files to the internal
 * playlist, filling details from matching download records, and the delete methods remove entries
 * and optionally their files. If the platform needs user consent to delete a media entry, the
 * request is posted through permissionNeededForDelete. The track is kept until deletePendingMusic
 * retries it.
 */
package com.project.gugu.music.mvvm.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.mvvm.data.persistence.DownloadStreamEntity;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.download.DownloadHelper;
import com.project.gugu.music.service.eventbus.events.DownloadTaskEvent;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.AppUtils;
import com.project.gugu.music.utils.CommonUtil;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadViewModel extends BasePlaylistViewModel implements IPlaylistViewModel {

    protected static final String TAG = "DownloadViewModel";

    /**
     * Number of tracks kept after missing files are dropped; set each time the playlist source
     * emits.
     */
    private final MediatorLiveData<Integer> downloadedCount = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> downloadingCount = new MediatorLiveData<>();
    private final MutableLiveData<IntentSender> permissionNeededForDelete = new MutableLiveData<>();
    /**
     * Holds the track whose media store delete awaits the user's consent; cleared by
     * deletePendingMusic.
     */
    private MusicEntity pendingDeleteMusic = null;

    public DownloadViewModel(Application application, MyMusicRepository musicRepository) {
        super(application, musicRepository);
    }

    /**
     * Must run on the main thread because it calls setValue. The downloading count is queried here
     * and again on every download state change.
     */
    public void start(Activity context) {
        mIsLoading.setValue(true);

        mItems.addSource(getPlaylistItems(), musicList -> {
            mDataLoaded = true;
            mIsLoading.setValue(false);

            List<MusicEntity> finalMusicList = new ArrayList<>();
            List<MusicEntity> deleteList = new ArrayList<>();

            // playlist type "6" holds downloaded files; drop entries whose file is gone
            if (mPlaylistEntity != null && mPlaylistEntity.getPlaylist_type().equals("6")) {
                for (MusicEntity musicEntity : musicList) {
                    if (!new File(musicEntity.getFilePath()).exists()) {
                        deleteList.add(musicEntity);
                        // The download record of a missing file is removed too, keyed by its video
                        // id.
                        DownloadHelper.getInstance().delete(musicEntity.getVideoId());
                    } else {
                        finalMusicList.add(musicEntity);
                    }
                }
            } else {
                finalMusicList.addAll(musicList);
            }

            if (!deleteList.isEmpty()) {
                // Stale entries are removed in one batch after the loop, not while musicList is
                // being iterated.
                deletePlaylistItems(deleteList, false);
            }

            int count = finalMusicList.size();

            downloadedCount.setValue(count);
            // Ads are merged into a copy, so finalMusicList and the count stay free of ads. mItems
            // therefore mixes MusicEntity with other objects, which is why upsertToPlaylist skips
            // items that are not MusicEntity.
            List<Object> merged = AdHelper.getInstance().mergeNativeAds(new ArrayList<>(finalMusicList), true);
            mItems.setValue(merged);

            if (mPlaylistEntity != null) {
                // The stored count is written back only when it differs. For example, 12 stored
                // but 10 files found sets it to 10 and saves the playlist.
                if (mPlaylistEntity.getStream_count() != count) {
                    mPlaylistEntity.setStream_count(count);
                    mDataRepository.updatePlaylist(mPlaylistEntity).as(AutoDispose.autoDisposable(this)).subscribe();
                }
            }

        });

        updateDownloadCount();
    }

    /**
     * Skips a new track when any listed track has the same file path or the same title, ignoring
     * case. If mItems is still empty, as before start publishes, every track is added. Each kept
     * track joins the internal playlist, and takes the video id, thumbnail and channel of the
     * first download record with the same title and path, if one exists. Nothing is written when
     * no tracks remain.
     */
    public void upsertToPlaylist(List<MusicEntity> musicEntities) {

        List<MusicEntity> finalMusicList = new ArrayList<>();
        List<Object> items = mItems.getValue();

        if (items == null || items.isEmpty()) {
            finalMusicList.addAll(musicEntities);
        } else {
            for (MusicEntity musicEntity : musicEntities) {

                boolean match = false;

                for (Object item : items) {

                    if (!(item instanceof MusicEntity)) continue;

                    MusicEntity track = (MusicEntity) item;

                    boolean matchFilePath = track.getFilePath().equalsIgnoreCase(musicEntity.getFilePath());
                    boolean matchTitle = track.getTitle().equalsIgnoreCase(musicEntity.getTitle());

                    if (matchFilePath || matchTitle) {
                        match = true;
                        break;
                    }

                }
                if (!match) finalMusicList.add(musicEntity);
            }
        }

        // flatMap may finish the lookups out of order, so the order appended can differ from the
        // order of musicEntities.
        Observable.fromIterable(finalMusicList).flatMap(musicEntity -> getDataRepo().getDownloadStreamBy(musicEntity.getTitle(), musicEntity.getFilePath())
                .map(downloadStreamEntities -> {

                    musicEntity.setPlaylistId(mInternalPlaylistId);

                    if (!downloadStreamEntities.isEmpty()) {
                        DownloadStreamEntity downloadStreamEntity = downloadStreamEntities.get(0);
                        musicEntity.setVideoId(downloadStreamEntity.getVideoId());
                        musicEntity.setThumbnailURL(downloadStreamEntity.getThumbnailUrl());
                        musicEntity.setChannelTitle(downloadStreamEntity.getChannelTitle());
                    }
                    return musicEntity;
                }).toObservable()).toList()
                .filter(it -> !it.isEmpty())
                .flatMap(it -> getDataRepo().getLocalDataSource().appendToPlaylist(mInternalPlaylistId, it, false))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(it -> {
                    Log.d(TAG, "upsert to playlist:" + it.toString());
                }, Throwable::printStackTrace);

    }

    /**
     * Every state, listed or not, falls through to a count refresh.
     */
    public void onDownloadStateChange(DownloadTaskEvent.TaskState taskState) {
        switch (taskState) {
            case STATE_PRE:
            case STATE_COMPLETE:
            case STATE_CANCEL:
            default:
                updateDownloadCount();
        }
    }

    @Override
    public void deletePlaylistItem(MusicEntity musicEntity, boolean deleteFile) {
        deletePlaylistItem(musicEntity);
        if (deleteFile && musicEntity.getFilePath() != null) {
            try {
                File file = new File(musicEntity.getFilePath());
                if (file.exists()) {
                    if (file.delete()) {
                        CommonUtil.scanFile(getContext(), musicEntity.getFilePath(), null);
                    } else {
                        deleteLocalMusic(musicEntity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadHelper.getInstance().delete(musicEntity.getVideoId());
        }
    }

    /**
     * Deletes the media store row whose id is the track's video id parsed as a long, picking the
     * audio or video table by file type. On Android Q and above, a RecoverableSecurityException
     * stores the track and posts the consent IntentSender for the UI to launch. Other security
     * exceptions are dropped silently.
     */
    public void deleteLocalMusic(MusicEntity musicEntity) {

        try {
            long musicId = Long.parseLong(musicEntity.getVideoId());

            Uri collection = null;

            if (AppUtils.getFileType(musicEntity.getFilePath()) == AppUtils.FileType.AUDIO) {
                collection = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        musicId);
            } else if (AppUtils.getFileType(musicEntity.getFilePath()) == AppUtils.FileType.VIDEO) {
                collection = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        musicId);
            }

            getApplication().getContentResolver().delete(collection, null, null);

        } catch (SecurityException securityException) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && securityException instanceof RecoverableSecurityException) {
                pendingDeleteMusic = musicEntity;
                RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;

                permissionNeededForDelete.postValue(
                        recoverableSecurityException.getUserAction()
                                .getActionIntent()
                                .getIntentSender());
            }
        }

    }

    /**
     * Retries the stored delete once the user has granted consent, then clears the field.
     */
    public void deletePendingMusic() {
        if (pendingDeleteMusic != null) {
            deleteLocalMusic(pendingDeleteMusic);
            pendingDeleteMusic = null;
        }
    }

    /**
     * Each call starts a new subscription to the downloading count. onBackpressureLatest keeps
     * only the newest count if the main thread falls behind, and AutoDispose ties every
     * subscription to this ViewModel.
     */
    public void updateDownloadCount() {
        getDataRepo().getDownloadingCount()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(downloadingCount::postValue, Throwable::printStackTrace);
    }

    @Override
    public boolean IsDataLoaded() {
        return mDataLoaded;
    }

    public LiveData<Integer> getDownloadedCount() {
        return downloadedCount;
    }

    public LiveData<Integer> getDownloadingCount() {
        return downloadingCount;
    }

    public MutableLiveData<IntentSender> getPermissionNeededForDelete() {
        return permissionNeededForDelete;
    }
}
