/*
 * Stand-in for Google Mobile Ads' AdListener: not the real library. In the stand-in only
 * onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdLoaded() {}
}
