/*
 * Holds one download record for a stream: the stream's uid, format, resolution, size text, remote
 * and local URLs and a downloaded flag, all fixed by the constructor. Only the creation time and
 * the index can be changed afterwards, through their setters.
 */
package com.project.gugu.music.service.database.stream.model;

import java.util.Date;

/**
 * A row of the `stream_downloaded` table: the download of one row of `streams`
 * (streamUid = streams.uid).
 */
public class DownloadedStreamEntity {

    private long streamUid;

    private String format;

    private String resolution;

    /**
     * Size is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String size;

    private String streamUrl;

    private String localUrl;

    /**
     * There is no setter, so a record built with false stays false.
     */
    private boolean isDownloaded;

    /**
     * The constructor does not set this, so it is null until setCreationAt is called.
     */
    private Date creationAt;

    /**
     * The constructor does not set this either, so it is 0 until setIndex is called.
     */
    private int index;

    public DownloadedStreamEntity(long streamUid, String format, String resolution, String size,
                                  String streamUrl, String localUrl, boolean isDownloaded) {
        this.streamUid = streamUid;
        this.format = format;
        this.resolution = resolution;
        this.size = size;
        this.streamUrl = streamUrl;
        this.localUrl = localUrl;
        this.isDownloaded = isDownloaded;
    }

    public long getStreamUid() {
        return streamUid;
    }

    public String getFormat() {
        return format;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSize() {
        return size;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public Date getCreationAt() {
        return creationAt;
    }

    public void setCreationAt(Date creationAt) {
        this.creationAt = creationAt;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
