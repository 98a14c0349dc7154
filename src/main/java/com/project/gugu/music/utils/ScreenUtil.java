/*
 * Reads screen metrics and sets a window's brightness.
 */
package com.project.gugu.music.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's dimension by name. 0 means not found, so the height is then 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置当前界面亮度 (0 ~ 1)
     */
    public static void setActivityBrightness(float brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Applies only to this window; -1 (BRIGHTNESS_OVERRIDE_NONE) returns control to the system
        // setting.
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }
}
