/*
 * Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia): not the real library.
 * The player behind VideoView, built on the platform android.media.MediaPlayer. It reports its states with
 * ExoPlayer's numbers (1 idle, 2 buffering, 3 ready, 4 ended) to the ExoPlayerListener and to the exoplayer2
 * AnalyticsListener, and calls the prepared/completion/error listeners as MediaPlayer reports. ID3 metadata
 * that MediaPlayer hands over (API 23+) is decoded with exoplayer2's Id3Decoder.
 */
package com.devbrackets.android.exomedia.core.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedMetaData;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

public class ExoMediaPlayer {
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;
    private static final int TIMELINE_CHANGE_REASON_SOURCE_UPDATE = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private Uri uri;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private boolean reportedPlayWhenReady;
    private long seekWhenPrepared;
    private int bufferPercentage;
    private float volume = 1f;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private MetadataListener metadataListener;
    private AnalyticsListener analyticsListener;
    private ExoPlayerListener playerListener;

    public ExoMediaPlayer(Context context) {
        this.context = context;
    }

    public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }

    public void setOnCompletionListener(OnCompletionListener listener) { completionListener = listener; }

    public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }

    public void setMetadataListener(MetadataListener listener) { metadataListener = listener; }

    public void setAnalyticsListener(AnalyticsListener listener) { analyticsListener = listener; }

    public void setExoPlayerListener(ExoPlayerListener listener) { playerListener = listener; }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) player.setSurface(surface);
    }

    /** Opens the media and prepares it in the background; start() before it is ready plays it once ready. */
    public void setDataSource(Uri uri) {
        this.uri = uri;
        MediaPlayer mp = player();
        mp.reset();
        prepared = false;
        playWhenReady = false;
        seekWhenPrepared = 0;
        bufferPercentage = 0;
        try {
            mp.setDataSource(context, uri);
            mp.setVolume(volume, volume);
            mp.prepareAsync();
            report(STATE_BUFFERING);
        } catch (Exception e) {
            handler.post(() -> fail(e));
        }
    }

    public void start() {
        playWhenReady = true;
        if (prepared && !player.isPlaying()) player.start();
        report(prepared ? STATE_READY : state);
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && player.isPlaying()) player.pause();
        report(state);
    }

    public void stop() {
        playWhenReady = false;
        if (player != null) {
            player.reset();
            prepared = false;
            report(STATE_IDLE);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenReady = false;
        state = STATE_IDLE;
    }

    public void seekTo(long ms) {
        if (!prepared) {
            seekWhenPrepared = ms;
            return;
        }
        report(STATE_BUFFERING);
        player.seekTo((int) ms);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return bufferPercentage;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    private MediaPlayer player() {
        if (player != null) return player;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> {
            report(STATE_ENDED);
            if (completionListener != null) completionListener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new Exception("MediaPlayer error " + what + ", extra " + extra + " for " + uri));
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (!prepared) return;
            if (playWhenReady && !player.isPlaying()) player.start();
            report(STATE_READY);
            if (playerListener != null) playerListener.onSeekComplete();
            if (analyticsListener != null) analyticsListener.onSeekProcessed(eventTime());
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            // Rotation 0 and pixel ratio 1 are fixed values here because MediaPlayer reports
            // neither, whereas ExoPlayer passes the media's own values.
            if (playerListener != null) playerListener.onVideoSizeChanged(width, height, 0, 1f);
        });
        // ID3 metadata arrives only on API 23 and up through MediaPlayer's timed metadata; below
        // that no metadata is ever reported, while ExoMedia takes it from ExoPlayer's metadata
        // output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setOnTimedMetaDataAvailableListener((mp, data) -> onTimedMetaData(data));
        }
        if (surface != null) player.setSurface(surface);
        return player;
    }

    private void onPrepared() {
        prepared = true;
        String scheme = uri == null ? null : uri.getScheme();
        // Non-http media counts as fully buffered as soon as it is prepared, and only http(s)
        // sources follow MediaPlayer's buffering percent, where ExoMedia derives it from
        // ExoPlayer's buffered position.
        if (scheme == null || !scheme.startsWith("http")) bufferPercentage = 100;
        if (seekWhenPrepared > 0) player.seekTo((int) seekWhenPrepared);
        if (analyticsListener != null) {
            analyticsListener.onTimelineChanged(eventTime(), TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
        }
        if (playWhenReady) player.start();
        report(STATE_READY);
        if (preparedListener != null) preparedListener.onPrepared();
    }

    private void fail(Exception e) {
        prepared = false;
        playWhenReady = false;
        report(STATE_IDLE);
        if (playerListener != null) playerListener.onError(this, e);
        if (errorListener != null) errorListener.onError(e);
    }

    private void onTimedMetaData(TimedMetaData data) {
        byte[] bytes = data.getMetaData();
        Metadata metadata = bytes == null ? null : new Id3Decoder().decode(bytes, bytes.length);
        if (metadata != null && metadataListener != null) metadataListener.onMetadata(metadata);
    }

    /** Tells both listeners when the state or playWhenReady changed, as ExoPlayer does. */
    private void report(int newState) {
        if (newState == state && playWhenReady == reportedPlayWhenReady) return;
        state = newState;
        reportedPlayWhenReady = playWhenReady;
        if (playerListener != null) playerListener.onStateChanged(playWhenReady, newState);
        if (analyticsListener != null) analyticsListener.onPlayerStateChanged(eventTime(), playWhenReady, newState);
    }

    private AnalyticsListener.EventTime eventTime() {
        long position = getCurrentPosition();
        long buffered = getDuration() * bufferPercentage / 100 - position;
        // The event time carries an empty timeline, window 0 and no media period, unlike
        // ExoPlayer, which passes the real ones. The buffered length is estimated from the
        // percent: for example, 60000 ms at 50% with position 10000 gives 20000.
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), Timeline.EMPTY, 0, null, position,
                Timeline.EMPTY, 0, null, position, Math.max(0, buffered));
    }
}
