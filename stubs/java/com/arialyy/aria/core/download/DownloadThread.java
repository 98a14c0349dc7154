/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * One HTTP download (java.net.HttpURLConnection GET) into the record's file, run by DownloadScheduler's pool.
 * When continuing, it asks for "Range: bytes=<partial file length>-" and appends on a 206 answer (a 200 answer
 * starts the file over). Stop and cancel close the connection; the scheduler then keeps or drops the file.
 */
package com.arialyy.aria.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread implements Runnable {
    private static final long RUNNING_INTERVAL_NS = 1_000_000_000L;

    final DownloadEntity entity;
    private final DownloadScheduler scheduler;
    private final boolean resume;
    /** Guarded by the scheduler: the pool took it / it was stopped or cancelled before that. */
    boolean started;
    boolean withdrawn;
    private volatile boolean stopping;
    private volatile boolean cancelling;
    private volatile HttpURLConnection connection;

    DownloadThread(DownloadScheduler scheduler, DownloadEntity entity, boolean resume) {
        this.scheduler = scheduler;
        this.entity = entity;
        this.resume = resume;
    }

    /** Ends a started download: stop keeps the partial file, cancel drops it and the record. */
    void halt(boolean cancel) {
        if (cancel) cancelling = true; else stopping = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    @Override
    public void run() {
        if (!scheduler.begin(this)) return;
        try {
            if (download()) {
                scheduler.completed(entity);
            } else if (cancelling) {
                scheduler.cancelled(entity);
            } else {
                scheduler.stopped(entity);
            }
        } catch (Exception e) {
            if (cancelling) {
                scheduler.cancelled(entity);
            } else if (stopping) {
                scheduler.stopped(entity);
            } else {
                scheduler.failed(entity, e);
            }
        } finally {
            HttpURLConnection c = connection;
            if (c != null) c.disconnect();
        }
    }

    /** True when the whole body was written, false when stopped or cancelled before. */
    private boolean download() throws IOException {
        File file = new File(entity.getFilePath());
        long offset = resume && file.exists() ? file.length() : 0;
        HttpURLConnection c = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
        connection = c;
        if (stopping || cancelling) return false;
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        if (offset > 0) c.setRequestProperty("Range", "bytes=" + offset + "-");
        int code = c.getResponseCode();
        if (code >= 400) throw new IOException("HTTP " + code + " for " + entity.getUrl());
        if (code != HttpURLConnection.HTTP_PARTIAL) offset = 0;
        String length = c.getHeaderField("Content-Length");
        entity.setFileSize(length == null ? 0 : offset + Long.parseLong(length));
        entity.setCurrentProgress(offset);
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        scheduler.running(entity, offset > 0);
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
            byte[] buffer = new byte[8192];
            long reported = System.nanoTime();
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (stopping || cancelling) return false;
                out.write(buffer, 0, n);
                entity.setCurrentProgress(entity.getCurrentProgress() + n);
                long now = System.nanoTime();
                if (now - reported >= RUNNING_INTERVAL_NS) {
                    reported = now;
                    scheduler.progress(entity);
                }
            }
        }
        if (entity.getFileSize() > 0 && entity.getCurrentProgress() < entity.getFileSize()) {
            throw new IOException("connection closed at " + entity.getCurrentProgress() + " of " + entity.getFileSize());
        }
        return true;
    }
}
