/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. The player states and the error code it reports; the numbers are those of the YouTube IFrame API,
 * which the app's listeners switch on (0 ended, 1 playing, 2 paused, 3 buffering, 5 cued).
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

public final class PlayerConstants {
    public static final int UNSTARTED = -1;
    public static final int ENDED = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int BUFFERING = 3;
    public static final int VIDEO_CUED = 5;

    /** IFrame error 2: the request has an invalid parameter, e.g. a video id that is not 11 id characters. */
    public static final int INVALID_PARAMETER_IN_REQUEST = 2;

    private PlayerConstants() {
    }
}
