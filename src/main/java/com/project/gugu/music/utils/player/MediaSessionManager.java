/*
 * Owns one MediaSessionCompat for the player. The constructor registers callbacks that run on the
 * given Handler and forward each button to the IMusicService binder, then activates the session.
 * updatePlaybackState and updateMetaData push the player's current state and song to the session,
 * and release ends it, after which the session must not be used again. Every binder call catches
 * RemoteException and prints it, so a dead service drops a single command instead of throwing out
 * of the callback.
 */
package com.project.gugu.music.utils.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.project.gugu.music.IMusicService;
import com.project.gugu.music.service.database.collect.model.MusicEntity;

/**
 * The player's media session: tells the lock screen, headsets and the media notification what
 * plays (title, artist, cover, length) and in what state, and passes their buttons (play,
 * pause, next, previous, seek, stop) to the player service through its binder.
 */
public class MediaSessionManager {
    private static final String TAG = "MediaSessionManager";

    /**
     * Actions offered in every state, so the lock screen and headsets always show play, pause,
     * skip, seek and stop.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_STOP;

    private final IMusicService control;
    private final MediaSessionCompat mediaSession;

    /**
     * Callbacks run on the handler's thread. Pass null to use the thread that built the session.
     */
    public MediaSessionManager(IMusicService control, Context context, Handler handler) {
        this.control = control;
        mediaSession = new MediaSessionCompat(context, TAG);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                try {
                    // playPause toggles, so the isPlaying check keeps a play press from pausing
                    // music that is already playing.
                    if (!control.isPlaying()) control.playPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause() {
                try {
                    control.pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSkipToNext() {
                try {
                    control.next();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSkipToPrevious() {
                try {
                    control.prev();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSeekTo(long pos) {
                try {
                    control.seekTo(pos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop() {
                try {
                    // Stop is handled as a pause: the session stays active and the position is
                    // kept.
                    control.pause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, handler);
        // Only an active session receives media buttons and shows on the lock screen.
        mediaSession.setActive(true);
    }

    /**
     * The token a media-style notification or a MediaControllerCompat needs to attach to this
     * session.
     */
    public MediaSessionCompat.Token getSessionToken() {
        return mediaSession.getSessionToken();
    }

    public void updatePlaybackState() {
        // These defaults are what gets reported when the binder fails before they are set.
        int state = PlaybackStateCompat.STATE_NONE;
        long position = 0;
        try {
            // Maps the service's state codes. Any code not listed here, such as 4, leaves
            // STATE_NONE.
            switch (control.getPlayerState()) {
                case 1:
                    state = PlaybackStateCompat.STATE_PLAYING;
                    break;
                case 2:
                    state = PlaybackStateCompat.STATE_PAUSED;
                    break;
                case 3:
                    state = PlaybackStateCompat.STATE_BUFFERING;
                    break;
                case 0:
                case 5:
                    state = PlaybackStateCompat.STATE_STOPPED;
                    break;
            }
            // Read after the state. If this call throws, the state already found is kept and the
            // position stays 0.
            position = control.getCurrentPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Speed 1f lets controllers move the shown position forward on their own while the state
        // is PLAYING.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state, position, 1f)
                .build());
    }

    public void updateMetaData(MusicEntity music) {
        // -1 and a null cover both mean that field is left out.
        updateMetaData(music, null, -1);
    }

    public void updateMetaData(MusicEntity music, Bitmap cover) {
        updateMetaData(music, cover, -1);
    }

    public void updateMetaData(MusicEntity music, Bitmap cover, long duration) {
        // A null song is ignored, and the previous metadata stays on the session.
        if (music == null) return;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, music.getVideoId())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getChannelTitle());
        if (cover != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover);
        }
        // A duration of 0 or less is left out, so controllers show no length rather than 0:00.
        if (duration > 0) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }
        // The new metadata replaces the old one whole, so a call without a cover clears the art
        // set earlier.
        mediaSession.setMetadata(builder.build());
    }

    public void release() {
        mediaSession.setActive(false);
        // Deactivated first, then released.
        mediaSession.release();
    }
}
