/*
 * Holds feature switches and ad settings as one object that Gson turns to and from JSON, stored
 * through PrefsUtils under a single key. getInstance lazily creates a default object whose field
 * initialisers act as fallbacks; init replaces it with the stored JSON, and saveInstance swaps in
 * a given object or rewrites the current one. Readers always go through the singleton, and the ad
 * getters substitute a fresh default bean or a built-in unit constant when a value is absent, so
 * the static ad accessors never return null.
 */
package com.project.gugu.music.service.entity;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.utils.AdConstants;
import com.project.gugu.music.utils.PrefsUtils;

/**
 * Gson maps each non-static field name to a JSON key, so renaming a field changes the stored and
 * parsed format; static fields such as INSTANCE and LOCK are not serialised.
 */
public class AppConfig {

    /**
     * Single preferences key under which the whole object is kept as one JSON string.
     */
    private static final String APP_CONFIG_PREF_KEY = "app_configs_json";

    /**
     * Initialisers like this one survive as defaults when the JSON lacks the key, because the
     * class has a no-arg constructor that Gson uses.
     */
    private boolean ad_enable = true;

    private boolean bb_enable = false;

    private boolean downloadable = false;

    private boolean geoIpEnabled = false;

    private AdConfigBean adConfig;

    private boolean checkAppVer = false;

    /**
     * url_follow_us and url_google_play have no setters and are filled only by deserialisation;
     * their getters return built-in URL literals when the value is null or empty.
     */
    private String url_follow_us;
    // Google play地址
    private String url_google_play;

    /* 是否开启下载错误记录 */
    private boolean logDLErrorEnabled = false;

    private int event_statistics = 0;
    /**
     * Gson keys follow the field names, so the JSON must use isUnderReview and isStrictMode, not
     * the setter-style underReview or strictMode.
     */
    private boolean isUnderReview = false;
    /* 是否使用严格模式 */
    private boolean isStrictMode = false;


    /**
     * Replaced wholesale by init and saveInstance(AppConfig), so a reference taken earlier from
     * getInstance keeps pointing at the old object.
     */
    private static AppConfig INSTANCE;
    private static final Object LOCK = new Object();


    private static int curIndex = -1;

    /**
     * Defaults to 5 when the stored JSON has no ad_limit key.
     */
    private int ad_limit = 5;

    /**
     * Creation is guarded by LOCK, but init and saveInstance assign INSTANCE without taking it.
     */
    public static AppConfig getInstance() {
        synchronized (LOCK) {
            if (INSTANCE == null) {
                INSTANCE = new AppConfig();
            }
            return INSTANCE;
        }
    }

    /**
     * Empty or missing stored JSON keeps the current instance; otherwise the parsed object
     * replaces it, so defaults hold only until this has run.
     */
    public void init() {
        final String configStr = PrefsUtils.getString(APP_CONFIG_PREF_KEY, "");
        if (!TextUtils.isEmpty(configStr)) {
            INSTANCE = AppConfig.fromJson(configStr);
        }
    }


    /**
     * Sets the in-memory instance first, then writes its JSON under APP_CONFIG_PREF_KEY.
     */
    public static void saveInstance(AppConfig appConfig) {
        INSTANCE = appConfig;
        PrefsUtils.putString(APP_CONFIG_PREF_KEY, AppConfig.toJson(appConfig));
    }

    /**
     * Persists INSTANCE as it stands, so values changed through setters on the singleton reach
     * storage only when this is called.
     */
    public static void saveInstance() {
        PrefsUtils.putString(APP_CONFIG_PREF_KEY, AppConfig.toJson(INSTANCE));
    }

    /**
     * A new Gson is created per call; keys absent from the JSON keep their initialiser values.
     */
    private static AppConfig fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, AppConfig.class);
    }

    private static String toJson(AppConfig appConfig) {
        Gson gson = new Gson();
        return gson.toJson(appConfig);
    }

    public boolean isAd_enable() {
        return ad_enable;
    }

    public void setAd_enable(boolean ad_enable) {
        this.ad_enable = ad_enable;
    }

    public boolean isBb_enable() {
        return bb_enable;
    }

    public void setBb_enable(boolean bb_enable) {
        this.bb_enable = bb_enable;
    }

    public boolean isDownloadable() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        return downloadable;
    }

    /**
     * Strict mode denies outright; otherwise review mode follows downloadable and normal mode
     * follows bb_enable. For example, isUnderReview true, downloadable false and bb_enable true
     * gives false.
     */
    public boolean hasPermission() {

        if (isStrictMode) return false;

        return isUnderReview ? isDownloadable() : isBb_enable();
    }

    public void setDownloadable(boolean isDownloadable) {
        this.downloadable = isDownloadable;
    }

    /**
     * A null adConfig yields a new default bean on every call, which is not stored, so setters
     * called on it are lost.
     */
    public AdConfigBean getAdConfig() {
        return adConfig == null ? new AdConfigBean() : adConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * banner 广告配置
     */
    public static AdConfigBean.AdBannerBean getBannerAd() {
        // Never null, since getAdConfig and each sub-bean getter fall back to new default objects;
        // the other three static ad accessors chain the same way.
        return AppConfig.getInstance().getAdConfig().getAd_banner();
    }

    /**
     * 插屏广告配置
     */
    public static AdConfigBean.AdInterstitialBean getInterstitialAd() {
        return AppConfig.getInstance().getAdConfig().getAd_interstitial();
    }

    /**
     * 原生广告配置
     */
    public static AdConfigBean.AdNativeBean getNativeAd() {
        return AppConfig.getInstance().getAdConfig().getAd_native();
    }

    /**
     * 激励广告配置
     */
    public static AdConfigBean.AdRewardedBean getRewardedAd() {
        return AppConfig.getInstance().getAdConfig().getAd_rewarded();
    }

    public boolean isCheckAppVer() {
        return checkAppVer;
    }

    public void setCheckAppVer(boolean checkAppVer) {
        this.checkAppVer = checkAppVer;
    }

    public boolean isGeoIpEnabled() {
        return geoIpEnabled;
    }

    public void setGeoIpEnabled(boolean geoIpEnabled) {
        this.geoIpEnabled = geoIpEnabled;
    }

    public boolean isLogDLErrorEnabled() {
        return logDLErrorEnabled;
    }

    public void setLogDLErrorEnabled(boolean logDLErrorEnabled) {
        this.logDLErrorEnabled = logDLErrorEnabled;
    }


    public int getEvent_statistics() {
        return event_statistics;
    }

    public void setEvent_statistics(int event_statistics) {
        this.event_statistics = event_statistics;
    }

    public String getUrl_follow_us() {
        return TextUtils.isEmpty(url_follow_us) ? "https://twitter.com/example_account" : url_follow_us;
    }

    public String getUrl_google_play() {
        return TextUtils.isEmpty(url_google_play) ? "https://play.google.com/store/apps/details?id=com.example.musicapp" : url_google_play;
    }

    public int getAd_limit() {
        return ad_limit;
    }

    public void setAd_limit(int ad_limit) {
        this.ad_limit = ad_limit;
    }

    public boolean isUnderReview() {
        return isUnderReview;
    }

    public void setUnderReview(boolean underReview) {
        isUnderReview = underReview;
    }

    public boolean isStrictMode() {
        return isStrictMode;
    }

    public void setStrictMode(boolean strictMode) {
        isStrictMode = strictMode;
    }

    /**
     * Parsed from the adConfig key; every field here likewise keeps its initialiser when the JSON
     * omits it.
     */
    public static class AdConfigBean {

        private boolean ad_enable = true;

        private AdBannerBean ad_banner;

        private AdInterstitialBean ad_interstitial;

        private AdNativeBean ad_native;

        private AdRewardedBean ad_rewarded;
        /* 广告展示间隔（毫秒） */
        private int impression_interval = 3 * 60 * 1000;

        /* 打开广告点击计数 */
        private boolean ad_click_statistics = false;

        /* 是否严格模式 */
        private boolean ad_strict_mode = true;

        public boolean isAd_under_review() {
            return ad_under_review;
        }

        public void setAd_under_review(boolean ad_under_review) {
            this.ad_under_review = ad_under_review;
        }

        /**
         * Placement after its accessors makes no difference to Gson, which reads and writes it as
         * ad_under_review.
         */
        private boolean ad_under_review = false;

        public boolean isAd_enable() {
            return ad_enable;
        }

        public void setAd_enable(boolean ad_enable) {
            this.ad_enable = ad_enable;
        }

        /**
         * Defaults to 180000 ms (3 × 60 × 1000) when the key is absent; the value is returned as
         * stored, with no lower bound applied.
         */
        public int getImpression_interval() {
            return impression_interval;
        }

        public void setImpression_interval(int impression_interval) {
            this.impression_interval = impression_interval;
        }

        /**
         * Each of the four sub-bean getters returns a new, unstored default instance when its
         * field is null, so later setters on that object are lost.
         */
        public AdBannerBean getAd_banner() {
            return ad_banner == null ? new AdBannerBean() : ad_banner;
        }

        public void setAd_banner(AdBannerBean ad_banner) {
            this.ad_banner = ad_banner;
        }

        public AdInterstitialBean getAd_interstitial() {
            return ad_interstitial == null ? new AdInterstitialBean() : ad_interstitial;
        }

        public void setAd_interstitial(AdInterstitialBean ad_interstitial) {
            this.ad_interstitial = ad_interstitial;
        }

        public AdNativeBean getAd_native() {
            return ad_native == null ? new AdNativeBean() : ad_native;
        }

        public void setAd_native(AdNativeBean ad_native) {
            this.ad_native = ad_native;
        }

        public AdRewardedBean getAd_rewarded() {
            return ad_rewarded == null ? new AdRewardedBean() : ad_rewarded;
        }

        public void setAd_rewarded(AdRewardedBean ad_rewarded) {
            this.ad_rewarded = ad_rewarded;
        }

        public boolean isAd_click_statistics() {
            return ad_click_statistics;
        }

        public void setAd_click_statistics(boolean ad_click_statistics) {
            this.ad_click_statistics = ad_click_statistics;
        }

        public boolean isAd_strict_mode() {
            return ad_strict_mode;
        }

        public void setAd_strict_mode(boolean ad_strict_mode) {
            this.ad_strict_mode = ad_strict_mode;
        }

        /**
         * unit_rectangle has no setter and is filled only from JSON; both unit getters fall back
         * to AdConstants.ADMOB_BANNER for null or empty strings.
         */
        public static class AdBannerBean {

            private int type = 0;

            /* 未设置时使用默认广告单元 */
            private String unit_default;

            private String unit_rectangle;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUnit_default() {
                if (TextUtils.isEmpty(unit_default)) return AdConstants.ADMOB_BANNER;
                return unit_default;
            }

            public String getUnit_rectangle() {
                if (TextUtils.isEmpty(unit_rectangle)) return AdConstants.ADMOB_BANNER;
                return unit_rectangle;
            }

            public void setUnit_default(String unit_default) {
                this.unit_default = unit_default;
            }
        }

        /**
         * enable defaults to true, and getUnit_default falls back to
         * AdConstants.ADMOB_INTERSTITIAL for null or empty values.
         */
        public static class AdInterstitialBean {
            /* type 为 1 时表示 AdStir */
            private int type = 0;
            private boolean enable = true;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Any type other than 1, including the default 0, gives false.
             */
            public boolean isAdStir() {
                return getType() == 1;
            }

            public String getUnit_default() {
                if (TextUtils.isEmpty(unit_default)) return AdConstants.ADMOB_INTERSTITIAL;
                return unit_default;
            }

            public void setUnit_default(String unit_default) {
                this.unit_default = unit_default;
            }

            private String unit_default;

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }

        public static class AdNativeBean {
            private int type = 0;
            /* 原生广告是否展示（默认展示） */
            private boolean enable = true;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Each placement has its own fallback for null or empty values: default uses
             * ADMOB_NATIVE_01, myMusic ADMOB_NATIVE_02 and search ADMOB_NATIVE_03.
             */
            public String getUnit_default() {
                if (TextUtils.isEmpty(unit_default)) {
                    return AdConstants.ADMOB_NATIVE_01;
                }
                return unit_default;
            }

            public String getUnit_myMusic() {
                if (TextUtils.isEmpty(unit_myMusic)) {
                    return AdConstants.ADMOB_NATIVE_02;
                }
                return unit_myMusic;
            }

            public String getUnit_search() {
                if (TextUtils.isEmpty(unit_search)) {
                    return AdConstants.ADMOB_NATIVE_03;
                }
                return unit_search;
            }

            public void setUnit_default(String unit_default) {
                this.unit_default = unit_default;
            }

            public void setUnit_myMusic(String unit_myMusic) {
                this.unit_myMusic = unit_myMusic;
            }

            public void setUnit_search(String unit_search) {
                this.unit_search = unit_search;
            }

            private String unit_default;
            private String unit_myMusic;
            private String unit_search;

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }

        /**
         * downloadLimit defaults to 20 and is not range-checked; the unit falls back to
         * AdConstants.ADMOB_REWARDED when null or empty.
         */
        public static class AdRewardedBean {
            private int type = 0;
            /* 下载限制 */
            private int downloadLimit = 20;
            /* 激励广告是否开启（默认开启） */
            private boolean enable = true;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getDownloadLimit() {
                return downloadLimit;
            }

            public void setDownloadLimit(int downloadLimit) {
                this.downloadLimit = downloadLimit;
            }

            public String getUnit_default() {
                if (TextUtils.isEmpty(unit_default)) return AdConstants.ADMOB_REWARDED;
                return unit_default;
            }

            public void setUnit_default(String unit_default) {
                this.unit_default = unit_default;
            }

            private String unit_default;

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }
    }
}
