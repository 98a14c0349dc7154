package com.project.gugu.music.mvvm.data.persistence;

import com.project.gugu.music.service.entity.DownloadInfoModel;

import java.util.Date;

/**
 * A row of the `download_stream` table: a song being or having been downloaded (unique per
 * video id), with its file and its download state (the downloader's state codes; 1 complete).
 */
public class DownloadStreamEntity {

    private long uid;

    private String videoId;

    private String title;

    private String channelTitle;

    private String thumbnailUrl;

    private long duration;

    private String format;

    private String streamUrl;

    private String filePath;

    private long fileSize;

    private int state;

    private int musicType;

    private Date creationDate;

    public DownloadStreamEntity() {
    }

    /**
     * The download of the given song into its local url (the file path).
     */
    public DownloadStreamEntity(DownloadInfoModel model, long fileSize, int state) {
        this.videoId = model.getVideoId();
        this.title = model.getTitle();
        this.channelTitle = model.getChannelTitle();
        this.thumbnailUrl = model.getThumbnailURL();
        this.duration = model.getDuration();
        this.format = model.getFormat();
        this.streamUrl = model.getStreamUrl();
        this.filePath = model.getLocalUrl();
        this.fileSize = fileSize;
        this.state = state;
        this.musicType = model.getMusicType();
        this.creationDate = model.getCreationAt() != null ? model.getCreationAt() : new Date();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
