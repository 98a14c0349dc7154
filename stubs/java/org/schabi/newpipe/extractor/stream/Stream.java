/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

import java.io.Serializable;

public abstract class Stream implements Serializable {

    private final String content;
    private final MediaFormat format;

    protected Stream(String content, MediaFormat format) {
        this.content = content;
        this.format = format;
    }

    /** The URL the stream is downloaded from. */
    public String getContent() {
        return content;
    }

    public MediaFormat getFormat() {
        return format;
    }
}
