/*
 * Hosts the settings screen and seeds language defaults before it is shown. The static
 * initSettings can be called without an instance: it applies the XML defaults, maps the system
 * locale to a stored language value, and sets the application's current language. The activity
 * places MainSettingsFragment in the holder and swaps in sub-screens when a preference names a
 * fragment, keeping them on the back stack. Tapping the title repeatedly in quick succession
 * copies a device ID to the clipboard.
 */
package com.project.gugu.music.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.ui.activity.BaseAdActivity;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.ui.fragment.MainSettingsFragment;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.LanguageUtil;
import com.project.gugu.music.utils.ToastUtils;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设置页面Activity
 */
public class SettingActivity extends BaseAdActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    private long touchTime = 0;
    private int clickTimes = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Stores the mapped value only when app_language_key is absent, so a language the user already
     * chose is kept. The stored value and currentLanguage can differ: zh-HK stores "zh_TW" but
     * sets currentLanguage to "zh_HK", and other Chinese regions store "zh_CN" but set "zh_cn". A
     * non-Chinese locale such as fr-CA uses the bare language code "fr" for both.
     */
    public static void initSettings(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.main_settings, true);
        Locale locale = LanguageUtil.getSystemLocale();
        String languageValue = "";

        switch (locale.getLanguage()) {
            case "zh":
                if (locale.getCountry().equals("TW")) {
                    languageValue = "zh_TW";
                    MyApplication.getInstance().currentLanguage = languageValue;
                } else if (locale.getCountry().equals("HK")) {
                    languageValue = "zh_TW";
                    MyApplication.getInstance().currentLanguage = "zh_HK";
                } else {
                    languageValue = "zh_CN";
                    MyApplication.getInstance().currentLanguage = "zh_cn";
                }
                break;
            default:
                languageValue = locale.getLanguage();
                MyApplication.getInstance().currentLanguage = locale.getLanguage();
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String appLanguage = preferences.getString("app_language_key", null);
        if (appLanguage == null) {
            preferences.edit().putString("app_language_key", languageValue).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTopBanner(true);

        setActivityTitle(R.string.side_setting);

        findViewById(R.id.tv_title).setOnClickListener(this);

        // After a recreation the FragmentManager restores the fragment it already holds, so a new
        // one is added only on first creation to avoid stacking a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_holder, new MainSettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new Fragment
        final Fragment fragment = Fragment.instantiate(this, pref.getFragment(), pref.getExtras());

        // Replace the existing Fragment with the new Fragment
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.animator.custom_fade_in,
                        R.animator.custom_fade_out,
                        R.animator.custom_fade_in,
                        R.animator.custom_fade_out)
                .replace(R.id.fragment_holder, fragment)
                .addToBackStack(null)
                .commit();
        // Returning true tells the caller that this activity has handled the navigation itself.
        return true;
    }

    @Subscribe
    public void onEventBusListener(EventBusEvent event) {
        // Only events of type 3 refresh the cached language, reading it again through
        // LanguageUtil.
        if (event.getEventType() == 3) {
            MyApplication.getInstance().currentLanguage = LanguageUtil.getLanguageQuery(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_title:
                copyDeviceIdToClipboard();
                break;
        }
    }

    /**
     * touchTime marks the start of a 2000 ms window and is not moved by later taps in that window.
     * The first tap resets clickTimes to 0, and each later tap inside the window adds one. Five
     * taps within 2000 ms of the first therefore reach 4 and copy the ID. Any further tap in the
     * same window copies it again.
     */
    private void copyDeviceIdToClipboard() {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - touchTime >= 2000) {
            touchTime = timeMillis;
            clickTimes = 0;
        } else {
            clickTimes++;
        }

        if (clickTimes >= 4) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(CommonUtil.getUniquePsuedoID().trim());
            ToastUtils.show(this, "设备ID已经复制到剪切板");
        }
    }
}
