/*
 * Forwards each Aria task callback it receives to the matching package-private method of the
 * DownloadHelper handed to setListener, adding no logic of its own.
 */
package com.project.gugu.music.service.download;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

/**
 * 生成的下载监听器代理
 */

public final class DownloadHelper$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
    /**
     * Stays null until setListener runs, so any callback arriving earlier throws
     * NullPointerException.
     */
    private DownloadHelper obj;

    @Override public void onTaskCancel(final DownloadTask task) {
        obj.taskCancel(task);
    }

    @Override public void onPre(final DownloadTask task) {
        obj.onPre(task);
    }

    @Override public void onTaskStop(final DownloadTask task) {
        obj.taskStop(task);
    }

    @Override public void onTaskFail(final DownloadTask task, Exception e) {
        // The exception is dropped here; taskFail only ever sees the task.
        obj.taskFail(task);
    }

    @Override public void onTaskRunning(final DownloadTask task) {
        obj.taskRunning(task);
    }

    @Override public void onTaskComplete(final DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override public void onTaskStart(final DownloadTask task) {
        obj.taskStart(task);
    }

    @Override public void onTaskResume(final DownloadTask task) {
        obj.taskResume(task);
    }

    @Override public void setListener(final Object obj) {
        // The cast throws ClassCastException for any listener object that is not a DownloadHelper.
        this.obj = (DownloadHelper) obj;
    }
}
