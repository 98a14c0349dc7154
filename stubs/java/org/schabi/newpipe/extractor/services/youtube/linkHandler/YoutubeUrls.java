/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/** URL parts shared by the two link handlers. */
final class YoutubeUrls {

    private YoutubeUrls() {
    }

    static URI parse(String url) throws ParsingException {
        if (url == null || url.trim().isEmpty()) {
            throw new ParsingException("No URL");
        }
        String s = url.trim();
        if (!s.contains("://")) {
            s = "https://" + s;
        }
        try {
            URI uri = new URI(s);
            if (uri.getHost() == null) {
                throw new ParsingException("No host in " + url);
            }
            return uri;
        } catch (URISyntaxException e) {
            throw new ParsingException("Not a URL: " + url, e);
        }
    }

    /** host without "www.", "m." or "music.", in lower case */
    static String host(URI uri) {
        String host = uri.getHost().toLowerCase();
        for (String prefix : new String[]{"www.", "m.", "music."}) {
            if (host.startsWith(prefix)) {
                host = host.substring(prefix.length());
            }
        }
        return host;
    }

    static boolean isYoutube(String host) {
        return host.equals("youtube.com") || host.equals("youtube-nocookie.com");
    }

    /** The value of a query parameter, or null. */
    static String queryParam(URI uri, String name) {
        String query = uri.getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
