/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.downloader;

public class Request {

    private final String httpMethod;
    private final String url;
    private final byte[] dataToSend;

    public Request(String httpMethod, String url, byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.dataToSend = dataToSend;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    /** The request body, or null. */
    public byte[] dataToSend() {
        return dataToSend;
    }
}
