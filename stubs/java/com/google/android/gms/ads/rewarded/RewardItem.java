/*
 * Stand-in for Google Mobile Ads' RewardItem: not the real library. No reward is ever given.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
