/*
 * Stand-in for Google Mobile Ads' AdRequest: not the real library. A request carries nothing,
 * because no ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
