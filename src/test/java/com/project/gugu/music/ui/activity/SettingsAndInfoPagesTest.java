/*
 * Drives the settings screen and the info pages hosted by CommonActivity, one test per behaviour.
 * openPage builds CommonActivity with the "fragmentType" extra that picks the page it hosts. The
 * tests click views and read what the activity hands to Android: shared preferences, clipboard,
 * WebView URL, toasts and started intents. For feedback they poll the test server's store for the
 * posted record, and the last test posts an EventBus event to the lock screen and expects it to
 * finish.
 */
package com.project.gugu.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.project.gugu.music.R;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.testutil.AppLauncher;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndInfoPagesTest {
    /**
     * Application context shared by the tests for intents, preferences and the clipboard service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.url();
    }

    /**
     * fragmentType takes one of CommonActivity's SHOW_*_FRAGMENT constants, as the tests below
     * pass them.
     */
    private CommonActivity openPage(int fragmentType) {
        return Robolectric.buildActivity(CommonActivity.class,
                new Intent(app, CommonActivity.class).putExtra("fragmentType", fragmentType)).setup().get();
    }

    @Test
    public void changedLanguageIsStoredAndTheMainScreenShowsIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_holder);
        Preference language = fragment.findPreference("app_language_key");
        // callChangeListener runs only the preference's change listener with "ja", with no dialog.
        // The next assertion therefore requires that listener itself to write the value to the
        // default shared preferences.
        language.callChangeListener("ja");

        assertEquals("ja", PreferenceManager.getDefaultSharedPreferences(app).getString("app_language_key", null));
        AppLauncher.seedDiscoveryCache();
        // MainActivity is created only after the language is stored, so its navigation menu is
        // built with the new setting; 発見 is the discovery tab's label in that language.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("発見", main.navView.getMenu().findItem(R.id.nav_discovery).getTitle().toString());
    }

    @Test
    public void tappingTheSettingsTitleFiveTimesCopiesTheDeviceId() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Exactly five clicks; fewer clicks are not tested.
        for (int i = 0; i < 5; i++) settings.findViewById(R.id.tv_title).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is compared with a fresh call to getUniquePsuedoID, so that method must
        // return the same ID on every call.
        assertEquals(CommonUtil.getUniquePsuedoID(), clipboard.getText().toString());
    }

    @Test
    public void privacyPageLoadsItsAddress() {
        CommonActivity activity = openPage(CommonActivity.SHOW_PRIVACY_POLICY_FRAGMENT);
        WebView webView = activity.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL given to loadUrl, so the address the
        // privacy page asks for is checked without any network load.
        assertEquals("https://app-policies.example/policies/privacy/us.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        CommonActivity activity = openPage(CommonActivity.SHOW_FEEDBACK_FRAGMENT);
        // Submitting before any text is entered must be refused with the feedback_empty toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_content)).setText("The lyrics are out of sync");
        activity.findViewById(R.id.btn_submit).performClick();
        // The post reaches the server asynchronously, so the test polls the store's "feedback"
        // records until one carries exactly this content.
        MainLooperWait.until(() -> TestServer.server().getStore().posted("feedback").stream()
                .anyMatch(f -> f.get("content").getAsString().equals("The lyrics are out of sync")));
    }

    @Test
    public void aboutSharesTheAppsLink() {
        CommonActivity activity = openPage(CommonActivity.SHOW_ABOUT_FRAGMENT);
        activity.findViewById(R.id.tv_share).performClick();

        // The share tap starts a chooser. Its EXTRA_INTENT holds the ACTION_SEND intent, whose
        // text must contain the url_google_play value from AppConfig.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.getInstance().getUrl_google_play()));
    }

    @Test
    public void lockScreenClosesOnItsEvent() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        EventBus.getDefault().post(new EventBusEvent(10));
        // The assertion follows the post directly, so the lock screen's handler must have run
        // before post returned.
        assertTrue(lock.isFinishing());
    }
}
