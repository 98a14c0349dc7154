package com.project.gugu.music.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.project.gugu.music.app.MyApplication;

/**
 * Placeholder so the server part compiles on its own: only the members AppConfig and UserInfoModel call.
 * The app-shell part writes the real PrefsUtils; its version replaces this file.
 */
public class PrefsUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
