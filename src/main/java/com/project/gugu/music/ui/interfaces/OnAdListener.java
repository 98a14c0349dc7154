package com.project.gugu.music.ui.interfaces;

/**
 * 用户选择观看广告, adCode 为来源
 */
public interface OnAdListener {
    void onAd(int adCode);
}
