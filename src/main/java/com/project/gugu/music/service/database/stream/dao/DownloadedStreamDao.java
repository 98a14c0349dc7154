/*
 * Declares the reads and writes for downloaded streams, most returning Flowable lists, and leaves
 * every query to a subclass. Only upsert has a body here. It chains silentInsertInternal with the
 * update from BasicDao, so a subclass must supply both.
 */
package com.project.gugu.music.service.database.stream.dao;

import com.project.gugu.music.service.database.BasicDao;
import com.project.gugu.music.service.database.stream.model.DownloadedStreamEntity;
import com.project.gugu.music.service.entity.DownloadInfoModel;

import io.reactivex.Flowable;

import java.util.List;

/**
 * DAO of the `stream_downloaded` table; the joined queries with `streams` give DownloadInfoModel.
 */
public abstract class DownloadedStreamDao implements BasicDao<DownloadedStreamEntity> {

    /**
     * Package-private, so only a subclass in this package can implement it. upsert reaches update
     * only if this call returns without throwing when the row already exists.
     */
    abstract void silentInsertInternal(final DownloadedStreamEntity downloadedStreamEntity);

    abstract Long getStreamIdInternal(final String url);

    /**
     * Inserts the row, or, when a row with this stream id is already there, updates it. Returns
     * the stream id.
     */
    @Override
    public long upsert(DownloadedStreamEntity stream) {
        silentInsertInternal(stream);
        // Runs on every call, even right after a fresh insert, so a new row is written twice.
        update(stream);
        // The result is the stream uid already set on the entity, not an id read back from the
        // database, so the caller must set it before calling.
        return stream.getStreamUid();
    }

    @Override
    public abstract Flowable<List<DownloadedStreamEntity>> getAll();

    public abstract void deleteBatch(final long uid);

    public abstract int deleteStream(final long uid);

    public abstract int getDownloadedNumber();

    public abstract Flowable<List<DownloadedStreamEntity>> getStream(final long uid);

    public abstract Flowable<List<DownloadedStreamEntity>> getStream(final long uid, final String res);

    public abstract Flowable<List<DownloadedStreamEntity>> getStream(final String url);

    public abstract Flowable<List<DownloadInfoModel>> getDownloadInfo(final String url);

    public abstract DownloadInfoModel getDownloadInfoByVideoId(final String videoId);

    public abstract Flowable<List<DownloadInfoModel>> getDownloadedInfos();

    public abstract Flowable<List<DownloadInfoModel>> getDownloadInfoModels();
}
