/*
 * Forwards close-system-dialogs broadcasts to one listener, but only when the reason extra is the
 * home key or recent apps; other actions and reasons are ignored.
 */
package com.project.gugu.music.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听 Home 键 / 最近任务键
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * A single listener that each set call replaces; while it is null, broadcasts are dropped.
     */
    private HomeWatcherListener mListener;

    public interface HomeWatcherListener {
        void onHomeKeyEventListener(String type);
    }

    public void setHomeWatcherListener(HomeWatcherListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) return;
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        // Calling equals on the constants handles a missing reason extra, which is null here.
        if (mListener != null && (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)
                || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason))) {
            mListener.onHomeKeyEventListener(reason);
        }
    }
}
