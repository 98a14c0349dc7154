package com.project.gugu.music.service.database.stream.dao;

import com.project.gugu.music.service.database.BasicDao;
import com.project.gugu.music.service.database.stream.model.LocalPlaylistStreamEntity;
import com.project.gugu.music.service.entity.DownloadInfoModel;

import io.reactivex.Flowable;

import java.util.List;

/**
 * DAO of the `local_playlist_stream_join` table (which stream sits at which index of which
 * playlist).
 */
public abstract class LocalPlaylistStreamDao implements BasicDao<LocalPlaylistStreamEntity> {

    public abstract Long silentInsertInternal(final LocalPlaylistStreamEntity localPlaylistStream);

    /**
     * Inserts the row and returns its row id; when the (playlist, stream) pair is already there,
     * updates that row instead and returns -1.
     */
    @Override
    public long upsert(LocalPlaylistStreamEntity localPlaylistStream) {
        final Long id = silentInsertInternal(localPlaylistStream);
        if (id == null || id == -1) {
            update(localPlaylistStream);
            return -1;
        }
        return id;
    }

    @Override
    public abstract Flowable<List<LocalPlaylistStreamEntity>> getAll();

    public abstract void deleteBatch(final long playlistId);

    public abstract int deletePlaylistItem(final long playlistId, final long streamId);

    public abstract int getPlaylistStreamCount(final long playlistId);

    public abstract Flowable<Integer> getMaximumIndexOf(final long playlistId);

    public abstract Flowable<List<DownloadInfoModel>> getLocalStreamsOf(final long playlistId);
}
