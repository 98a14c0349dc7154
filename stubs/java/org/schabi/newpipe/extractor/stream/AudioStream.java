/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream extends Stream {

    private final int averageBitrate;

    public AudioStream(String content, MediaFormat format, int averageBitrate) {
        super(content, format);
        this.averageBitrate = averageBitrate;
    }

    /** In kbit/s. */
    public int getAverageBitrate() {
        return averageBitrate;
    }
}
