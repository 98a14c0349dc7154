/*
 * Stand-in for RxMediaLoader (com.yuyakaido.android.rxmedialoader): not the real library.
 * A directory that holds audio files of the media store: its name, full path and number of such files.
 */
package com.yuyakaido.android.rxmedialoader.entity;

public class Folder {
    private final String name;
    private final String path;
    private final int count;

    public Folder(String name, String path, int count) {
        this.name = name;
        this.path = path;
        this.count = count;
    }

    public String getName() { return name; }

    public String getPath() { return path; }

    public int getCount() { return count; }
}
