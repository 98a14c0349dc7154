/*
 * Sends usage events to Firebase Analytics through static helpers, each building a Bundle of
 * string or int parameters and calling logEvent under a fixed or caller-given event name. The
 * analytics instance arrives in one of three ways: passed in by the caller, fetched with
 * FirebaseAnalytics.getInstance(context), or taken from MyApplication.getAnalytics().
 * eventUserPortrait and eventAdClicked also set user properties, and eventUserPortrait sets the
 * user id. It reads AppConfig feature flags and packs them into a bit mask. No state is kept
 * between calls.
 */
package com.project.gugu.music.service.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.utils.CommonUtil;

/**
 * Logging helpers for all Firebase Analytics logging. Adding consistency and
 * a single source of truth for all logging events.
 *
 */

public class AnalyticsHelper {

    /**
     * Event names only the helpers below log; they are private, so callers pick an event by
     * choosing a method rather than passing a name.
     */
    private static String SHOW_FM_FRAGMENT = "fm_fragment";
    private static String SHOW_DISCOVERY_FRAGMENT = "discovery_fragment";
    private static String SHOW_COLLECT_FRAGMENT = "collect_fragment";
    private static String SHOW_MINE_FRAGMENT = "mine_fragment";
    private static String CREATE_PLAYLIST = "create_playlist";
    private static String ADD_SONG_TO_PLAYLIST = "add_song_to_playlist";
    private static String ADD_SONG_TO_LOCAL_PLAYLIST = "add_song_to_local_playlist";
    private static String COLLECT_PLAYLIST = "collect_playlist";
    private static String IMPORT_YOUTUBE_PLAYLIST = "import_youtube_playlist";
    private static String CLICK_DISCOVERY_BANNER = "click_discovery_banner";
    private static String USER_SIGN_IN = "user_sign_in";
    private static String SHOW_DISCOVERY_PLAYLIST = "show_discovery_playlist";
    private static String SHOW_SEARCH_PLAYLIST = "show_search_playlist";
    private static String CLICK_FM_PLAYORPAUSE_FRAGMENT = "click_fm_play_pause_bottom";
    private static String SEARCH_HOT_KEYWORD = "search_hot_keyword";
    private static String SEARCH_USER_KEYWORD = "search_user_keyword";
    private static String CLICK_SAVE_DATA = "click_save_data";
    private static String CLICK_LOCK_SCREEN = "click_lock_screen";
    private static String CLICK_DOWNLOAD_STREAM = "click_download_stream";

    /**
     * Public names callers can hand to eventClickMenuItem as its param; within this class only
     * CLICK_AD and EVENT_DIVICEID_CHANGE are logged directly, by eventAdClicked and
     * eventDeviceIDChange.
     */
    public static final String CLICK_RATE = "click_rate";
    public static final String CLICK_FAQ = "click_FAQ";
    public static final String CLICK_NO_AD = "click_free_Ad";
    public static final String CLICK_CHECK_VERSION = "click_check_ver";

    public static final String CLICK_NO_AD_WATCHED = "click_watched_rewarded_ad";
    public static final String CLICK_GUIDE = "click_download_guide";
    public static final String CLICK_FOLLOW = "click_follow";
    public static final String CLICK_SHARE = "click_share";
    public static final String CLICK_AD = "event_click_Ad";
    public static final String CLICK_TIMER = "click_timer";
    public static final String CLICK_ABOUT = "click_about";

    public static final String EVENT_DIVICEID_CHANGE = "event_deviceId_change";

    /**
     * Distinct single bits (1, 2, 4) so flags can be OR-ed into one int; eventUserPortrait sets
     * only the first two.
     */
    public static final int USER_BG_ENABLED = 0x1;
    public static final int USER_DL_ENABLED = 0x1 << 1;
    public static final int USER_FIRST_REQ = 0x1 << 2;


    /**
     * Helpers like this log an empty Bundle, so only the event name and count reach analytics.
     */
    public static void eventShowFmFragment(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(SHOW_FM_FRAGMENT, bundle);
    }

    public static void eventShowDiscoveryFragment(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(SHOW_DISCOVERY_FRAGMENT, bundle);
    }

    public static void eventShowCollectFragment(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(SHOW_COLLECT_FRAGMENT, bundle);
    }

    public static void eventShowMineFragment(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(SHOW_MINE_FRAGMENT, bundle);
    }

    public static void eventShowDiscoveryPlaylist(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(SHOW_DISCOVERY_PLAYLIST, bundle);
    }

    public static void eventShowSearchPlaylist(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(SHOW_SEARCH_PLAYLIST, bundle);
    }

    public static void eventClickFmPlayOrPauseButtom(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(CLICK_FM_PLAYORPAUSE_FRAGMENT, bundle);
    }

    /**
     * Delegates with type "1", so every create_playlist event carries a type parameter.
     */
    public static void eventCreatePlaylist(FirebaseAnalytics mFirebaseAnalytics, String title) {
        eventCreatePlaylist(mFirebaseAnalytics, title, "1");
    }

    /**
     * Both title and type are sent as string parameters under the fixed keys "title" and "type".
     */
    public static void eventCreatePlaylist(FirebaseAnalytics mFirebaseAnalytics, String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        mFirebaseAnalytics.logEvent(CREATE_PLAYLIST, bundle);
    }

    public static void eventAddSongToPlaylist(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(ADD_SONG_TO_PLAYLIST, bundle);
    }

    public static void eventAddSongToLocalPlaylist(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(ADD_SONG_TO_LOCAL_PLAYLIST, bundle);
    }

    public static void eventCollectPlaylist(FirebaseAnalytics mFirebaseAnalytics, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        mFirebaseAnalytics.logEvent(COLLECT_PLAYLIST, bundle);
    }

    public static void eventImportYoutubePlaylist(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(IMPORT_YOUTUBE_PLAYLIST, bundle);
    }

    public static void eventClickDiscoveryBanner(FirebaseAnalytics mFirebaseAnalytics, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        mFirebaseAnalytics.logEvent(CLICK_DISCOVERY_BANNER, bundle);
    }

    public static void eventSignIn(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(USER_SIGN_IN, bundle);
    }

    public static void eventSearchHotKeyword(FirebaseAnalytics mFirebaseAnalytics, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        mFirebaseAnalytics.logEvent(SEARCH_HOT_KEYWORD, bundle);
    }

    public static void eventSearchUserKeyword(FirebaseAnalytics mFirebaseAnalytics, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        mFirebaseAnalytics.logEvent(SEARCH_USER_KEYWORD, bundle);
    }

    /**
     * This and the following context-based helpers look up the analytics instance from the Context
     * on each call instead of taking one from the caller.
     */
    public static void eventClickSaveData(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(CLICK_SAVE_DATA, bundle);
    }

    public static void eventClickLockScreen(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(CLICK_LOCK_SCREEN, bundle);
    }

    /**
     * param is used as the event name itself, so the caller decides what is logged; the public
     * CLICK_ constants fit here.
     */
    public static void eventClickMenuItem(Context context, String param) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(param, bundle);
    }

    /**
     * The bitrate argument is stored under the key "resolution", not "bitrate".
     */
    public static void eventDownloadFile(Context context, String bitrate) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("resolution", bitrate);
        mFirebaseAnalytics.logEvent(CLICK_DOWNLOAD_STREAM, bundle);
    }


    /**
     * Logs both device ids in one event so a change can be compared before and after.
     */
    public static void eventDeviceIDChange(Context context, String deviceId_before, String deviceId_after) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId_before", deviceId_before);
        bundle.putString("deviceId_after", deviceId_after);
        mFirebaseAnalytics.logEvent(EVENT_DIVICEID_CHANGE, bundle);

    }

    /**
     * Sets reviewer, background and download user properties plus the user id, then logs a
     * user_portrait event carrying the device id and a flag mask. The mask ORs USER_BG_ENABLED (1)
     * when isBb_enable() is true and USER_DL_ENABLED (2) when isDownloadable() is true; for
     * example both on gives 1|2 = 3, logged as "3", only download gives "2", and neither gives
     * "0".
     */
    public static void eventUserPortrait(boolean isReviewer) {
        FirebaseAnalytics mFirebaseAnalytics = MyApplication.getAnalytics();
        Bundle bundle = new Bundle();

        int bgFlag = AppConfig.getInstance().isBb_enable() ? USER_BG_ENABLED : 0;
        boolean downloadFlag = AppConfig.getInstance().isDownloadable();
        // Bit mask of the enabled features, reported as the user portrait
        int portrait = bgFlag;
        if (downloadFlag) {
            portrait |= USER_DL_ENABLED;
        }
        // User properties take strings, so booleans are sent as "true" or "false";
        // background_enabled is derived from bgFlag being nonzero, which matches isBb_enable().
        mFirebaseAnalytics.setUserProperty("gp_reviewer", isReviewer ? "true" : "false");
        mFirebaseAnalytics.setUserProperty("background_enabled", String.valueOf(bgFlag != 0));
        mFirebaseAnalytics.setUserProperty("download_enabled", String.valueOf(downloadFlag));

        // The user id is set before logEvent so this event and later ones are tied to the current
        // user.
        mFirebaseAnalytics.setUserId(MyApplication.getInstance().getCurrentUserId());
        bundle.putString("deviceId", CommonUtil.getUniquePsuedoID());
        bundle.putString("user_portrait", String.valueOf(portrait));
        mFirebaseAnalytics.logEvent("user_portrait", bundle);

    }

    /**
     * Stores the language as the "user_lang" user property on the application's analytics
     * instance.
     */
    private static void setUserLanguage(String language) {
        MyApplication.getAnalytics().setUserProperty("user_lang", language);
    }

    /**
     * Sets ad_malicious as a user property first, so it stays on the user for later events too.
     * The event then logs device id and platform as strings and type and count as ints under
     * CLICK_AD.
     */
    public static void eventAdClicked(String deviceId, String ad_platform, int ad_type,int ad_count,boolean malicious) {
        FirebaseAnalytics mFirebaseAnalytics = MyApplication.getAnalytics();
        mFirebaseAnalytics.setUserProperty("ad_malicious", String.valueOf(malicious));
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("platform", ad_platform);
        bundle.putInt("type", ad_type);
        bundle.putInt("count", ad_count);
        mFirebaseAnalytics.logEvent(CLICK_AD, bundle);

    }
}
