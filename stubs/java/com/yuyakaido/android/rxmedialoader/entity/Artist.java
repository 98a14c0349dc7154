/*
 * Stand-in for RxMediaLoader (com.yuyakaido.android.rxmedialoader): not the real library.
 * An artist of the device's audio: its media store id, name and number of files.
 */
package com.yuyakaido.android.rxmedialoader.entity;

public class Artist {
    private final long id;
    private final String name;
    private final int count;

    public Artist(long id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public int getCount() { return count; }
}
