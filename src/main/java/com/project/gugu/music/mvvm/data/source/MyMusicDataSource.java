package com.project.gugu.music.mvvm.data.source;

import com.project.gugu.music.service.database.collect.model.PlaylistEntity;

import io.reactivex.Completable;

/**
 * What the repository and its local and remote data sources have in common.
 */
public interface MyMusicDataSource {

    /**
     * Stores the playlist's changed fields (its title, for one).
     */
    Completable updatePlaylist(PlaylistEntity playlist);
}
