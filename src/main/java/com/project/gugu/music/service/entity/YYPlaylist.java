package com.project.gugu.music.service.entity;

/*
 * Placeholder written by the database part so that MusicEntity compiles; the part that owns
 * this class replaces it with its own. SongsBean must keep the getters MusicEntity reads:
 * getSid(), getTitle(), getArtist(), getCoverUrl(), long getDuration(), getUrl() (the audio url
 * of a free track).
 */
public class YYPlaylist {

    public static class SongsBean {
        private String sid;
        private String title;
        private String artist;
        private String coverUrl;
        private long duration;
        private String url;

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

        public String getUrl() {
            return url;
        }
    }
}
