/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * What load(url) gives: the settings of a new download and the commands on the record of that url.
 */
package com.arialyy.aria.core.download;

public class DownloadTarget {
    private final DownloadScheduler scheduler;
    private final String url;
    private String filePath;
    private String extendField;

    DownloadTarget(DownloadScheduler scheduler, String url) {
        this.scheduler = scheduler;
        this.url = url;
    }

    /** The full path of the file to write. */
    public DownloadTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** A caller's string kept with the record (DownloadEntity.getStr). */
    public DownloadTarget setExtendField(String str) {
        this.extendField = str;
        return this;
    }

    /**
     * Queues the download. A new record (or a complete one) downloads from the start; a stopped or failed one
     * continues from its partial file with a Range request.
     */
    public void start() {
        scheduler.start(url, filePath, extendField);
    }

    /** Stops the download; the partial file and the record stay, for start() to continue. */
    public void stop() {
        scheduler.stop(url);
    }

    /** Cancels the download and removes its record; the file goes too unless it is a complete one. */
    public void cancel() {
        cancel(false);
    }

    /** As cancel(), and with removeFile true a complete file is deleted as well. */
    public void cancel(boolean removeFile) {
        scheduler.cancel(url, removeFile);
    }

    /** Forgets the record (no callback); the file stays. */
    public void removeRecord() {
        scheduler.removeRecord(url);
    }

    /** Puts a record that is not complete and not downloading back to "stopped", ready to be started again. */
    public DownloadTarget resetState() {
        scheduler.resetState(url);
        return this;
    }
}
