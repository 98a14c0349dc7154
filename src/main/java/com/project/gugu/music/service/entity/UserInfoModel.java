package com.project.gugu.music.service.entity;

import com.google.gson.Gson;
import com.project.gugu.music.utils.PrefsUtils;

/**
 * The signed-in user as the server gives it at login.
 * playlistVer is the server's version of the user's playlists; the local version is kept in the
 * preferences under getPlaylistVerKey() and is raised by every change made here.
 */
public class UserInfoModel {

    private String id;

    private String name;

    private String email;

    private String iconUrl;

    /** The server id of the user's favourites playlist. */
    private String favoriteMusic;

    private long playlistVer;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFavoriteMusic() {
        return favoriteMusic;
    }

    public long getPlaylistVer() {
        return playlistVer;
    }

    public String getPlaylistVerKey() {
        return "playlist_ver_" + id;
    }

    /** One more local change to the user's playlists. */
    public void increaseVer() {
        String key = getPlaylistVerKey();
        PrefsUtils.putLong(key, PrefsUtils.getLong(key, playlistVer) + 1);
    }

    /** The server now holds version ver of the playlists. */
    public void updateAndSavePlaylistVer(long ver) {
        playlistVer = ver;
        PrefsUtils.putLong(getPlaylistVerKey(), ver);
        PrefsUtils.putString("key_user_info", toJson());
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
