/*
 * Serializable record of one download entry: the source video, stream format and size, local path,
 * download flag and position, compared and copied by value.
 */
package com.project.gugu.music.service.entity

import java.io.Serializable
import java.util.Date

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor for this class.
 */
data class DownloadInfoModel(
    var uid: Long=0,
    var title: String? = null,
    var channelTitle: String? = null,
    var videoId: String? = null,
    var thumbnailURL: String? = null,
    var duration: Long=0,
    var streamUid: Long=0,
    var format: String? = null,
    var resolution: String? = null,
    var size: String? = null,
    var streamUrl: String? = null,
    var localUrl: String? = null,
    var isDownloaded: Boolean=false,
    var creationAt: Date? = null,
    var index: Int=0,
    var musicType: Int=0
) : Serializable
