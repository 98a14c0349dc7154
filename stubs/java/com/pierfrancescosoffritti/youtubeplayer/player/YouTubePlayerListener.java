/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. What the player reports; states and errors are the numbers in PlayerConstants, times are seconds.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {
    void onReady();

    void onStateChange(int state);

    void onPlaybackQualityChange(String playbackQuality);

    void onError(int error);

    void onVideoDuration(float duration);

    void onCurrentSecond(float second);
}
