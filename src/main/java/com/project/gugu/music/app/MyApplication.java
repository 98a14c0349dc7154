/*
 * Application entry point that wires up app-wide services in onCreate and exposes them through
 * static accessors backed by the single instance. onCreate stores the instance and derives a test
 * device id. It then initialises Firebase, config, settings, ads, the extractor and the download
 * libraries, and registers foreground tracking and a screen on/off receiver. The class also
 * carries in-memory UI flags and a current user, which is restored lazily from preferences or set
 * directly.
 */
package com.project.gugu.music.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.download.DownloadHelper;
import com.project.gugu.music.service.download.DownloaderImpl;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.ui.activity.SettingActivity;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.PrefsUtils;

import org.schabi.newpipe.extractor.NewPipe;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class MyApplication extends Application {
    /**
     * Checked by AppOpenAdManager before logging; false turns that logging off.
     */
    public static final boolean DEBUG = false;

    /* AdMob/UMP 测试设备 id (ANDROID_ID 的 MD5) */
    public static String testDeviceId = "";

    /**
     * Set in onCreate; before that, getAppContext and every accessor built on it throw
     * NullPointerException.
     */
    private static MyApplication instance;

    public String currentLanguage;
    public boolean isScreenOff = false;
    public long becameForegroundTime = 0;

    private boolean settingLanguage = false;
    private boolean locked = false;
    private UserInfoModel currentUser;
    private boolean userLoaded = false;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getTestDeviceId() {
        return testDeviceId;
    }

    public static RetrofitService getApiService() {
        return Injection.provideRetrofitService(getAppContext());
    }

    public static MyMusicRepository getRepository() {
        return Injection.provideMyMusicRepository(getAppContext());
    }

    public static FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(getAppContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initializer runs, so the static accessors work from inside those
        // calls.
        instance = this;
        // ANDROID_ID may be null, in which case md5 gives an empty id.
        testDeviceId = md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        FirebaseApp.initializeApp(this);

        AppConfig.getInstance().init();
        SettingActivity.initSettings(this);
        AdHelper.init(this);
        // The extractor is handed the app's downloader singleton to carry out its network
        // requests.
        NewPipe.init(DownloaderImpl.getInstance());
        Aria.init(this);
        DownloadHelper.init(this);

        // Stamps becameForegroundTime each time the started-activity count goes from 0 to 1.
        ForegroundCallbacks.init(this).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                becameForegroundTime = System.currentTimeMillis();
            }

            @Override
            public void onBecameBackground() {
            }
        });

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_SCREEN_OFF sets the flag to true and ACTION_SCREEN_ON sets it to false.
                isScreenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            }
        }, screenFilter);
    }

    private static String md5(String text) {
        if (text == null) return "";
        try {
            // getBytes uses the platform default charset, and any exception from the digest
            // returns an empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so a digest
            // that starts with a zero byte still gives 32 hex digits; the result is upper-cased
            // with a fixed locale.
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isBackground() {
        return ForegroundCallbacks.get().isBackground();
    }

    public void setSettingLanguage(boolean settingLanguage) {
        this.settingLanguage = settingLanguage;
    }

    public boolean isSettingLanguage() {
        return settingLanguage;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * 当前登录用户, 首次读取时从 key_user_info 恢复; 未登录为 null
     */
    public UserInfoModel getCurrentUser() {
        // userLoaded is set before reading, so preferences are consulted at most once. An empty or
        // absent key_user_info leaves the user null until setCurUserInfo is called.
        if (!userLoaded) {
            userLoaded = true;
            String json = PrefsUtils.getString("key_user_info", "");
            if (!TextUtils.isEmpty(json)) {
                currentUser = new Gson().fromJson(json, UserInfoModel.class);
            }
        }
        return currentUser;
    }

    public String getCurrentUserId() {
        UserInfoModel user = getCurrentUser();
        // Falls back to the literal id tryout when no user is present.
        return user == null ? "tryout" : String.valueOf(user.getId());
    }

    public void setCurUserInfo(UserInfoModel userInfo) {
        // Marks the user as loaded, so a later getCurrentUser returns this value instead of
        // reading preferences; nothing is written to preferences here.
        userLoaded = true;
        currentUser = userInfo;
    }
}
