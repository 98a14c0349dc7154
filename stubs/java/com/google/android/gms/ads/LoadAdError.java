/*
 * Stand-in for Google Mobile Ads' LoadAdError: not the real library. Every load in the stand-in
 * ends with noFill().
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every stand-in load reports: code 3, no fill. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill: ads are not served by this build.", "com.google.android.gms.ads");
    }
}
