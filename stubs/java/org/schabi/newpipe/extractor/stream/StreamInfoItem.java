package org.schabi.newpipe.extractor.stream;

/*
 * Stand-in for NewPipe Extractor's StreamInfoItem: not the real library. Placeholder written by
 * the database part with only the getters MusicEntity reads; the part that writes the extractor
 * stand-in replaces it.
 */
public class StreamInfoItem {
    private final String name;
    private final String url;
    private final String thumbnailUrl;
    private final String uploaderName;
    private final long duration;

    public StreamInfoItem(String name, String url, String thumbnailUrl, String uploaderName, long duration) {
        this.name = name;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.uploaderName = uploaderName;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getDuration() {
        return duration;
    }
}
