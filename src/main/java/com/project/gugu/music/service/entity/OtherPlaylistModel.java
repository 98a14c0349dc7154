/*
 * Holds the carousel's list of SlideShowVO items plus three playlist summaries, each with a getter
 * and a setter. A SlideShowVO is fixed once built and exposes its cover URL, title and video id.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * The discovery page's carousel and its three featured playlists.
 */
public class OtherPlaylistModel {

    /**
     * This is null until setSlideshowVOs is called or something fills it.
     */
    private List<SlideShowVO> slideshowVOs;

    /**
     * The three playlist summaries below are each independent and may be null when not filled.
     */
    private YYPlaylistInfo hotSongList;

    private YYPlaylistInfo newSongList;

    private YYPlaylistInfo weekTopList;

    public List<SlideShowVO> getSlideshowVOs() {
        return slideshowVOs;
    }

    public void setSlideshowVOs(List<SlideShowVO> slideshowVOs) {
        this.slideshowVOs = slideshowVOs;
    }

    public YYPlaylistInfo getHotSongList() {
        return hotSongList;
    }

    public void setHotSongList(YYPlaylistInfo hotSongList) {
        this.hotSongList = hotSongList;
    }

    public YYPlaylistInfo getNewSongList() {
        return newSongList;
    }

    public void setNewSongList(YYPlaylistInfo newSongList) {
        this.newSongList = newSongList;
    }

    public YYPlaylistInfo getWeekTopList() {
        return weekTopList;
    }

    public void setWeekTopList(YYPlaylistInfo weekTopList) {
        this.weekTopList = weekTopList;
    }

    /**
     * One picture of the carousel: a video to play.
     */
    public static class SlideShowVO {

        /**
         * Type has no getter, so it is set only through the constructor and is not readable from
         * outside this class.
         */
        private int type;

        private String coverUrl;

        private String title;

        private String videoId;

        /**
         * All four values are fixed here; SlideShowVO has no setters.
         */
        public SlideShowVO(int type, String coverUrl, String title, String videoId) {
            this.type = type;
            this.coverUrl = coverUrl;
            this.title = title;
            this.videoId = videoId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
