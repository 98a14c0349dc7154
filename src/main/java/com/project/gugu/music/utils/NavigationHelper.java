/*
 * Starts screens, the browser and the share sheet with Intents, and hands playlists to PlayManager
 * with a play type chosen by the caller's method. Only the source kind differs between the three
 * play methods: the list, start index and playlist id pass through unchanged.
 */
package com.project.gugu.music.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.player.PlayManager;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.SearchActivity;

import java.util.ArrayList;

/**
 * 页面跳转与播放入口
 */
public class NavigationHelper {
    /**
     * Key under which SearchActivity receives the query.
     */
    public static final String EXTRA_SEARCH_QUERY = "search_query";

    /* 播放类型, 与 WindowPlayerService 一致: 0 本地文件, 1 YouTube, 3 音频地址 */
    private static final int TYPE_LOCAL = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_AUDIO = 3;

    public static void openSearch(Context context, String query) {
        Intent intent = new Intent(context, SearchActivity.class);
        // A null or empty query adds no extra, so the search screen opens blank.
        if (!TextUtils.isEmpty(query)) intent.putExtra(EXTRA_SEARCH_QUERY, query);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-Activity context such as a service or the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        // CommonActivity chooses which fragment to show from this extra.
        intent.putExtra("fragmentType", CommonActivity.SHOW_PRIVACY_POLICY_FRAGMENT);
        context.startActivity(intent);
    }

    public static void openShare(Context context) {
        // The shared text is the app name, a space, and the store link from AppConfig.
        share(context, context.getString(R.string.app_name) + " " + AppConfig.getInstance().getUrl_google_play());
    }

    public static void openShare(Context context, MusicEntity music) {
        share(context, music.getTitle() + " https://www.youtube.com/watch?v=" + music.getVideoId());
    }

    private static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser always asks the user, even when a default share app is set.
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void playVideos(Context context, ArrayList<MusicEntity> list, int index, String playlistId) {
        // index is the song to start from within list.
        PlayManager.playPlaylist(context, list, index, playlistId, TYPE_VIDEO);
    }

    public static void playAudios(Context context, ArrayList<MusicEntity> list, int index, String playlistId) {
        PlayManager.playPlaylist(context, list, index, playlistId, TYPE_AUDIO);
    }

    public static void playVideosLocal(Context context, ArrayList<MusicEntity> list, int index, String playlistId) {
        PlayManager.playPlaylist(context, list, index, playlistId, TYPE_LOCAL);
    }
}
