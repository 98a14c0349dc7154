/*
 * Thin typed wrappers over the application's default SharedPreferences. Every read and write goes
 * through the same file, so keys such as app_deviceId are shared by all callers.
 */
package com.project.gugu.music.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.project.gugu.music.app.MyApplication;

/**
 * 默认 SharedPreferences 读写
 */
public class PrefsUtils {

    /**
     * Looked up on each call from the application context, so any caller reaches the same file
     * without holding a Context.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background. A read right after
        // the call already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        // Returns defValue when the key is absent.
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
