/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * The entry point: init(Context) once (the Application's onCreate) before objects that are no Context use
 * download(obj); a Context passed to download(obj) initialises it too.
 */
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.DownloadScheduler;

public final class Aria {
    private Aria() {
    }

    public static void init(Context context) {
        DownloadScheduler.init(context);
    }

    public static DownloadReceiver download(Object obj) {
        if (obj instanceof Context) init((Context) obj);
        return new DownloadReceiver(DownloadScheduler.get(), obj);
    }
}
