package com.project.gugu.music.mvvm.data.manager

import android.os.Environment
import java.io.File

/*
 * Placeholder written by the database part with only what StorageManager needs; the part that
 * owns this class replaces it with its own.
 */
object OldStorageManager {
    @JvmStatic
    fun getOldStorageRootDir(): File {
        return File(Environment.getExternalStorageDirectory(), "com.freemusic.offline.us")
    }

    @JvmStatic
    fun getLyricDir(): File {
        return File(getOldStorageRootDir(), "lyrics")
    }
}
