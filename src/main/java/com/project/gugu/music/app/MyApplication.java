package com.project.gugu.music.app;

import android.app.Application;

/**
 * Placeholder so the server part compiles on its own: only what AppConfig and PrefsUtils call.
 * The app-shell part writes the real MyApplication; its version replaces this file.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
