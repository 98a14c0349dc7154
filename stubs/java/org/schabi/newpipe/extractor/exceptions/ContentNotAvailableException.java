/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.exceptions;

/** The video or playlist does not exist. */
public class ContentNotAvailableException extends ParsingException {

    public ContentNotAvailableException(String message) {
        super(message);
    }
}
