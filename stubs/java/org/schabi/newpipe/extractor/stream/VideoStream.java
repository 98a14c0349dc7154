/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream extends Stream {

    /** Like "360p". */
    public final String resolution;
    private final boolean isVideoOnly;

    public VideoStream(String content, MediaFormat format, String resolution, boolean isVideoOnly) {
        super(content, format);
        this.resolution = resolution;
        this.isVideoOnly = isVideoOnly;
    }

    /** true when the stream has no sound. */
    public boolean isVideoOnly() {
        return isVideoOnly;
    }
}
