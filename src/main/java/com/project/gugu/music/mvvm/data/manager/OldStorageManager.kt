package com.project.gugu.music.mvvm.data.manager

import android.os.Environment

import java.io.File

/**
 * Storage paths before Android 10, or with legacy external storage: plain folders on the shared
 * external storage, written through java.io.File.
 */
class OldStorageManager {
    companion object {
        private const val APP_FOLDER = "com.freemusic.offline.us"

        /**
         * The app's own folder on external storage; it holds the persistence database and lyrics and
         * outlives a reinstall.
         */
        @JvmStatic
        fun getOldStorageRootDir(): File {
            return mkdirs(File(Environment.getExternalStorageDirectory(), APP_FOLDER))
        }

        /**
         * Downloads go to the app's folder in the public Downloads directory, the same place that
         * ScopedStorageManager copies finished downloads to.
         */
        @JvmStatic
        fun getDownloadStorageDir(): File {
            return mkdirs(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APP_FOLDER))
        }

        @JvmStatic
        fun getLyricDir(): File {
            return mkdirs(File(getOldStorageRootDir(), "lyric"))
        }

        private fun mkdirs(dir: File): File {
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }
    }
}
