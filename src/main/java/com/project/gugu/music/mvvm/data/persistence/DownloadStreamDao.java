/*
 * Room DAO for download streams that adds upserts keyed by video id on top of BasicDao, using
 * package-private hooks for a silent bulk insert and a video-id-to-uid lookup.
 */
package com.project.gugu.music.mvvm.data.persistence;

import com.project.gugu.music.service.database.BasicDao;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadStreamDao implements BasicDao<DownloadStreamEntity> {

    abstract void silentInsertAllInternal(final List<DownloadStreamEntity> streams);

    abstract Long getStreamIdInternal(final String videoId);

    @Override
    public long upsert(DownloadStreamEntity stream) {
        final Long streamIdInternal = getStreamIdInternal(stream.getVideoId());
        if (streamIdInternal == null) {
            return insert(stream);
        } else {
            stream.setUid(streamIdInternal);
            update(stream);
            return streamIdInternal;
        }
    }


    public List<Long> upsertAll(List<DownloadStreamEntity> streams) {
        // After this bulk insert, every video id is expected to have a row, so a missing id is
        // treated as an illegal state.
        silentInsertAllInternal(streams);

        final List<Long> streamIds = new ArrayList<>(streams.size());

        for (DownloadStreamEntity st : streams) {
            Long id = getStreamIdInternal(st.getVideoId());
            if (id == null) {
                throw new IllegalStateException("StreamID cannot be null just after insertion.");
            }
            streamIds.add(id);
            // Each entity gets its stored uid, so the following update writes its fields onto the
            // matching row. The returned ids keep the input order.
            st.setUid(id);
        }

        update(streams);
        return streamIds;
    }

    @Override
    public abstract Flowable<List<DownloadStreamEntity>> getAll();

    public abstract Flowable<List<DownloadStreamEntity>> getStreamById(final long streamId);

    public abstract Flowable<List<DownloadStreamEntity>> getStreamByVideoId(final String videoId);


    public abstract Flowable<List<DownloadStreamEntity>> getStreamByPath(final String path);

    public abstract int deleteStream(final String videoId);

    public abstract Flowable<List<DownloadStreamEntity>> getStreamBy(String title, String filePath);
}
