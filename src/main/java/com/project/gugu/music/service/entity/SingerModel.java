package com.project.gugu.music.service.entity;

import java.util.List;

public class SingerModel {

    private List<ArtistsBean> artists;

    public List<ArtistsBean> getArtists() {
        return artists;
    }

    public static class ArtistsBean {

        private String id;

        private String name;

        private String coverUrl;

        /** The id of the playlist that holds the artist's songs (song_list_id of v2/playlists). */
        private String pid;

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getPid() {
            return pid;
        }
    }
}
