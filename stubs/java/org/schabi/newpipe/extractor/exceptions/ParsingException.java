/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.exceptions;

public class ParsingException extends ExtractionException {

    public ParsingException(String message) {
        super(message);
    }

    public ParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
