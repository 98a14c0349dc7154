package com.project.gugu.music.service.database.stream.model;

import java.util.Date;

/**
 * A row of the `local_playlist_stream_join` table: one stream (streams.uid) at a position of
 * one playlist (created_playlist.id).
 */
public class LocalPlaylistStreamEntity {

    private long playlistUid;

    private long streamUid;

    private int index;

    public Date creationAt;

    public LocalPlaylistStreamEntity(long playlistUid, long streamUid, Date creationAt, int index) {
        this.playlistUid = playlistUid;
        this.streamUid = streamUid;
        this.creationAt = creationAt;
        this.index = index;
    }

    public long getPlaylistUid() {
        return playlistUid;
    }

    public long getStreamUid() {
        return streamUid;
    }

    public int getIndex() {
        return index;
    }
}
