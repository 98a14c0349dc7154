package com.project.gugu.music.service.entity;

/**
 * Answer of RetrofitService.getNormalPlaylist; nothing in the app reads its fields.
 */
public class NormalPlaylistModel {
}
