package com.project.gugu.music.utils.player;

import android.content.Context;
import android.media.AudioManager;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import com.project.gugu.music.ui.service.WindowPlayerService;

/**
 * Holds the audio focus for the player while it plays. When another app takes the focus the
 * player pauses; when the focus is only lent for a short sound the player is turned down, and
 * when the focus comes back it is turned up again and, if a short loss paused it, resumed.
 */
public class AudioReactor implements AudioManager.OnAudioFocusChangeListener {
    private static final float DUCK_VOLUME = 0.2f;

    private final AudioManager audioManager;
    private final WindowPlayerService player;
    private final AudioFocusRequestCompat request;
    private boolean pausedByLoss = false;

    public AudioReactor(Context context, WindowPlayerService player) {
        this.player = player;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.request = new AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributesCompat.Builder()
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                        .build())
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener(this)
                .build();
    }

    public void requestAudioFocus() {
        AudioManagerCompat.requestAudioFocus(audioManager, request);
    }

    public void abandonAudioFocus() {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, request);
    }

    public void dispose() {
        abandonAudioFocus();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.setVolume(1f);
                if (pausedByLoss) {
                    pausedByLoss = false;
                    player.play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                player.setVolume(DUCK_VOLUME);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying()) {
                    pausedByLoss = true;
                    player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausedByLoss = false;
                player.pause();
                break;
        }
    }
}
