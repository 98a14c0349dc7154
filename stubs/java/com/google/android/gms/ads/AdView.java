/*
 * Stand-in for Google Mobile Ads' AdView: not the real library. An empty FrameLayout; loadAd
 * always fails (no fill), reported to the listener set at that time on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportFailure = () -> {
        AdListener listener = this.adListener;
        if (listener != null) listener.onAdFailedToLoad(LoadAdError.noFill());
    };
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.post(reportFailure);
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        mainHandler.removeCallbacks(reportFailure);
    }
}
