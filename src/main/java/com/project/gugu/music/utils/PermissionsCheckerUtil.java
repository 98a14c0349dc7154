/*
 * Checks the overlay permission and reports the result through a callback, which is called
 * synchronously, before canDrawOverlays returns.
 */
package com.project.gugu.music.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.project.gugu.music.R;

/**
 * 悬浮窗权限检查
 */
public class PermissionsCheckerUtil {

    public interface OnCheckedListener {
        void onChecked(boolean isGranted);
    }

    public static void canDrawOverlays(Activity activity, OnCheckedListener listener) {
        // Below Android M the overlay permission is granted at install, so the result is true
        // there without asking Settings.
        listener.onChecked(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity));
    }

    public static void showPopupEnablementToast(Context context) {
        ToastUtils.show(context, R.string.msg_popup_permission);
    }
}
