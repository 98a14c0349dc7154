/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. The view that holds the player (WebViewYouTubePlayer, see there for what it reports). There is no
 * network to watch, so initialize's handleNetworkEvents is accepted and not used.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    private final WebViewYouTubePlayer youTubePlayer;
    private final PlayerUIController playerUIController = new PlayerUIController();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        youTubePlayer = new WebViewYouTubePlayer(context);
        addView(youTubePlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Calls listener.onInitSuccess with the player on the main Looper, then the player's listeners get onReady. */
    public void initialize(YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        youTubePlayer.initialize(listener);
    }

    public WebViewYouTubePlayer getYouTubePlayer() {
        return youTubePlayer;
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /** Stops the player for good: nothing more is reported. */
    public void release() {
        youTubePlayer.release();
    }
}
