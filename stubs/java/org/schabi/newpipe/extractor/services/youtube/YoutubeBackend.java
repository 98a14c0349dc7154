/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.services.youtube;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the stand-in gets its YouTube data: the app's server (system property "music.server"),
 * GET youtube/streams/<videoId> and youtube/playlist/<playlistId>, fetched with NewPipe's Downloader.
 */
public final class YoutubeBackend {

    private YoutubeBackend() {
    }

    private static String server() {
        return System.getProperty("music.server", "http://127.0.0.1:8080/");
    }

    public static String streamsUrl(String videoId) {
        return server() + "youtube/streams/" + videoId;
    }

    public static String playlistUrl(String playlistId) {
        return server() + "youtube/playlist/" + playlistId;
    }

    public static JsonObject fetch(String url) throws IOException, ExtractionException {
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) {
            throw new ExtractionException("NewPipe.init was not called");
        }
        // The real extractor has no such class and reads YouTube itself, while this stub asks the
        // server for ready JSON, turning a 404 into ContentNotAvailableException and any other
        // code from 400 up into ExtractionException.
        Response response = downloader.get(url);
        if (response.responseCode() == 404) {
            throw new ContentNotAvailableException("Not available: " + url);
        }
        if (response.responseCode() >= 400) {
            throw new ExtractionException("HTTP " + response.responseCode() + " " + response.responseMessage()
                    + " for " + url);
        }
        try {
            return JsonParser.parseString(response.responseBody()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ParsingException("Could not parse the answer of " + url, e);
        }
    }

    /** {"items": [{url, name, uploaderName, thumbnailUrl, duration}…], "nextPage": url or null} */
    public static ListExtractor.InfoItemsPage<StreamInfoItem> fetchPlaylistPage(Page page)
            throws IOException, ExtractionException {
        JsonObject json = fetch(page.getUrl());
        try {
            List<StreamInfoItem> items = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                items.add(new StreamInfoItem(item.get("url").getAsString(), item.get("name").getAsString(),
                        item.get("uploaderName").getAsString(), item.get("thumbnailUrl").getAsString(),
                        item.get("duration").getAsLong()));
            }
            JsonElement next = json.get("nextPage");
            Page nextPage = next == null || next.isJsonNull() ? null : new Page(next.getAsString());
            return new ListExtractor.InfoItemsPage<>(items, nextPage);
        } catch (RuntimeException e) {
            throw new ParsingException("Could not read the playlist page " + page.getUrl(), e);
        }
    }
}
