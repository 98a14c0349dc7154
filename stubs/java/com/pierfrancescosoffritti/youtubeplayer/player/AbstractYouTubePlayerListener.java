/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. A YouTubePlayerListener that ignores every report; subclasses override what they need.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onPlaybackQualityChange(String playbackQuality) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onVideoDuration(float duration) {
    }

    @Override
    public void onCurrentSecond(float second) {
    }
}
