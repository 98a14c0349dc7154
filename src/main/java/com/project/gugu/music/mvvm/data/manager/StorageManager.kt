/*
 * Picks the directory where the app keeps its files. On Android 10 and later, when the app does
 * not use legacy external storage, it uses ScopedStorageManager; otherwise it uses
 * OldStorageManager. The database path is built on the root directory chosen here.
 */
package com.project.gugu.music.mvvm.data.manager

import android.content.Context
import android.os.Build
import android.os.Environment

import java.io.File

/**
 * for Android 10 Scoped Storage
 */
class StorageManager {
    companion object {
        fun getAppRootDir(context: Context): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                ScopedStorageManager.getExternalFilesDir(context).path
            } else {
                OldStorageManager.getOldStorageRootDir().path
            }
        }

        @JvmStatic
        fun getPersistenceDBPath(context: Context): String {
            return getAppRootDir(context) + File.separator + ".persistence.db"
        }

        @JvmStatic
        fun getLrcDir(context: Context): String {
            // This is the same version-and-legacy test as in getAppRootDir, so the lyric directory
            // and the root always follow the same storage scheme.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                ScopedStorageManager.getLyricStorageDir(context).path
            } else {
                OldStorageManager.getLyricDir().path
            }
        }
    }
}
