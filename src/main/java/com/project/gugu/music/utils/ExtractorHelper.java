package com.project.gugu.music.utils;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import io.reactivex.Single;

/**
 * YouTube data through the NewPipe extractor, as Rx sources that do their work when subscribed.
 * Only YouTube (service id 0) is used, and nothing is cached: every load is a fresh one.
 */
public final class ExtractorHelper {

    private ExtractorHelper() {
    }

    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url, boolean forceLoad) {
        return Single.fromCallable(() -> StreamInfo.getInfo(url));
    }

    public static Single<PlaylistInfo> getPlaylistInfo(final int serviceId, final String url, boolean forceLoad) {
        return Single.fromCallable(() -> PlaylistInfo.getInfo(url));
    }

    public static Single<ListExtractor.InfoItemsPage<StreamInfoItem>> getMorePlaylistItems(final int serviceId,
            final String url, final Page nextPage) {
        return Single.fromCallable(() -> PlaylistInfo.getMoreItems(url, nextPage));
    }
}
