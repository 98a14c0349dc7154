/*
 * Carries one video's title, channel title, video id, thumbnail URL and duration, all fixed at
 * construction. Only uid can change: it is 0 after construction and stays 0 until setUid assigns
 * it.
 */
package com.project.gugu.music.service.database.stream.model;

/**
 * A row of the `streams` table (one video, unique by video id). Parent of the rows in
 * `stream_downloaded` and `local_playlist_stream_join`.
 */
public class StreamEntity {

    private long uid;

    private String title;

    private String channelTitle;

    private String videoId;

    private String thumbnailUrl;

    private long duration;

    public StreamEntity(String title, String channelTitle, String videoId, String thumbnailUrl, long duration) {
        this.title = title;
        this.channelTitle = channelTitle;
        this.videoId = videoId;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
    }

    public long getUid() {
        return uid;
    }

    /**
     * This is the only setter, so uid is the only value that can change after construction.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getDuration() {
        return duration;
    }
}
