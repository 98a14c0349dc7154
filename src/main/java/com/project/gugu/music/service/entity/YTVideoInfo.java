package com.project.gugu.music.service.entity;

/**
 * Answer of RetrofitService.getVideoInfo; nothing in the app reads its fields.
 */
public class YTVideoInfo {
}
