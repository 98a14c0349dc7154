/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * What a listener callback is given: the live record plus its state and percent at the time of the event.
 */
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final DownloadEntity entity;
    private final int state;
    private final int percent;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
        this.state = entity.getState();
        this.percent = entity.getPercent();
    }

    public DownloadEntity getEntity() { return entity; }

    public DownloadEntity getDownloadEntity() { return entity; }

    public String getKey() { return entity.getKey(); }

    public String getTaskName() { return entity.getFileName(); }

    public String getFilePath() { return entity.getFilePath(); }

    public long getFileSize() { return entity.getFileSize(); }

    public int getState() { return state; }

    public int getPercent() { return percent; }
}
