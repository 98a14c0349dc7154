/*
 * Stand-in for RxMediaLoader (com.yuyakaido.android.rxmedialoader): not the real library.
 * An album of the device's audio: its media store id, name, artist, number of files and album art Uri.
 */
package com.yuyakaido.android.rxmedialoader.entity;

import android.net.Uri;

public class Album {
    private final long id;
    private final String name;
    private final String artist;
    private final int count;
    private final Uri coverUri;

    public Album(long id, String name, String artist, int count, Uri coverUri) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.count = count;
        this.coverUri = coverUri;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public String getArtist() { return artist; }

    public int getCount() { return count; }

    public Uri getCoverUri() { return coverUri; }
}
