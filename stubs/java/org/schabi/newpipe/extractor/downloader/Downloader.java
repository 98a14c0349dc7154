/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

/** The HTTP client the extractor fetches its data through; the app gives one to NewPipe.init. */
public abstract class Downloader {

    public Response get(String url) throws IOException {
        return execute(new Request("GET", url, null));
    }

    public abstract Response execute(Request request) throws IOException;
}
