/*
 * Robolectric tests that call the AdHelper singleton directly, placing an interstitial in its
 * private field by reflection before a call and clearing it after each test.
 */
package com.project.gugu.music.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.project.gugu.music.testutil.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * AdHelper's full-screen ads as the screens ask for them; the ads stand-in never fills, so an ad on hand is set here,
 * as when one has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Before
    public void setUp() {
        TestServer.url();
    }

    /**
     * AdHelper.getInstance() is one object shared by all tests, so the ad a test sets is removed
     * here.
     */
    @After
    public void noAd() throws Exception {
        interstitial(null);
    }

    @Test
    public void theRewardAdAskedForWithNoScreenWhileNoneHasLoaded() {
        // Passes as long as the call returns without throwing while no ad is on hand and no screen
        // is given.
        AdHelper.getInstance().showRewardAd();
    }

    @Test
    public void theCallerGoesOnWhenTheInterstitialOnHandWaitsForItsInterval() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] shown = {0};
        int[] completed = {0};
        // The overridden setFullScreenContentCallback drops the callback, so a shown ad never
        // reports its dismissal; with the first call showing the ad, the one completion counted
        // comes from the second call going on without it.
        for (int i = 0; i < 2; i++) {
            interstitial(new InterstitialAd() {
                @Override
                public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                }

                @Override
                public void show(Activity activity) {
                    shown[0]++;
                }
            });
            AdHelper.getInstance().showInterstitialAd(activity, () -> completed[0]++);
        }

        assertEquals(1, shown[0]);
        assertEquals(1, completed[0]);
    }

    /**
     * Writes the private field by reflection; null clears it.
     */
    private static void interstitial(InterstitialAd ad) throws Exception {
        Field field = AdHelper.class.getDeclaredField("mAdMobInterstitial");
        field.setAccessible(true);
        field.set(AdHelper.getInstance(), ad);
    }
}
