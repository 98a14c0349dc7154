/*
 * Caches at most one app-open ad and loads a new one when none is held or the held one is older
 * than four hours. It shows the ad over a given activity. Except when an ad is already on screen,
 * showAdIfAvailable ends by calling the listener: when no fresh ad exists, when the ad is
 * dismissed, or when it fails to show. Each of those paths starts the next load. isLoadingAd and
 * isShowingAd stop overlapping loads and overlapping shows.
 */
package com.project.gugu.music.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.project.gugu.music.ui.interfaces.OnShowAdCompleteListener;
import com.project.gugu.music.utils.AdConstants;
import com.project.gugu.music.utils.AdHelper;

import java.util.Date;

/**
 * 开屏广告: 加载、展示, 展示结束 (或没有广告) 时回调
 */
public class AppOpenAdManager {
    private static final String TAG = "AppOpenAdManager";
    /**
     * 4 × 3600 × 1000 = 14,400,000 ms, which is four hours.
     */
    private static final long AD_EXPIRE_MILLIS = 4 * 3600 * 1000L;

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    private long loadTime = 0;

    public AppOpenAdManager() {
    }

    private void loadAd(Context context) {
        // Skips when a load is in flight, when a fresh ad is already held, or when the consent
        // manager reports that ads may not be requested.
        if (isLoadingAd || isAdAvailable()
                || !GoogleMobileAdsConsentManager.Companion.getInstance(context).getCanRequestAds()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(context, AdConstants.ADMOB_OPEN, AdHelper.getAdRequest(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // The time of a successful load drives the expiry check in isAdAvailable.
                        loadTime = new Date().getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoadingAd = false;
                        if (MyApplication.DEBUG) Log.d(TAG, "onAdFailedToLoad: " + loadAdError);
                    }
                });
    }

    public boolean isAdAvailable() {
        // Example: an ad loaded at time T is available up to T + 14,399,999 ms and unavailable
        // from T + 14,400,000 on. With no ad held, loadTime does not matter.
        return appOpenAd != null && new Date().getTime() - loadTime < AD_EXPIRE_MILLIS;
    }

    public void showAdIfAvailable(Activity activity) {
        showAdIfAvailable(activity, () -> {
        });
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // While an ad is on screen, a second call returns without calling its listener.
        if (isShowingAd) {
            return;
        }
        if (!isAdAvailable()) {
            // The listener is called before the load starts, so the caller proceeds at once
            // instead of waiting for an ad.
            listener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        // Installed before show, so both dismissal and show failure clear the ad, reset
        // isShowingAd, release the caller and preload a replacement.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd(activity);
            }
        });
        // Set before show so that any call made while the ad is appearing is turned away by the
        // guard above.
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
