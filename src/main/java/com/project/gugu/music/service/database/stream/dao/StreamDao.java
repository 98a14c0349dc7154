package com.project.gugu.music.service.database.stream.dao;

import com.project.gugu.music.service.database.BasicDao;
import com.project.gugu.music.service.database.stream.model.StreamEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * DAO of the `streams` table. A stream is matched by its video id; an existing row is updated
 * in place (never replaced), so the rows that refer to it keep their parent.
 */
public abstract class StreamDao implements BasicDao<StreamEntity> {

    abstract Long getStreamIdInternal(final String videoId);

    @Override
    public long upsert(StreamEntity stream) {
        final Long streamIdInternal = getStreamIdInternal(stream.getVideoId());
        if (streamIdInternal == null) {
            return insert(stream);
        } else {
            stream.setUid(streamIdInternal);
            update(stream);
            return streamIdInternal;
        }
    }

    @Override
    public List<Long> upsertAll(Collection<StreamEntity> streams) {
        final List<Long> streamIds = new ArrayList<>(streams.size());
        for (StreamEntity stream : streams) {
            streamIds.add(upsert(stream));
        }
        return streamIds;
    }

    @Override
    public abstract Flowable<List<StreamEntity>> getAll();
}
