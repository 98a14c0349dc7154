/*
 * Robolectric tests of LanguageUtil on the app's default shared preferences: a saved language read
 * back as a locale, a stored code and a query value.
 */
package com.project.gugu.music.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    @Test
    public void chosenLanguageIsStoredAndGivesThatLocale() {
        Context app = RuntimeEnvironment.getApplication();
        LanguageUtil.saveSelectLanguage(app, "ja");

        Context localized = LanguageUtil.attachBaseContext(app);
        assertEquals(Locale.JAPANESE, localized.getResources().getConfiguration().getLocales().get(0));
        assertEquals("ja", LanguageUtil.getAppLanguage(app));
    }

    @Test
    public void oldLanguageCodesAreMigrated() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes the old hyphenated form straight under the preference key; commit is synchronous,
        // so the read below sees it and must return the underscore form.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("app_language_key", "zh-TW").commit();

        assertEquals("zh_TW", LanguageUtil.getAppLanguage(app));
        assertEquals("th_TH", languageQueryFor(app, "th"));
    }

    /**
     * Saves the language first, because the query is read back from the saved choice.
     */
    private static String languageQueryFor(Context app, String language) {
        LanguageUtil.saveSelectLanguage(app, language);
        return LanguageUtil.getLanguageQuery(app);
    }
}
