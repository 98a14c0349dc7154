/*
 * Caches lyric text on disk as one .lrc file per video id in the storage manager's lyric
 * directory. saveLyric writes it unless the file exists and override is false, and
 * getLocalLyricFile reads it back as a Maybe.
 */
package com.project.gugu.music.utils

import android.util.Log
import com.project.gugu.music.app.MyApplication
import com.project.gugu.music.mvvm.data.manager.StorageManager
import io.reactivex.Maybe
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException

class LyricUtil {
    companion object {
        private fun getLrcFile(videoId: String): File {
            return File(StorageManager.getLrcDir(MyApplication.getAppContext()), "$videoId.lrc")
        }

        /**
         * IO failures are printed and swallowed, so callers cannot tell that a write failed.
         */
        private fun writeLrcToLoc(videoId: String, lrcContent: String) {
            try {
                FileUtils.write(getLrcFile(videoId), lrcContent)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        private fun isLrcFileExist(videoId: String): Boolean {
            return getLrcFile(videoId).exists()
        }

        fun getLocalLyricFile(videoId: String): Maybe<String> {
            // defer delays the existence check and the read until subscription.
            return Maybe.defer {
                val lrcFile = getLrcFile(videoId)
                if (lrcFile.exists()) {
                    val lyric = FileUtils.readFileToString(lrcFile)
                    if (lyric != null) {
                        return@defer Maybe.just(lyric)
                    }
                }
                // A missing file becomes an error with a message-less Throwable rather than an
                // empty Maybe.
                return@defer Maybe.error(Throwable())
            }
        }

        @JvmOverloads
        fun saveLyric(lyric: String?, videoId: String, override: Boolean = false) {
            if (lyric == null) {
                return
            }
            // Without override the first save wins: saving twice keeps the first text.
            if (isLrcFileExist(videoId) && !override) {
                return
            }
            writeLrcToLoc(videoId, lyric)
            Log.d("LyricUtil", "保存歌词：$videoId.lyric")
        }
    }
}
