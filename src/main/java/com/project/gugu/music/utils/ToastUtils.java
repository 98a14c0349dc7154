/*
 * Shows short toasts, from a given Context or from the application's own.
 */
package com.project.gugu.music.utils;

import android.content.Context;
import android.widget.Toast;

import com.project.gugu.music.app.MyApplication;

public class ToastUtils {

    public static void show(Context context, String msg) {
        // The application context keeps the toast from holding a finished Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(String msg) {
        show(MyApplication.getAppContext(), msg);
    }
}
