/*
 * Relays each Aria download lifecycle callback for `DownloadTask` to the matching package-private
 * handler on a `DownloadingFragment`, which updates its list and buttons. `setListener` has to run
 * before any callback arrives, because every relay method dereferences the stored fragment.
 */
package com.project.gugu.music.ui.fragment;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

/**
 * Forwards Aria download callbacks to {@link DownloadingFragment}.
 */
public final class DownloadingFragment$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  /**
   * Target of every relay, set only through setListener; it stays null until then.
   */
  private DownloadingFragment obj;

  public void onTaskCancel(final DownloadTask task) {
    obj.taskCancel(task);
  }

  public void onPre(final DownloadTask task) {
    obj.onPre(task);
  }

  public void onTaskStop(final DownloadTask task) {
    obj.taskStop(task);
  }

  public void onWait(final DownloadTask task) {
    obj.onWait(task);
  }

  /**
   * Only the task reaches the fragment, so the failure's exception is not passed along.
   */
  public void onTaskFail(final DownloadTask task, Exception e) {
    obj.taskFail(task);
  }

  public void onTaskRunning(final DownloadTask task) {
    obj.taskRunning(task);
  }

  public void onTaskComplete(final DownloadTask task) {
    obj.taskComplete(task);
  }

  public void onTaskStart(final DownloadTask task) {
    obj.taskStart(task);
  }

  public void onTaskResume(final DownloadTask task) {
    obj.taskResume(task);
  }

  /**
   * Casts without checking, so passing anything other than a `DownloadingFragment` throws
   * `ClassCastException`.
   */
  public void setListener(final Object obj) {
    this.obj=(DownloadingFragment) obj;
  }
}
