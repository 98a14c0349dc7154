package com.yuyakaido.android.rxmedialoader.entity;

/*
 * Stand-in for RxMediaLoader's Media entity: not the real library. Placeholder written by the
 * database part with only the getters MusicEntity.fromLocalMedia reads; the part that writes the
 * RxMediaLoader stand-in replaces it.
 */
public class Media {
    private final long id;
    private final String title;
    private final String artist;
    private final String path;
    private final long duration;
    private final long size;

    public Media(long id, String title, String artist, String path, long duration, long size) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }
}
