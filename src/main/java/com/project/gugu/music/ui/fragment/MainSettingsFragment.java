/*
 * Builds the main settings screen from `R.xml.main_settings` and shows or hides items according to
 * debug mode and the `AppConfig` download switch. A language choice is written straight to the
 * default preferences. When the value differs from the language read at creation, a
 * `ChangeLanguageEvent` is posted, the activity is recreated and `PlayManager` is told of the
 * change.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;

import androidx.preference.Preference;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.player.PlayManager;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.eventbus.events.ChangeLanguageEvent;
import com.project.gugu.music.utils.LanguageUtil;

import org.greenrobot.eventbus.EventBus;

public class MainSettingsFragment extends BasePreferenceFragment {
    public static final boolean DEBUG = MyApplication.DEBUG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This value is taken once per creation and compared against each new choice, so picking
        // the current language does nothing beyond storing it.
        currentLanguageValue = LanguageUtil.getAppLanguage(getContext());
        findPreference("app_language_key").setOnPreferenceChangeListener(languagePreferenceChange);
        // The float window option appears only when `AppConfig` reports downloads as enabled; the
        // two options below it appear only in `DEBUG` builds.
        findPreference("enable_float_window").setVisible(AppConfig.getInstance().isDownloadable());
        findPreference("enable_debugMode_key").setVisible(DEBUG);
        findPreference("enable_download_key").setVisible(DEBUG);
    }

    private String currentLanguageValue;

    private Preference.OnPreferenceChangeListener languagePreferenceChange = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            final String language = newValue.toString();
            // Two separate edits write a change flag and the chosen value, so later code can tell
            // that the language was switched.
            defaultPreferences.edit().putBoolean("key_language_change", true).apply();
            defaultPreferences.edit().putString("app_language_key", language).apply();

            if (!newValue.equals(currentLanguageValue) && getActivity() != null) {
                EventBus.getDefault().post(new ChangeLanguageEvent(language));
                getActivity().recreate();

                PlayManager.notifyLanguageChanged();
            }
            // Returning false stops the preference from saving the value itself; the value is
            // stored only by the writes above.
            return false;
        }
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.main_settings);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        preference.getKey().equals("enable_float_window");
        return super.onPreferenceTreeClick(preference);
    }
}
