/*
 * Stores the user's language code in default shared preferences under app_language_key and applies
 * it as a Locale. getAppLanguage reads the code, falling back to the device code and rewriting
 * older stored forms. getLocaleByLanguage maps the code through mAllLanguages. attachBaseContext
 * returns a new context carrying that locale. saveSelectLanguage stores the code first, then
 * setApplicationLanguage updates the application resources in place.
 */
package com.project.gugu.music.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

/**
 * 多语言设置
 */

public class LanguageUtil {
    /**
     * Keys are the codes kept in preferences. Only these five resolve to a fixed locale, and th
     * gets the country TH.
     */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(7) {{
        put("en", Locale.ENGLISH);
        put("zh_CN", Locale.SIMPLIFIED_CHINESE);
        put("zh_TW", Locale.TRADITIONAL_CHINESE);
        put("ja", Locale.JAPANESE);
        put("th", new Locale("th", "TH"));
    }};

    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * 获取App语言
     */
    public static String getAppLanguage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, the device code is used; e.g. a zh-CN device yields zh, which the
        // check below turns into zh_CN and saves.
        String currLang = sp.getString("app_language_key", getLanguageCode());

        // Legacy values jp, zh and zh-TW are rewritten to keys of mAllLanguages and saved, so
        // later reads return the new form directly.
        if (currLang.equals("jp")) {
            currLang = "ja";
            sp.edit().putString("app_language_key", currLang).apply();
        }

        if (currLang.equals("zh")) {
            currLang = "zh_CN";
            sp.edit().putString("app_language_key", currLang).apply();
        }

        if (currLang.equals("zh-TW")) {
            currLang = "zh_TW";
            sp.edit().putString("app_language_key", currLang).apply();
        }

        return currLang;
    }
    /**
     * 用户手动设置语言
     */
    public static void saveSelectLanguage(Context context, String newLanguage) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("app_language_key", newLanguage)
                .apply();

        setApplicationLanguage(context);
    }

    public static String getLanguageQuery(Context context) {
        String currLang = getAppLanguage(context);

        // Only Thai is sent with a country suffix; other codes pass through unchanged.
        return currLang.equals("th") ? "th_TH" : currLang;
    }

    public static Locale getSystemLocale(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, the first entry of the default locale list is used.
            return LocaleList.getDefault().get(0);
        } else{
            return Locale.getDefault();
        }
    }

    public static String getLanguageCode() {
        Locale local = getSystemLocale();
        String lang = local.getLanguage();
        String country = local.getCountry();

        // Both Taiwan and Hong Kong map to zh_TW; any other locale yields only its language, e.g.
        // pt-BR gives pt.
        return lang.equals("zh") && (country.equals("TW") || country.equals("HK")) ? "zh_TW" : lang;
    }

    /**
     * 此处用于拿到使用App语言的Context
     */
    public static Context attachBaseContext(Context context) {
        Locale newLocale = getLocaleByLanguage(context, getAppLanguage(context));

        // Besides returning a new context, this changes the process-wide default locale.
        Locale.setDefault(newLocale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(newLocale);

        context = context.createConfigurationContext(config);
        return context;
    }

    /**
     * 设置当前App语言
     */
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(context, getAppLanguage(context));
        // The application's own Configuration is modified and pushed through updateConfiguration,
        // so later lookups through the application resources use the new locale.
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList =  new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * 获取语言标识对应的国际化
     */
    private static Locale getLocaleByLanguage(Context context, String language) {
        // Codes outside mAllLanguages, e.g. fr, fall back to the system locale.
        return isSupportLanguage(language) ? mAllLanguages.get(language) : getSystemLocale();

    }
}
