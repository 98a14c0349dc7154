/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. Told by YouTubePlayerView.initialize when the player can take commands.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);

    void onInitFailed(YouTubePlayer youTubePlayer);
}
