/*
 * Sends HTTP requests for the NewPipe extractor through one shared OkHttp client that has a
 * 30-second read timeout. getInstance creates the single instance lazily under the class lock.
 * execute turns an extractor Request into an OkHttp call and returns the status, the message and
 * the whole body as text. getContentLength asks for a file's size with a HEAD request instead of
 * downloading the file.
 */
package com.project.gugu.music.service.download;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The HTTP client of the NewPipe extractor (NewPipe.init(DownloaderImpl.getInstance())), on OkHttp.
 */
public class DownloaderImpl extends Downloader {

    /**
     * This is null until the first getInstance call.
     */
    private static DownloaderImpl instance;

    private final OkHttpClient client;

    /**
     * The constructor is private, so callers can only get the shared client through getInstance.
     */
    private DownloaderImpl() {
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The method is synchronized, so two threads calling it at once cannot create two clients.
     */
    public static synchronized DownloaderImpl getInstance() {
        if (instance == null) {
            instance = new DownloaderImpl();
        }
        return instance;
    }

    /**
     * The size in bytes of the file at url, from the Content-Length of a HEAD request.
     */
    public long getContentLength(String url) throws IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().head().url(url).build();
        // The try-with-resources block closes the response, which releases its connection.
        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            String length = response.header("Content-Length");
            if (length == null) {
                throw new IOException("No Content-Length for " + url);
            }
            // Long.parseLong throws NumberFormatException when the header is not a plain number.
            return Long.parseLong(length);
        }
    }

    @Override
    public Response execute(Request request) throws IOException {
        byte[] data = request.dataToSend();
        // When data is null the request has no body, as a GET does; otherwise the bytes are sent
        // as octet-stream.
        RequestBody body = data == null ? null : RequestBody.create(MediaType.parse("application/octet-stream"), data);
        okhttp3.Request okRequest = new okhttp3.Request.Builder()
                .method(request.httpMethod(), body)
                .url(request.url())
                .build();
        try (okhttp3.Response response = client.newCall(okRequest).execute()) {
            ResponseBody responseBody = response.body();
            // The whole body is read into a string before the response closes; a null body becomes
            // "".
            String text = responseBody == null ? "" : responseBody.string();
            return new Response(response.code(), response.message(), text);
        }
    }
}
