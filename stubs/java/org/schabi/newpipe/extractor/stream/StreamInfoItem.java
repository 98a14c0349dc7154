/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

/** A video in a list. */
public class StreamInfoItem implements Serializable {

    private final String url;
    private final String name;
    private final String uploaderName;
    private final String thumbnailUrl;
    private final long duration;

    public StreamInfoItem(String url, String name, String uploaderName, String thumbnailUrl, long duration) {
        this.url = url;
        this.name = name;
        this.uploaderName = uploaderName;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }
}
