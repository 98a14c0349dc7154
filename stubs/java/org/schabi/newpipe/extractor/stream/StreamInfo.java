/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor): only the members the app calls, answered by
 * the project's stub server (stubs/backend) through the Downloader given to NewPipe.init. Not the real library.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.services.youtube.YoutubeBackend;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The streams of one video. */
public class StreamInfo implements Serializable {

    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();

    private StreamInfo() {
    }

    public static StreamInfo getInfo(String url) throws IOException, ExtractionException {
        // Only YouTube video URLs work here, because the id comes from the YouTube link handler,
        // whereas the real StreamInfo.getInfo(url) picks the service with NewPipe.getServiceByUrl
        // and so also serves other services.
        String id = YoutubeStreamLinkHandlerFactory.getInstance().getId(url);
        JsonObject json = YoutubeBackend.fetch(YoutubeBackend.streamsUrl(id));
        StreamInfo info = new StreamInfo();
        try {
            for (JsonElement e : json.getAsJsonArray("audioStreams")) {
                JsonObject s = e.getAsJsonObject();
                MediaFormat format = MediaFormat.getFromMimeType(s.get("mimeType").getAsString());
                if (format != null) {
                    info.audioStreams.add(new AudioStream(s.get("url").getAsString(), format,
                            s.get("averageBitrate").getAsInt()));
                }
            }
            for (JsonElement e : json.getAsJsonArray("videoStreams")) {
                JsonObject s = e.getAsJsonObject();
                MediaFormat format = MediaFormat.getFromMimeType(s.get("mimeType").getAsString());
                if (format != null) {
                    info.videoStreams.add(new VideoStream(s.get("url").getAsString(), format,
                            s.get("resolution").getAsString(), s.get("videoOnly").getAsBoolean()));
                }
            }
        } catch (RuntimeException e) {
            throw new ParsingException("Could not read the streams of " + id, e);
        }
        return info;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
