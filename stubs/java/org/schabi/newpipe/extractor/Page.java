/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor;

import java.io.Serializable;

/** Where the next items of a list are fetched from. */
public class Page implements Serializable {

    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static boolean isValid(Page page) {
        return page != null && page.url != null && !page.url.isEmpty();
    }
}
