/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. The player's commands; WebViewYouTubePlayer carries them out.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {
    boolean addListener(YouTubePlayerListener listener);

    void loadVideo(String videoId, float startSeconds);

    void loadVideo(String videoId, float startSeconds, String suggestedQuality);

    void play();

    void pause();

    void stop();

    void seekTo(int seconds);

    void setVolume(int volume);

    int getCurrentState();
}
