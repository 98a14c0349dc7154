package com.project.gugu.music.service.database.collect.model;

import java.util.Date;

/**
 * Placeholder so the server part compiles on its own: only the getters YYPlaylistInfo calls.
 * The database part writes the real Room entity; its version replaces this file.
 */
public class PlaylistEntity {

    private Date creationDate;
    private String title;
    private String thumbnailURL;
    private String describe;
    private long stream_count;
    private String playlist_id;
    private String user_id;
    private String playlist_type;

    public Date getCreationDate() {
        return creationDate;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getDescribe() {
        return describe;
    }

    public long getStream_count() {
        return stream_count;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPlaylist_type() {
        return playlist_type;
    }
}
