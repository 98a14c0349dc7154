package com.project.gugu.music.mvvm.ui.local.bean;

import com.yuyakaido.android.rxmedialoader.entity.Album;
import com.yuyakaido.android.rxmedialoader.entity.Artist;
import com.yuyakaido.android.rxmedialoader.entity.Folder;
import com.yuyakaido.android.rxmedialoader.entity.Media;

/**
 * One row of the local music screen: a song (type 1), an album (2), an artist (3) or a folder (4)
 * read from the media store. Only the field that matches the type is set.
 */
public class LocalItem {

    private final int type;
    private Media media;
    private Album album;
    private Artist artist;
    private Folder folder;

    public LocalItem(int type, Media media) {
        this.type = type;
        this.media = media;
    }

    public LocalItem(int type, Album album) {
        this.type = type;
        this.album = album;
    }

    public LocalItem(int type, Artist artist) {
        this.type = type;
        this.artist = artist;
    }

    public LocalItem(int type, Folder folder) {
        this.type = type;
        this.folder = folder;
    }

    public Media getMedia() {
        return media;
    }

    public Album getAlbum() {
        return album;
    }

    public Artist getArtist() {
        return artist;
    }

    public Folder getFolder() {
        return folder;
    }
}
