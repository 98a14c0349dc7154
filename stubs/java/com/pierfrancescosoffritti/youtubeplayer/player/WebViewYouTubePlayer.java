/*
 * Stand-in for the old android-youtube-player library (com.pierfrancescosoffritti.youtubeplayer): not the real
 * library. A plain player: it can't reach YouTube, shows nothing and plays no sound, but runs a video's states
 * and clock as the IFrame player reports them. Every report is posted to the main Looper, in this order:
 * - initialize: onInitSuccess(this) to the init listener, then onReady to every listener;
 * - loadVideo: onStateChange(BUFFERING), then onPlaybackQualityChange(quality) when one was given,
 *   onStateChange(PLAYING), onVideoDuration and onCurrentSecond; a video id that is not 11 id characters
 *   gets onError(INVALID_PARAMETER_IN_REQUEST) instead, as the IFrame player gives;
 * - while PLAYING, onCurrentSecond once a second; at the end of the video onStateChange(ENDED);
 * - pause: PAUSED; play (from PAUSED, VIDEO_CUED or ENDED): PLAYING; stop: VIDEO_CUED at second 0;
 *   seekTo: from PAUSED only onCurrentSecond, otherwise BUFFERING then PLAYING at the new second.
 * Every video lasts NOMINAL_DURATION_SECONDS: with no YouTube to ask, there is no real length to learn.
 * setVolume is accepted and has no effect, as there is no sound.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class WebViewYouTubePlayer extends FrameLayout implements YouTubePlayer {
    /** The length reported for every video (4 minutes). */
    public static final float NOMINAL_DURATION_SECONDS = 240f;
    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    private final Runnable tick = this::tick;
    private String videoId;
    private int state = PlayerConstants.UNSTARTED;
    private float position;
    private long playingSince;
    private int loads;
    private boolean released;

    public WebViewYouTubePlayer(Context context) {
        super(context);
    }

    void initialize(YouTubePlayerInitListener initListener) {
        later(() -> {
            initListener.onInitSuccess(this);
            later(() -> each(YouTubePlayerListener::onReady));
        });
    }

    @Override
    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    @Override
    public void loadVideo(String videoId, float startSeconds) {
        loadVideo(videoId, startSeconds, null);
    }

    @Override
    public void loadVideo(String videoId, float startSeconds, String suggestedQuality) {
        halt();
        this.videoId = videoId;
        position = Math.max(0, Math.min(startSeconds, NOMINAL_DURATION_SECONDS));
        if (videoId == null || !VIDEO_ID.matcher(videoId).matches()) {
            this.videoId = null;
            state = PlayerConstants.UNSTARTED;
            later(() -> each(l -> l.onError(PlayerConstants.INVALID_PARAMETER_IN_REQUEST)));
            return;
        }
        buffer(suggestedQuality);
    }

    @Override
    public void play() {
        if (videoId == null || state == PlayerConstants.PLAYING || state == PlayerConstants.BUFFERING) return;
        if (state == PlayerConstants.ENDED) position = 0;
        halt();
        startPlaying();
    }

    @Override
    public void pause() {
        if (state != PlayerConstants.PLAYING && state != PlayerConstants.BUFFERING) return;
        halt();
        changeState(PlayerConstants.PAUSED);
    }

    @Override
    public void stop() {
        if (videoId == null) return;
        halt();
        position = 0;
        changeState(PlayerConstants.VIDEO_CUED);
    }

    @Override
    public void seekTo(int seconds) {
        if (videoId == null) return;
        boolean paused = state == PlayerConstants.PAUSED;
        halt();
        position = Math.max(0, Math.min(seconds, NOMINAL_DURATION_SECONDS));
        if (paused) {
            float second = position;
            later(() -> each(l -> l.onCurrentSecond(second)));
        } else {
            buffer(null);
        }
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public int getCurrentState() {
        return state;
    }

    void release() {
        released = true;
        halt();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = PlayerConstants.UNSTARTED;
    }

    /** Goes through BUFFERING, then plays from the current position. */
    private void buffer(String quality) {
        changeState(PlayerConstants.BUFFERING);
        int load = loads;
        later(() -> {
            if (load != loads) return;
            if (quality != null) each(l -> l.onPlaybackQualityChange(quality));
            startPlaying();
        });
    }

    private void startPlaying() {
        playingSince = SystemClock.uptimeMillis();
        changeState(PlayerConstants.PLAYING);
        float second = position;
        later(() -> each(l -> {
            l.onVideoDuration(NOMINAL_DURATION_SECONDS);
            l.onCurrentSecond(second);
        }));
        scheduleTick();
    }

    private void tick() {
        position = currentSecond();
        playingSince = SystemClock.uptimeMillis();
        float second = position;
        each(l -> l.onCurrentSecond(second));
        if (state != PlayerConstants.PLAYING) return; // a listener gave another command
        if (second >= NOMINAL_DURATION_SECONDS) {
            changeState(PlayerConstants.ENDED);
        } else {
            scheduleTick();
        }
    }

    private void scheduleTick() {
        long left = (long) ((NOMINAL_DURATION_SECONDS - position) * 1000);
        handler.postDelayed(tick, Math.max(0, Math.min(1000, left)));
    }

    /** Stops the clock and drops what a previous command still had pending. */
    private void halt() {
        if (state == PlayerConstants.PLAYING) position = currentSecond();
        handler.removeCallbacks(tick);
        loads++;
    }

    private float currentSecond() {
        if (state != PlayerConstants.PLAYING) return position;
        return Math.min(NOMINAL_DURATION_SECONDS, position + (SystemClock.uptimeMillis() - playingSince) / 1000f);
    }

    private void changeState(int newState) {
        state = newState;
        later(() -> each(l -> l.onStateChange(newState)));
    }

    private void later(Runnable report) {
        handler.post(() -> {
            if (!released) report.run();
        });
    }

    private void each(Report report) {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) report.to(listener);
    }

    private interface Report {
        void to(YouTubePlayerListener listener);
    }
}
