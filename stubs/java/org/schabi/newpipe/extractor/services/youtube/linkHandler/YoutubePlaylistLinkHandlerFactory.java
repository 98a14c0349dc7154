/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.net.URI;
import java.util.regex.Pattern;

/** Reads the playlist id out of the "list" parameter of a youtube.com URL (/playlist?list=, /watch?v=…&list=). */
public final class YoutubePlaylistLinkHandlerFactory {

    private static final YoutubePlaylistLinkHandlerFactory INSTANCE = new YoutubePlaylistLinkHandlerFactory();
    private static final Pattern PLAYLIST_ID = Pattern.compile("[a-zA-Z0-9_-]+");

    private YoutubePlaylistLinkHandlerFactory() {
    }

    public static YoutubePlaylistLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    public String getId(String url) throws ParsingException {
        URI uri = YoutubeUrls.parse(url);
        String host = YoutubeUrls.host(uri);
        if (!YoutubeUrls.isYoutube(host) && !host.equals("youtu.be")) {
            throw new ParsingException("Not a YouTube URL: " + url);
        }
        String id = YoutubeUrls.queryParam(uri, "list");
        if (id == null || !PLAYLIST_ID.matcher(id).matches()) {
            throw new ParsingException("No playlist id in " + url);
        }
        return id;
    }
}
