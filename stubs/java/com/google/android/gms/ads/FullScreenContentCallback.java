/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: not the real library. No full-screen
 * ad ever loads in the stand-in, so none of these is called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}
}
