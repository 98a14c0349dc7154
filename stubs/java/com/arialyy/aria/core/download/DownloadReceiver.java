/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * What Aria.download(obj) gives: (un)registers obj's listener proxy, lists the download records and controls
 * them. The lists are fresh copies (never null) of the records, in the order they were made.
 * needRmListener is kept for callers that set it; unRegister always removes the listener.
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver {
    public boolean needRmListener;
    private final DownloadScheduler scheduler;
    private final Object obj;

    public DownloadReceiver(DownloadScheduler scheduler, Object obj) {
        this.scheduler = scheduler;
        this.obj = obj;
    }

    /** Finds the class "<obj's class name>$$DownloadListenerProxy", makes one and sets obj on it. */
    public void register() {
        scheduler.register(obj);
    }

    public void unRegister() {
        scheduler.unRegister(obj);
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(scheduler, url);
    }

    public DownloadEntity getDownloadEntity(String url) {
        return scheduler.getRecord(url);
    }

    public List<DownloadEntity> getTaskList() {
        return scheduler.getRecords(-1, false);
    }

    public List<AbsEntity> getTotalTaskList() {
        return new ArrayList<>(scheduler.getRecords(-1, false));
    }

    public List<DownloadEntity> getAllCompleteTask() {
        return scheduler.getRecords(AbsEntity.STATE_COMPLETE, false);
    }

    public List<DownloadEntity> getAllNotCompleteTask() {
        return scheduler.getRecords(AbsEntity.STATE_COMPLETE, true);
    }

    /** Starts (resumes) every record that is not complete and not queued or running. */
    public void resumeAllTask() {
        for (DownloadEntity entity : getAllNotCompleteTask()) scheduler.start(entity.getUrl(), null, null);
    }

    public void stopAllTask() {
        for (DownloadEntity entity : getTaskList()) scheduler.stop(entity.getUrl());
    }
}
