package com.project.gugu.music.service.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * All playlists of a user on the server, with the version they carry.
 */
public class MyPlaylistsModel {

    private String uid;

    private long playlistVer;

    /** The user's favourites. */
    private YYPlaylist favorite;

    /** The user's other playlists. */
    private List<YYPlaylist> songlists;

    /** Playlists of the server the user collected. */
    private List<YYPlaylistInfo> collections;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getPlaylistVer() {
        return playlistVer;
    }

    public void setPlaylistVer(long playlistVer) {
        this.playlistVer = playlistVer;
    }

    public YYPlaylist getFavorite() {
        return favorite;
    }

    public void setFavorite(YYPlaylist favorite) {
        this.favorite = favorite;
    }

    public List<YYPlaylist> getSonglists() {
        return songlists;
    }

    public void setSonglists(List<YYPlaylist> songlists) {
        this.songlists = songlists;
    }

    public List<YYPlaylistInfo> getCollections() {
        return collections;
    }

    public void setCollections(List<YYPlaylistInfo> collections) {
        this.collections = collections;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
