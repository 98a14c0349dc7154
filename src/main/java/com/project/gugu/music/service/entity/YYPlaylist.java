package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * A playlist of the server with (a page of) its songs.
 */
public class YYPlaylist {

    /** The local id of the playlist while it is uploaded; not part of the JSON. */
    private transient long id;

    private YYPlaylistInfo infos;

    private List<SongsBean> songs;

    /** 1 when more songs follow this page, else 0. */
    private int hasMore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public YYPlaylistInfo getInfos() {
        return infos;
    }

    public void setInfos(YYPlaylistInfo infos) {
        this.infos = infos;
    }

    public List<SongsBean> getSongs() {
        return songs;
    }

    public void setSongs(List<SongsBean> songs) {
        this.songs = songs;
    }

    public int getHasMore() {
        return hasMore;
    }

    public static class SongsBean {

        /** The song's id: a YouTube video id, or the id of a free audio track. */
        private String sid;

        private String title;

        private String artist;

        private String coverUrl;

        /** In seconds. */
        private long duration;

        /** The audio file of a free track; null for a YouTube video. */
        private String downloadUrl;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public long getDuration() {
            return duration;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
