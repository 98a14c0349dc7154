/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * The record of one HTTP download: url (its key), file path, the caller's extend field (getStr) and the
 * progress kept by DownloadScheduler.
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

import java.io.File;

public class DownloadEntity extends AbsEntity {
    private final String url;
    private String filePath;
    private String str;

    DownloadEntity(String url) {
        this.url = url;
    }

    @Override
    public String getKey() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return filePath == null ? null : new File(filePath).getName();
    }

    public String getStr() {
        return str;
    }

    int getPercent() {
        return fileSize > 0 ? (int) (currentProgress * 100 / fileSize) : 0;
    }

    void setFilePath(String filePath) { this.filePath = filePath; }

    void setStr(String str) { this.str = str; }

    void setState(int state) { this.state = state; }

    void setFileSize(long fileSize) { this.fileSize = fileSize; }

    void setCurrentProgress(long currentProgress) { this.currentProgress = currentProgress; }
}
