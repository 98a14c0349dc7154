/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.net.URI;
import java.util.regex.Pattern;

/** Reads the video id out of youtube.com/watch?v=, youtu.be/, /embed/, /shorts/, /live/ and /v/ URLs. */
public final class YoutubeStreamLinkHandlerFactory {

    private static final YoutubeStreamLinkHandlerFactory INSTANCE = new YoutubeStreamLinkHandlerFactory();
    private static final Pattern VIDEO_ID = Pattern.compile("[a-zA-Z0-9_-]{11}");

    private YoutubeStreamLinkHandlerFactory() {
    }

    public static YoutubeStreamLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    public String getId(String url) throws ParsingException {
        URI uri = YoutubeUrls.parse(url);
        String host = YoutubeUrls.host(uri);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String id = null;
        if (host.equals("youtu.be")) {
            id = firstSegment(path);
        } else if (YoutubeUrls.isYoutube(host)) {
            if (path.equals("/watch") || path.equals("/watch/")) {
                id = YoutubeUrls.queryParam(uri, "v");
            } else {
                for (String prefix : new String[]{"/embed/", "/shorts/", "/live/", "/v/"}) {
                    if (path.startsWith(prefix)) {
                        id = firstSegment(path.substring(prefix.length() - 1));
                    }
                }
            }
        } else {
            throw new ParsingException("Not a YouTube URL: " + url);
        }
        if (id == null || !VIDEO_ID.matcher(id).matches()) {
            throw new ParsingException("No video id in " + url);
        }
        return id;
    }

    private static String firstSegment(String path) {
        String rest = path.startsWith("/") ? path.substring(1) : path;
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }
}
