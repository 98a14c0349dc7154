/*
 * Adds songs to an existing playlist from a dialog and exposes the local and online playlists to
 * choose from. appendToPlaylist chains the insert with a refresh of the playlist's stored info. It
 * then shows a toast and closes the dialog whether the chain succeeds or fails.
 */
package com.project.gugu.music.mvvm.viewmodel.dialog;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class PlaylistAppendViewModel extends BaseDialogViewModel {

    public PlaylistAppendViewModel(Application application, MyMusicRepository dataRepo) {
        super(application, dataRepo);
    }


    /**
     * 将歌曲添加到歌单，然后更新歌单信息
     */
    public void appendToPlaylist(final PlaylistEntity playlistEntity, final List<MusicEntity> streamList) {

        // flatMap makes the playlist update wait until the append succeeds. If the append fails,
        // the update is skipped and the error branch runs.
        getDataRepo().appendToPlaylist(playlistEntity, streamList)
                .flatMap(longs -> getDataRepo().updatePlaylist(playlistEntity.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(integer -> {
                    showToastMessage(R.string.add_success);
                    dismissDialog();
                }, throwable -> {
                    showToastMessage(R.string.add_fail);
                    dismissDialog();
                    throwable.printStackTrace();
                });

    }

    public LiveData<List<PlaylistEntity>> getLocalPlaylists() {
        return getDataRepo().getLocalPlaylists();
    }

    public LiveData<List<PlaylistEntity>> getOnlinePlaylists() {
        return getDataRepo().getOnlinePlaylists();
    }

}
