/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * The base of the app's "<class>$$DownloadListenerProxy" classes: DownloadReceiver.register(obj) makes the
 * proxy of obj's class, hands it obj through setListener, and the scheduler calls these methods on the main
 * Looper. Methods a proxy leaves out do nothing.
 */
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {
    public void onPre(TASK task) {
    }

    public void onWait(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }

    public abstract void setListener(Object obj);
}
