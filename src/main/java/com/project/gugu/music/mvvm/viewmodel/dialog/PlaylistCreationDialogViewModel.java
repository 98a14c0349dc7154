/*
 * Creates a playlist, optionally seeded with songs, or renames an existing one from a dialog.
 * createPlaylist inserts the playlist row, reads it back by the returned id and appends the songs.
 * Each outcome is shown as a toast, and the dialog is dismissed in every case.
 */
package com.project.gugu.music.mvvm.viewmodel.dialog;

import android.app.Application;
import android.database.sqlite.SQLiteConstraintException;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlaylistCreationDialogViewModel extends BaseDialogViewModel {

    public PlaylistCreationDialogViewModel(Application application, MyMusicRepository dataRepo) {
        super(application, dataRepo);
    }


    public void createPlaylist(final String name, final String type, final List<MusicEntity> streamList) {
        // With a null or empty list the playlist starts with zero tracks and an empty thumbnail.
        // Otherwise the count is the list size and the cover is the first song's thumbnail.
        int trackCount = 0;
        String thumbnailURL = "";

        if (streamList != null && !streamList.isEmpty()) {
            trackCount = streamList.size();
            thumbnailURL = streamList.get(0).getThumbnailURL();
        }


        getDataRepo().createPlaylist(name, thumbnailURL, "", "", trackCount, null, type)
                .flatMap(playlistId -> {
                    // The playlist is read back synchronously by its id so the append receives a
                    // full entity. The chain is subscribed on the IO scheduler.
                    final PlaylistEntity playlistEntity = getDataRepo()
                            .getPlaylistSync(playlistId);

                    if (streamList != null && !streamList.isEmpty()) {
                        return getDataRepo().appendToPlaylist(playlistEntity, streamList);
                    }

                    // Without songs the chain just emits the new id, so the success branch still
                    // runs.
                    return Maybe.just(playlistId);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(o -> {
                    showToastMessage(R.string.add_success);
                    dismissDialog();
                }, throwable -> {
                    // A SQLite constraint failure whose message mentions UNIQUE shows the
                    // already-collected message and is not printed. Any other error counts as a
                    // plain failure.
                    if (throwable instanceof SQLiteConstraintException && throwable.getMessage() != null
                            && throwable.getMessage().contains("UNIQUE")) {
                        showToastMessage(R.string.collect_existed);
                    } else {
                        showToastMessage(R.string.add_fail);
                        throwable.printStackTrace();
                    }

                    dismissDialog();
                });

    }

    public void updatePlaylist(PlaylistEntity playlistEntity, String name) {
        // The title is changed on the caller's entity before saving, so that object keeps the new
        // name even if the update fails.
        playlistEntity.setTitle(name);
        getDataRepo().updatePlaylist(playlistEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(() -> {
                    showToastMessage(R.string.add_success);
                    dismissDialog();
                }, throwable -> {
                    showToastMessage(R.string.add_fail);
                    dismissDialog();
                    throwable.printStackTrace();
                });
    }
}
