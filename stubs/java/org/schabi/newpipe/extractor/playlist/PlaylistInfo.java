/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubeBackend;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubePlaylistLinkHandlerFactory;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/** A playlist with its first page of videos. */
public class PlaylistInfo implements Serializable {

    private final List<StreamInfoItem> relatedItems;
    private final Page nextPage;

    private PlaylistInfo(List<StreamInfoItem> relatedItems, Page nextPage) {
        this.relatedItems = relatedItems;
        this.nextPage = nextPage;
    }

    public static PlaylistInfo getInfo(String url) throws IOException, ExtractionException {
        String id = YoutubePlaylistLinkHandlerFactory.getInstance().getId(url);
        ListExtractor.InfoItemsPage<StreamInfoItem> first =
                YoutubeBackend.fetchPlaylistPage(new Page(YoutubeBackend.playlistUrl(id)));
        return new PlaylistInfo(first.getItems(), first.getNextPage());
    }

    /** The page of the playlist at url that page points to. */
    public static ListExtractor.InfoItemsPage<StreamInfoItem> getMoreItems(String url, Page page)
            throws IOException, ExtractionException {
        YoutubePlaylistLinkHandlerFactory.getInstance().getId(url);
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("No page to fetch");
        }
        return YoutubeBackend.fetchPlaylistPage(page);
    }

    public List<StreamInfoItem> getRelatedItems() {
        return relatedItems;
    }

    public Page getNextPage() {
        return nextPage;
    }
}
