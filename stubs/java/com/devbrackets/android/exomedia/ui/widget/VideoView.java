/*
 * Stand-in for ExoMedia 4.x (com.devbrackets.android.exomedia): not the real library.
 * A view that plays a media Uri through ExoMediaPlayer (the platform MediaPlayer) and shows its video on a
 * TextureView (see-through while there is no picture, e.g. for audio). The ExoPlayerListener given to setOnSeekCompletionListener gets all of the player's own events
 * (state changes, errors, video size, seek completion).
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

public class VideoView extends FrameLayout {
    private final ExoMediaPlayer player;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new ExoMediaPlayer(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                player.setSurface(null);
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // The texture fills the whole view and the video size is never applied to it, so the
        // picture stretches to the view's shape, whereas ExoMedia's VideoView scales the video to
        // keep its aspect ratio.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(OnPreparedListener listener) { player.setOnPreparedListener(listener); }

    public void setOnErrorListener(OnErrorListener listener) { player.setOnErrorListener(listener); }

    public void setOnCompletionListener(OnCompletionListener listener) { player.setOnCompletionListener(listener); }

    public void setId3MetadataListener(MetadataListener listener) { player.setMetadataListener(listener); }

    public void setAnalyticsListener(AnalyticsListener listener) { player.setAnalyticsListener(listener); }

    public void setOnSeekCompletionListener(ExoPlayerListener listener) { player.setExoPlayerListener(listener); }

    public void setVideoURI(Uri uri) { player.setDataSource(uri); }

    public void start() { player.start(); }

    public void pause() { player.pause(); }

    public void stopPlayback() { player.stop(); }

    public void release() { player.release(); }

    public void seekTo(long milliSeconds) { player.seekTo(milliSeconds); }

    public boolean isPlaying() { return player.isPlaying(); }

    public long getCurrentPosition() { return player.getCurrentPosition(); }

    public long getDuration() { return player.getDuration(); }

    public int getBufferPercentage() { return player.getBufferedPercentage(); }

    public void setVolume(float volume) { player.setVolume(volume); }
}
