/*
 * Plain JUnit tests of ExtractorHelper against the test server. startServer runs once, calling
 * TestServer.url() and pointing NewPipe at the app's DownloaderImpl, so the extractor's requests
 * go through the app's downloader. Each test blocks on the Rx source returned for a stream, a
 * paged playlist or an unknown video.
 */
package com.project.gugu.music.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.project.gugu.music.service.download.DownloaderImpl;
import com.project.gugu.music.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ExtractorHelperTest {

    @BeforeClass
    public static void startServer() {
        TestServer.url();
        NewPipe.init(DownloaderImpl.getInstance());
    }

    @Test
    public void streamInfoOfAVideoGivesAudioFilesToDownload() throws Exception {
        String videoId = TestServer.server().getStore().songIds().get(0);

        StreamInfo info = ExtractorHelper.getStreamInfo(0, "http://youtube.com/watch?v=" + videoId, true)
                .blockingGet();

        AudioStream m4a = null;
        for (AudioStream stream : info.getAudioStreams()) {
            // Keeps the last M4A stream with an average bitrate of at least 128; if none matches,
            // m4a stays null and the test fails on the next line.
            if (stream.getFormat() == MediaFormat.M4A && stream.getAverageBitrate() >= 128) m4a = stream;
        }
        // The length the downloader reports must equal the bytes actually served.
        long size = DownloaderImpl.getInstance().getContentLength(m4a.getContent());
        byte[] bytes;
        try (InputStream in = new URL(m4a.getContent()).openStream()) {
            bytes = in.readAllBytes();
        }
        assertEquals(size, bytes.length);
        // A WAV file starts with the ASCII bytes RIFF, which is what the served file must begin
        // with.
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
    }

    @Test
    public void youtubePlaylistIsReadPageByPage() {
        String listId = TestServer.server().getStore().youtubePlaylistIds().get(0);
        String url = "https://www.youtube.com/playlist?list=" + listId;

        PlaylistInfo info = ExtractorHelper.getPlaylistInfo(0, url, true).blockingGet();
        List<StreamInfoItem> items = new ArrayList<>(info.getRelatedItems());
        Page next = info.getNextPage();
        // Page.isValid is false for a null page or one without a URL, so the loop ends after the
        // last page.
        while (Page.isValid(next)) {
            ListExtractor.InfoItemsPage<StreamInfoItem> page =
                    ExtractorHelper.getMorePlaylistItems(0, url, next).blockingGet();
            items.addAll(page.getItems());
            next = page.getNextPage();
        }

        // All twelve items must be gathered across the pages, and index 11 is the last of them.
        assertEquals(12, items.size());
        assertTrue(items.get(0).getUrl().startsWith("https://www.youtube.com/watch?v="));
        assertFalse(items.get(11).getName().isEmpty());
    }

    @Test
    public void unknownVideoFailsTheExtraction() {
        // test() subscribes a TestObserver, and awaitDone waits up to ten seconds; the first
        // recorded error is checked, with its text as the failure message.
        Throwable error = ExtractorHelper.getStreamInfo(0, "https://youtu.be/AAAAAAAAAAA", true)
                .test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0);

        assertTrue(String.valueOf(error), error instanceof org.schabi.newpipe.extractor.exceptions.ExtractionException);
    }
}
