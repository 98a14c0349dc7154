/*
 * Stand-in for RxMediaLoader (com.yuyakaido.android.rxmedialoader): not the real library.
 * One audio file of the device's media store (MediaStore.Audio.Media); duration in ms, size in bytes,
 * path is the file's path (the DATA column).
 */
package com.yuyakaido.android.rxmedialoader.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class Media {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    private final long id;
    private final String title;
    private final String artist;
    private final long artistId;
    private final String album;
    private final long albumId;
    private final long duration;
    private final long size;
    private final String path;

    public Media(long id, String title, String artist, long artistId, String album, long albumId,
                 long duration, long size, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.artistId = artistId;
        this.album = album;
        this.albumId = albumId;
        this.duration = duration;
        this.size = size;
        this.path = path;
    }

    public long getId() { return id; }

    public String getTitle() { return title; }

    public String getArtist() { return artist; }

    public long getArtistId() { return artistId; }

    public String getAlbum() { return album; }

    public long getAlbumId() { return albumId; }

    public long getDuration() { return duration; }

    public long getSize() { return size; }

    public String getPath() { return path; }

    /** The content Uri of this file in the media store. */
    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** The media store's album art for this file's album. */
    public Uri getCoverUri() {
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }
}
