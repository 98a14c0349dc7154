/*
 * Runs music and video playback as an Android service that owns a floating overlay window, a
 * native ExoMedia player for local files and direct download URLs, and a YouTube web player for
 * every other media type. Callers pick a queue through the play methods, which set the queue, the
 * current index and the media type; playCurrentAndNext then prepares the window, loads the entry
 * into whichever player the type selects and feeds artwork, metadata and history. Player callbacks
 * collapse into one integer state that is pushed to static listeners, a sticky EventBus event, the
 * media session and a rebuilt foreground notification. Notification buttons, headset broadcasts
 * and start intents all route into the same play, pause, next, previous and stop methods, and
 * stopping with forceKill ends the whole process.
 */
package com.project.gugu.music.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.core.listener.MetadataListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.WebViewYouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.R;
import com.project.gugu.music.app.ForegroundCallbacks;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.player.IMusicServiceStub;
import com.project.gugu.music.mvvm.player.PlayQueueManager;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.service.eventbus.events.PlayerStateChangeEvent;
import com.project.gugu.music.service.presenter.HistoryPlayPresenter;
import com.project.gugu.music.ui.activity.FullScreenPlayerActivity;
import com.project.gugu.music.ui.activity.LockScreenActivity;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.floatingplayer.FloatingWindow;
import com.project.gugu.music.ui.interfaces.OnVideoStateListener;
import com.project.gugu.music.utils.LanguageUtil;
import com.project.gugu.music.utils.LockManager;
import com.project.gugu.music.utils.LyricUtil;
import com.project.gugu.music.utils.PrefsUtils;
import com.project.gugu.music.utils.player.AudioReactor;
import com.project.gugu.music.utils.player.MediaSessionManager;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself for the floating window's controls and for the native player's prepared, error
 * and ID3 metadata callbacks, so those events arrive directly on this instance.
 */
public class WindowPlayerService extends Service implements FloatingWindow.OnFloatingWindowListener, OnPreparedListener, OnErrorListener, MetadataListener {
    public static final String TAG = "WindowPlayerService";
    /**
     * Guards every conditional Log call; as a compile-time false constant those guarded branches
     * never run.
     */
    public static final boolean DEBUG = false;

    /**
     * Marks a start intent as a command; the command itself is then read from the CMD_NAME extra
     * and compared with the CMD_ constants below.
     */
    public static final String SERVICE_CMD = "cmd_service";
    public static final String CMD_TOGGLE_PAUSE = "toggle_pause";
    public static final String CMD_STOP = "stop";
    public static final String CMD_PAUSE = "pause";
    public static final String CMD_PLAY = "play";
    public static final String CMD_PREVIOUS = "previous";
    public static final String CMD_NEXT = "next";
    public static final String CMD_NAME = "name";
    /**
     * Shared by the foreground notification, its cancel call and the request code of every
     * notification button PendingIntent.
     */
    private static final int NOTIFICATION_ID = 291;
    public static final String CMD_FORWARD = "forward";
    public static final String CMD_REWIND = "reward";
    public static final String FROM_MEDIA_BUTTON = "media";


    /**
     * Used both as the notification channel id and as the package argument of the custom
     * RemoteViews layout.
     */
    public static final String NOTIFICATION_NAME = "com.freemusic.offline.usb";


    private NotificationManager notificationManager;
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationCompat.Action playPauseAction;

    /**
     * Last start id from onStartCommand, handed to stopSelf so the stop applies to that start
     * request.
     */
    private int mServiceStartId = -1;
    boolean mServiceInUse = false;
    private WindowManager windowManager;


    private YouTubePlayerView youTubePlayerView;
    private VideoView mNativePlayer;
    private FloatingWindow floatingWindow;

    private Notification mNotification;
    private MediaSessionManager mediaSessionManager;
    private List<MusicEntity> mPlayQueue = new ArrayList<>();
    /**
     * Set whenever playCurrentAndNext or play(MusicEntity) selects a track and cleared by
     * clearQueue; null means nothing is selected.
     */
    public MusicEntity mPlayingMusic = null;
    private Bitmap currentThumbnail;
    /**
     * Index of the current entry in mPlayQueue, or -1 when nothing is selected; playCurrentAndNext
     * does nothing unless 0 <= mPlayingPos < queue size.
     */
    private int mPlayingPos = -1;
    /**
     * Identifies the playlist behind the current queue; play(List, ...) compares it to decide
     * whether the queue must be replaced.
     */
    private String mPlaylistId = "default";
    /**
     * Media type of the current queue: 0 means local files and 3 means direct download URLs, both
     * played by the native player; any other value, including the starting 1, goes to the YouTube
     * player.
     */
    private int mCurMusicType = 1;

    /**
     * One playback state shared by both players, using the integer codes the YouTube listener
     * reports: -1 idle, 0 ended, 1 playing, 2 paused, 3 buffering, and 5 as handled in
     * playOrPause. Native player states are mapped onto the same codes.
     */
    private int VIDEO_STATE = -1;
    private LockManager lockManager;
    /**
     * True while youTubePlayerView.initialize is in flight, so repeated playCurrentAndNext calls
     * neither start a second initialization nor load a video into a player that is not ready.
     */
    private boolean isInitingYouTubeView = false;
    /**
     * Duration in milliseconds; for YouTube this cache is the only source, for native playback
     * getDuration refreshes it from the player on each read.
     */
    private long videoDuration = 0;
    private long mCurrentPosition = 0;
    /**
     * Static, so registrations outlive one service instance; every state, progress and track-info
     * event is fanned out to this list in registration order.
     */
    private static List<OnVideoStateListener> mListeners = new ArrayList<OnVideoStateListener>();

    /**
     * Polls every 500 ms and, only while the state is 1, pushes position and duration to the
     * listeners on the main thread. As a field initializer it starts ticking when the service
     * object is constructed and is disposed only by stopService(true).
     */
    private Disposable disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Long tick) -> {
                if (VIDEO_STATE == 1) {
                    onProgressUpdate();
                }
            });

    private HistoryPlayPresenter mHistoryPlayPresenter;
    HeadsetReceiver mHeadsetReceiver;
    private IntentFilter mIntentFilter = null;
    private BroadcastReceiver mMyBroadcastRecvier = null;
    protected AudioReactor audioReactor;
    private YouTubePlayer mYouTubePlayer;
    /**
     * The same binder is returned from onBind and handed to the media session manager, so bound
     * clients and media-session controls act on this one service.
     */
    private IMusicServiceStub mBindStub = new IMusicServiceStub(this);
    /**
     * Set once a notification has been built; HeadsetReceiver ignores every event while it is
     * false, and cancelNotification resets it.
     */
    private boolean isRunningForeground = false;

    /**
     * Order matters: initConfig creates the media session manager whose token createNotification
     * reads, and the notification manager must exist before any notification is built. Receivers
     * registered here are unregistered in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.MyAppTheme);
        initConfig();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initBroadcastReceiver();
        mHistoryPlayPresenter = new HistoryPlayPresenter(this);
    }

    /**
     * Wraps the base context through LanguageUtil so strings the service loads, such as
     * notification titles and fallbacks, follow the app's chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }


    /**
     * Reads the play mode once from the queue manager singleton, gets the window manager that
     * FloatingWindow needs, and creates the Wi-Fi/CPU lock helper, the audio-focus helper and the
     * media session.
     */
    private void initConfig() {
        PlayQueueManager.getInstance().getPlayMode();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        lockManager = new LockManager(this);
        audioReactor = new AudioReactor(this, this);
        initMediaSeesionManager();
    }


    /**
     * Stops with forceKill set, so it also finishes all activities and ends the process.
     */
    private void releaseServiceUiAndStop() {
        stopService(true);
    }


    /**
     * A shutdown action tears everything down and kills the process; any other non-null intent is
     * handled as a command. START_NOT_STICKY keeps the system from recreating the service after it
     * is killed, and a null intent is simply ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mServiceStartId = startId;
        mServiceInUse = true;
        if (intent != null) {
            String action = intent.getAction();
            if ("com.freemusic.offline.usb.shutdown".equals(action)) {
                if (DEBUG) Log.e(TAG, "即将关闭音乐播放器");
                releaseServiceUiAndStop();
                return START_NOT_STICKY;
            }
            handleCommandIntent(intent);
        }

        return START_NOT_STICKY;
    }

    /**
     * Resets state and index first, then releases the YouTube web view, the native player and the
     * floating window; the window is unregistered before listeners are told the state is -1, so it
     * does not receive that event. With forceKill false the service only stops itself while the
     * progress timer and process stay alive; with true the timer is disposed, all activities are
     * finished and the process exits.
     */
    public void stopService(final boolean forceKill) {
        VIDEO_STATE = -1;
        mPlayingPos = -1;
        if (youTubePlayerView != null) {
            // Detaches the web view from whatever parent holds it and clears its children before
            // the player view is released.
            WebViewYouTubePlayer webViewYouTubePlayer = youTubePlayerView.getYouTubePlayer();
            final ViewGroup parent = (ViewGroup) webViewYouTubePlayer.getParent();
            if (parent != null)
                parent.removeView(webViewYouTubePlayer);
            webViewYouTubePlayer.removeAllViews();
            youTubePlayerView.release();
            youTubePlayerView = null;
            mYouTubePlayer = null;
            isInitingYouTubeView = false;
        }
        if (mNativePlayer != null) {
            mNativePlayer.release();
            mNativePlayer = null;
        }
        if (floatingWindow != null) {
            removeListener(floatingWindow);
            floatingWindow.setOnFloatingWindowListener(null);
            floatingWindow.onClose(true);
            floatingWindow = null;
        }
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onVideoState(VIDEO_STATE);
        }
        if (audioReactor != null) {
            audioReactor.dispose();
        }
        if (forceKill && disposable != null) {
            disposable.dispose();
        }
        if (lockManager != null) {
            lockManager.releaseWifiAndCpu();
        }
        cancelNotification();
        // stopSelf with a start id only stops the service if no newer start request has arrived
        // since that id.
        stopSelf(mServiceStartId);
        if (forceKill) {
            ForegroundCallbacks.get().finishActivityStack();
            endProcess();
        }

    }

    /**
     * Kills the current process by its pid, with System.exit as a second way of ending it.
     */
    protected void endProcess() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }



    /**
     * Every binding receives the same stub instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBindStub;
    }


    /**
     * Runs once all clients have unbound; because the stop uses forceKill, unbinding also closes
     * the window and terminates the process.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (DEBUG) Log.d(TAG, "onUnbind");
        mServiceInUse = false;
        releaseServiceUiAndStop();
        return super.onUnbind(intent);
    }


    /**
     * Promotes the service to the foreground; Android S may refuse this while the app is in the background.
     */
    public void forceForeground() {
        Intent mIntent = new Intent(this, WindowPlayerService.class);
        try {
            ContextCompat.startForegroundService(this, mIntent);
            // On Android 8.0+ a service started through startForegroundService must call
            // startForeground soon afterwards, so the notification is built and posted in the same
            // branch. Any exception, including a refusal while in the background, is caught and
            // only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                resetNotification();
                startForeground(NOTIFICATION_ID, mNotificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (DEBUG) Log.e(TAG, "Android S 禁止在后台启动前台服务");
        }
    }


    /**
     * Skips a listener that is already registered, so each one is notified once per event.
     */
    public static void addListener(OnVideoStateListener listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public static void removeListener(OnVideoStateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The window's control callbacks map straight onto the service's own playback methods, so
     * window, notification and intents share one code path.
     */
    @Override
    public void onPlayOrPause() {
        playOrPause();
    }

    @Override
    public void onPlayLast() {
        prev();
    }

    @Override
    public void onPlayNext() {
        next();
    }

    /**
     * An empty id means the current track; a non-empty id is served only when it matches the
     * current track ignoring case, so requests for a track that is no longer selected are dropped.
     */
    @Override
    public void onLoadLyrics(String videoId) {
        if (mPlayingMusic == null) return;
        if (TextUtils.isEmpty(videoId)) {
            checkLyric(mPlayingMusic.getVideoId());
        } else if (videoId.equalsIgnoreCase(mPlayingMusic.getVideoId())) {
            checkLyric(videoId);
        }
    }


    /**
     * Leaving state 6 clears the app-wide locked flag. Entering 5 opens FullScreenPlayerActivity
     * and entering 6 sets the flag and opens LockScreenActivity. Activities are started by sending
     * an activity PendingIntent, adding FLAG_IMMUTABLE from Android 6.0, the first release that
     * has that flag.
     */
    @Override
    public void onWindowStateChange(int oldState, int newState) {
        if (oldState == 6) {// lock exit event
            MyApplication.getInstance().setLocked(false);
        }
        if (newState != 6) {
            if (newState == 5) {// full screen
                Intent intenet = new Intent(this, FullScreenPlayerActivity.class);
                // NEW_TASK is required because the activity is started from a service context,
                // which has no task of its own.
                intenet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pi;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pi = PendingIntent.getActivity(this, 0, intenet, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pi = PendingIntent.getActivity(this, 0, intenet, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        } else {// enter lock event
            MyApplication.getInstance().setLocked(true);
            for (int i = 0; i < 5; i++) {
                Intent intenet = new Intent(this, LockScreenActivity.class);
                intenet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pi;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pi = PendingIntent.getActivity(this, 0, intenet, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pi = PendingIntent.getActivity(this, 0, intenet, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Brings MainActivity to the front through a PendingIntent the same way, with NEW_TASK because
     * there is no calling activity.
     */
    @Override
    public void onBackHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * The window decides whether closing also ends the process.
     */
    @Override
    public void onCloseService(boolean forceKill) {
        stopService(forceKill);
    }

    @Override
    public void onFavoriteClicked() {
    }

    @Override
    public void onShuffleClicked() {

    }

    /**
     * Posts event code 11 on the default EventBus; what happens next is up to its subscribers.
     */
    @Override
    public void onExitFullScreen() {
        EventBus.getDefault().post(new EventBusEvent(11));
    }


    /**
     * Creates the floating window on first use, registers it as a listener and forces
     * mediaTypeChanged to true so the player callbacks are wired at least once. The player views
     * are taken from the window. When the type is unchanged the existing wiring is kept and the
     * method returns early; otherwise the native player is either wired and shown, or unwired,
     * stopped and hidden in favour of the YouTube view.
     */
    private void setupPlayer(boolean mediaTypeChanged) {
        if (floatingWindow == null) {
            floatingWindow = new FloatingWindow(this, windowManager);
            floatingWindow.setOnFloatingWindowListener(this);
            WindowPlayerService.addListener(floatingWindow);
            notifyPlayQueueChanged();
            mediaTypeChanged = true;
        }

        if (mNativePlayer == null)
            mNativePlayer = floatingWindow.nativePlayerView;
        if (youTubePlayerView == null)
            youTubePlayerView = floatingWindow.youTubePlayerView;

        if (!mediaTypeChanged) return;
        if (useNativePlayer()) {
            if (mNativePlayer != null) {
                mNativePlayer.setOnPreparedListener(this);
                mNativePlayer.setOnErrorListener(this);
                mNativePlayer.setId3MetadataListener(this);
                // Completion sets state 0 itself because the analytics listener below does not map
                // ExoPlayer's ended state.
                mNativePlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        VIDEO_STATE = 0;
                        onCompleted();
                    }
                });
                mNativePlayer.setAnalyticsListener(new AnalyticsListener() {
                    // Maps ExoPlayer states onto the shared codes: IDLE to -1, BUFFERING to 3,
                    // READY to 1 when playWhenReady is set and to 2 otherwise. Any other state,
                    // such as ENDED, leaves VIDEO_STATE unchanged, but the stored value is still
                    // re-broadcast below.
                    @Override
                    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
                        // Drops callbacks that arrive after stopService has released and cleared
                        // the player.
                        if (mNativePlayer == null) return;
                        if (DEBUG) Log.d(TAG, "onPlayerStateChanged:" + playbackState);
                        switch (playbackState) {
                            case Player.STATE_IDLE:
                                VIDEO_STATE = -1;
                                break;
                            case Player.STATE_BUFFERING:
                                VIDEO_STATE = 3;
                                onBuffering();
                                break;
                            case Player.STATE_READY:
                                if (playWhenReady) {
                                    VIDEO_STATE = 1;
                                    onPlaying();
                                } else {
                                    VIDEO_STATE = 2;
                                    onPaused();
                                }
                                break;
                        }
                        for (int i = 0; i < mListeners.size(); i++) {
                            mListeners.get(i).onVideoState(VIDEO_STATE);
                        }
                        // Sticky, so subscribers that register later still receive the latest
                        // state.
                        EventBus.getDefault().postSticky(new PlayerStateChangeEvent(VIDEO_STATE));
                        if (mediaSessionManager != null)
                            mediaSessionManager.updatePlaybackState();
                    }

                    @Override
                    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
                        if (mNativePlayer == null) return;
                        if (DEBUG) Log.d(TAG, "onTimelineChanged:" + reason);
                    }


                    @Override
                    public void onSeekProcessed(AnalyticsListener.EventTime eventTime) {
                        if (mNativePlayer == null) return;
                        if (DEBUG) Log.d(TAG, "onTimelineChanged:" + eventTime);
                    }
                });
                // The seek-completion listener's callbacks only log.
                mNativePlayer.setOnSeekCompletionListener(new ExoPlayerListener() {
                    @Override
                    public void onStateChanged(boolean playWhenReady, int playbackState) {
                        if (mNativePlayer == null) return;
                        if (DEBUG) Log.d(TAG, "onStateChanged:" + playbackState);
                    }

                    @Override
                    public void onError(ExoMediaPlayer exoMediaPlayer, Exception e) {
                        if (mNativePlayer == null) return;
                        if (DEBUG) Log.d(TAG, "onError:" + e.getMessage());
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
                        if (mNativePlayer == null) return;
                        if (DEBUG) Log.d(TAG, "onVideoSizeChanged[" + width + "," + height + "]");
                    }

                    @Override
                    public void onSeekComplete() {
                        if (mNativePlayer == null) return;
                        if (DEBUG) Log.d(TAG, "onSeekComplete");
                    }
                });
                mNativePlayer.setVisibility(View.VISIBLE);
            }
            if (youTubePlayerView != null) {
                youTubePlayerView.setVisibility(View.INVISIBLE);
            }

        } else {
            if (youTubePlayerView != null) {
                youTubePlayerView.setVisibility(View.VISIBLE);
            }
            // Detaches the prepared, error, metadata and seek callbacks and stops playback before
            // hiding the native view.
            if (mNativePlayer != null) {
                mNativePlayer.setOnPreparedListener(null);
                mNativePlayer.setOnErrorListener(null);
                mNativePlayer.setId3MetadataListener(null);
                mNativePlayer.setOnSeekCompletionListener(null);
                mNativePlayer.stopPlayback();

                mNativePlayer.setVisibility(View.INVISIBLE);
            }
        }
        // Lets the window arrange its views for the current media type.
        floatingWindow.setupPlayerView(mCurMusicType);
    }


    private void resetNotification() {
        mNotificationBuilder = createNotification();
    }

    /**
     * Builds a fresh notification from the current title, channel, artwork and play state; the
     * play/pause icon is picked from isPlaying() at build time, so the notification must be
     * rebuilt whenever the state changes. Both branches mark the service as running in the
     * foreground.
     */
    private NotificationCompat.Builder createNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // On Android 5.0 and 5.1 devices from one manufacturer a custom RemoteViews layout is used
        // instead of the media style.
        boolean isSpecificModel = (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                && Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
        if (!isSpecificModel) {
            int notificationPlayPause = R.drawable.baseline_play_arrow_white_24;
            if (isPlaying()) {
                notificationPlayPause = R.drawable.baseline_pause_white_24;
            }
            // The four actions are previous, play/pause, next and close, in that order; each sends
            // a broadcast handled by onBroadcastReceived.
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, initChannelId())
                    .setSmallIcon(R.drawable.ic_track_white_24dp)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(getVideoTitle())
                    .setContentText(getChannelTitle())
                    .setLargeIcon(currentThumbnail)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .addAction(R.drawable.ic_skip_previous, "", retrievePlaybackAction("action.notification.PLAY_PREVIOUS"))
                    .addAction(notificationPlayPause, "", retrievePlaybackAction("action.notification.PLAY_PAUSE"))
                    .addAction(R.drawable.ic_skip_next, "", retrievePlaybackAction("action.notification.PLAY_NEXT"))
                    .addAction(R.drawable.baseline_close_white_24, "", retrievePlaybackAction("action.notification.CLOSE"))
                    .setDeleteIntent(MediaButtonReceiver //左滑删除事件通知
                            .buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP));
            isRunningForeground = true;
            // The session token ties the notification to the media session; the compact-view
            // indices refer to the addAction order above.
            mNotificationBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSessionManager.getSessionToken())
                    .setShowActionsInCompactView(0, 1, 2, 3));
            return mNotificationBuilder;
        } else {
            // The custom layout wires each button to the same broadcasts as the media style, the
            // root view opens MainActivity, and the notification is ongoing at maximum priority.
            RemoteViews remoteViews = new RemoteViews(NOTIFICATION_NAME, R.layout.notification_layout);
            int notificationPlayPause = R.mipmap.icon_play;
            if (isPlaying()) {
                notificationPlayPause = R.mipmap.icon_pause;
            }
            remoteViews.setTextViewText(R.id.text_title, getVideoTitle());
            remoteViews.setTextViewText(R.id.text_channel_title, getChannelTitle());
            remoteViews.setImageViewBitmap(R.id.img_cover, getThumbnail());
            remoteViews.setImageViewResource(R.id.notificationPlayPause, notificationPlayPause);
            remoteViews.setOnClickPendingIntent(R.id.notificationPlayPause, retrievePlaybackAction("action.notification.PLAY_PAUSE"));
            remoteViews.setOnClickPendingIntent(R.id.notificationFRewind, retrievePlaybackAction("action.notification.PLAY_PREVIOUS"));
            remoteViews.setOnClickPendingIntent(R.id.notificationFForward, retrievePlaybackAction("action.notification.PLAY_NEXT"));
            remoteViews.setOnClickPendingIntent(R.id.notificationStop, retrievePlaybackAction("action.notification.CLOSE"));
            remoteViews.setOnClickPendingIntent(R.id.notice, pendingIntent);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, initChannelId())
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_track_white_24dp)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContent(remoteViews);
            isRunningForeground = true;
            return notificationBuilder;
        }
    }

    /**
     * On Android 8.0+ a channel must exist before a notification can be posted to it; creating a
     * channel whose id already exists does not add a second one, so every rebuild reuses the same
     * channel. Low importance keeps it silent.
     */
    private String initChannelId() {
        String appName = getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_NAME, appName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        return NOTIFICATION_NAME;
    }

    /**
     * Restricting the intent to the app's own package lets it reach the receivers registered as
     * not exported. All actions share request code NOTIFICATION_ID but stay distinct
     * PendingIntents because their actions differ, and FLAG_UPDATE_CURRENT refreshes an existing
     * one.
     */
    private PendingIntent retrievePlaybackAction(final String action) {
        Intent playbackIntent = new Intent(action);
        playbackIntent.setPackage(getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(this, NOTIFICATION_ID,
                    playbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(this, NOTIFICATION_ID,
                    playbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Builds the media session around the binder stub and a main-looper Handler;
     * createNotification needs this session's token.
     */
    public void initMediaSeesionManager() {
        Handler handler = new Handler(Looper.getMainLooper());
        mediaSessionManager = new MediaSessionManager(mBindStub, this, handler);
    }

    /**
     * Rebuilds the builder, calls startForeground again so the service stays in the foreground
     * with the new content, and also posts it through notify under the same id, replacing the
     * shown notification. Runs on every state change and when artwork arrives.
     */
    private void updateNotification(final boolean changePlayStatus, Bitmap bitmap) {
        resetNotification();
        startForeground(NOTIFICATION_ID, mNotificationBuilder.build());
        notificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }


    /**
     * stopForeground(true) removes the notification as well; the explicit cancel also clears one
     * posted only through notify. The media session is released at the same time.
     */
    private void cancelNotification() {
        stopForeground(true);
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
        if (mediaSessionManager != null)
            mediaSessionManager.release();
        isRunningForeground = false;
    }


    /**
     * The HeadsetReceiver constructor appends the noisy-audio and Bluetooth actions to the shared
     * filter, so it must be created before either registration. Both receivers are then registered
     * with the same full filter and each ignores actions it does not handle. RECEIVER_NOT_EXPORTED
     * limits delivery to broadcasts from the system and from this app.
     */
    private void initBroadcastReceiver() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action.notification.CLOSE");
        mIntentFilter.addAction("action.notification.PLAY_PAUSE");
        mIntentFilter.addAction("action.notification.PLAY_PREVIOUS");
        mIntentFilter.addAction("action.notification.PLAY_NEXT");
        mIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mMyBroadcastRecvier = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceived(intent);
            }
        };
        mHeadsetReceiver = new HeadsetReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mHeadsetReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mHeadsetReceiver, mIntentFilter);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mMyBroadcastRecvier, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMyBroadcastRecvier, mIntentFilter);
        }
    }

    /**
     * Pauses playback when audio is about to move to the speaker or when no Bluetooth headset
     * remains connected, but only while the service is running in the foreground.
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        final BluetoothAdapter bluetoothAdapter;

        public HeadsetReceiver() {
            mIntentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            mIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRunningForeground)
                return;
            final String action = intent.getAction();
            // Headset disconnected
            switch (action) {
                // The system sends ACTION_AUDIO_BECOMING_NOISY when audio output is about to fall
                // back to the speaker, for example when wired headphones are unplugged.
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    Log.e(TAG, "有线耳机插拔状态改变");
                    if (isPlaying()) {
                        pause();
                    }
                    break;
                // The broadcast only says some connection changed, so the adapter is asked for the
                // overall headset profile state; playback pauses only when that state is
                // disconnected.
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    Log.e(TAG, "蓝牙耳机插拔状态改变");
                    if (bluetoothAdapter != null) {
                        final int headsetState = bluetoothAdapter.getProfileConnectionState(
                                BluetoothProfile.HEADSET);
                        if (headsetState == BluetoothProfile.STATE_DISCONNECTED) {
                            if (isPlaying()) {
                                pause();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The headset-plug broadcast carries a "state" extra, 1 when plugged in, which is only logged.
     * Notification buttons map to play/pause, next, previous and a full stop that ends the
     * process.
     */
    private void onBroadcastReceived(Intent intent) {
        if (intent == null) return;
        if (intent.hasExtra("state")) {
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "耳机插入状态 ：" + (bundle != null && bundle.getInt("state") == 1));
        }
        if (intent.getAction() == null) return;
        switch (intent.getAction()) {
            case "action.notification.PLAY_PAUSE":
                // With the screen off, play/pause is ignored unless isBb_enable is on; next() and
                // prev() perform the same check internally.
                if (MyApplication.getInstance().isScreenOff && !AppConfig.getInstance().isBb_enable()) return;
                playOrPause();
                break;
            case "action.notification.PLAY_NEXT":
                next();
                break;
            case "action.notification.PLAY_PREVIOUS":
                prev();
                break;
            case "action.notification.CLOSE":
                stopService(true);
                break;
        }
    }


    /**
     * Shows the window's default artwork first. With no URL the bitmap is cleared, the native view
     * hidden and the method returns, so the notification keeps its previous content. Otherwise
     * Glide loads the full bitmap asynchronously; success updates session metadata, window artwork
     * and notification, while failure restores defaults without rebuilding the notification.
     * Relies on setupPlayer having created the window and native view beforehand.
     */
    private void initThumbnail(final String thumbnailUrl) {
        if (DEBUG) Log.d(TAG, "Thumbnail - initThumbnail() called");
        floatingWindow.setDefaultThumb(isAudio());
        if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
            currentThumbnail = null;
            mNativePlayer.setVisibility(View.INVISIBLE);
            return;
        }
        if (useNativePlayer()) {
            mNativePlayer.setVisibility(View.VISIBLE);
        }

        Glide.with(this).asBitmap()
                .load(thumbnailUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        currentThumbnail = resource;
                        if (mediaSessionManager != null)
                            mediaSessionManager.updateMetaData(mPlayingMusic, resource);
                        if (floatingWindow != null)
                            floatingWindow.onResourceReady(resource, isAudio());
                        updateNotification(false, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        currentThumbnail = null;
                        if (mediaSessionManager != null)
                            mediaSessionManager.updateMetaData(mPlayingMusic, null);
                        if (floatingWindow != null)
                            floatingWindow.setDefaultThumb(isAudio());
                    }
                });
    }


    /**
     * An empty id is logged to Crashlytics and ends the lookup. When downloads are allowed the
     * lyric file is fetched, read as a string, kept only if non-empty and saved locally, falling
     * back to the local copy if the download yields nothing; otherwise the chain starts as an
     * error. Any error, including that one, resumes with the local copy. Network and file work run
     * on the io scheduler and the result is applied on the main thread.
     */
    private void checkLyric(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            FirebaseCrashlytics.getInstance().log("没有匹配的歌词");
            return;
        }
        String lyricUrl = "https://lyrics.example/lyrics/" + videoId;
        Maybe<String> local = LyricUtil.Companion.getLocalLyricFile(videoId);
        Maybe<String> error = Maybe.error(new Throwable("无权限下载版权歌词"));
        Maybe<String> maybe = AppConfig.getInstance().isDownloadable()
                ? MyApplication.getApiService().downloadLyricFile(lyricUrl)
                .firstElement()
                .map(ResponseBody::string)
                .filter(s -> !TextUtils.isEmpty(s))
                .doOnSuccess(s -> LyricUtil.Companion.saveLyric(s, videoId, true))
                .switchIfEmpty(local)
                : error;
        // Each callback disposes its own CompositeDisposable. If the chain completes without a
        // value, neither callback runs and the lyric view is not updated.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(maybe
                .onErrorResumeNext(local)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    if (!TextUtils.isEmpty(it)) {
                        setupLyric(it);
                    } else {
                        setupLyric(null);
                    }
                    compositeDisposable.dispose();
                }, e -> {
                    setupLyric(null);
                    e.printStackTrace();
                    compositeDisposable.dispose();
                }));
    }


    /**
     * Does nothing once the window is gone, so a late lyric result after stopService is dropped.
     */
    private void setupLyric(@Nullable String lyrics) {
        if (floatingWindow != null)
            floatingWindow.setupLyric(lyrics);
    }


    /**
     * Accepts command intents, whose action is SERVICE_CMD with a CMD_NAME extra, as well as the
     * notification broadcast actions arriving as start intents. With the screen off and
     * isBb_enable false, toggle and play are suppressed while pause and stop still work; next and
     * previous apply that check inside next() and prev(). CMD_STOP pauses, rewinds to 0 and then
     * stops with forceKill, ending the process.
     */
    public void handleCommandIntent(Intent intent) {
        if (DEBUG) Log.d(TAG, "handleIntent() called with: intent = [" + intent + "]");
        String action = intent.getAction();
        String command = SERVICE_CMD.equals(action) ? intent.getStringExtra(CMD_NAME) : null;
        boolean isValidClick = true;
        if (MyApplication.getInstance().isScreenOff) { // screen is off
            if (!AppConfig.getInstance().isBb_enable()) {
                isValidClick = false;
            }
        }
        if (CMD_NEXT.equals(command) || "action.notification.PLAY_NEXT".equals(action)) {
            next();
        } else if (CMD_PREVIOUS.equals(command) || "action.notification.PLAY_PREVIOUS".equals(action)) {
            prev();
        } else if (CMD_TOGGLE_PAUSE.equals(command) || "action.notification.PLAY_PAUSE".equals(action)) {
            if (isValidClick)
                playOrPause();
        } else if (CMD_PLAY.equals(command)) {
            if (isValidClick)
                play();
        } else if (CMD_PAUSE.equals(command)) {
            pause();
        } else if (CMD_STOP.equals(command)) {
            pause();
            seekTo(0);
            releaseServiceUiAndStop();
        } else if ("action.notification.CLOSE".equals(action)) {
            stopService(true);
        }
    }


    /**
     * Each state callback rebuilds the notification so its play/pause icon follows the state.
     */
    public void onBuffering() {
        updateNotification(true, null);
    }

    /**
     * Keeps Wi-Fi and CPU awake while playing; pausing and completion release them again.
     */
    public void onPlaying() {
        // refresh icon
        updateNotification(true, null);
        lockManager.acquireWifiAndCpu();
    }

    public void onPaused() {
        // refresh icon
        updateNotification(true, null);
        lockManager.releaseWifiAndCpu();
    }

    /**
     * In order and shuffle modes next() picks the following index through PlayQueueManager; single
     * mode replays the same index. next() returns early while the screen is off and isBb_enable is
     * false, so there is no auto-advance in that case.
     */
    public void onCompleted() {
        // refresh icon
        updateNotification(true, null);
        lockManager.releaseWifiAndCpu();
        int mode = PlayQueueManager.getInstance().getPlayMode();
        if (mode == PlayQueueManager.MODE_ORDER) { //自动播放下一首
            next();
        } else if (mode == PlayQueueManager.MODE_SINGLE) { //单曲循环
            playCurrentAndNext();
        } else if (mode == PlayQueueManager.MODE_SHUFFLE) { //随机播放
            next();
        }
    }

    /**
     * Reads the duration once the source is prepared, pushes it with the artwork into the session
     * metadata, starts playback and sends one progress update at once instead of waiting for the
     * next 500 ms tick.
     */
    @Override
    public void onPrepared() {
        if (mNativePlayer == null) return;
        if (DEBUG) Log.d(TAG, "onPrepared:" + mNativePlayer.getBufferPercentage());
        videoDuration = mNativePlayer.getDuration();
        if (mediaSessionManager != null) {
            mediaSessionManager.updateMetaData(mPlayingMusic, getThumbnail(), videoDuration);
        }
        mNativePlayer.start();
        onProgressUpdate();
    }

    /**
     * For native playback, skips to the next track. Returning false reports the error as not
     * handled.
     */
    @Override
    public boolean onError(Exception e) {
        if (useNativePlayer()) {
            next();
        }
        // 统一返回false,表示没有处理过该错误
        return false;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        if (mNativePlayer == null) return;
        if (DEBUG) Log.d(TAG, "onMetadata:" + mNativePlayer.getBufferPercentage());
    }


    /**
     * Positions and durations are in milliseconds, read through the getters so native values are
     * fresh.
     */
    public void onProgressUpdate() {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onProgressUpdate(getCurrentPosition(), getDuration());
        }
    }

    /**
     * Restarts the current index without forcing a player rewiring.
     */
    public void playCurrentAndNext() {
        playCurrentAndNext(false);
    }

    /**
     * Plays the entry at mPlayingPos, returning silently if the index is out of range. It resets
     * the cached position, prepares window and player wiring, takes mPlayingMusic from the queue,
     * starts the artwork load and sends track info to listeners before loading media. Audio focus,
     * session metadata and history are handled only on the YouTube branch; native playback gets
     * its metadata in onPrepared.
     */
    public void playCurrentAndNext(boolean mediaTypeChanged) {
        if (mPlayingPos >= mPlayQueue.size() || mPlayingPos < 0) {
            return;
        }
        mCurrentPosition = 0;
        setupPlayer(mediaTypeChanged);
        mPlayingMusic = mPlayQueue.get(mPlayingPos);
        initThumbnail(mPlayingMusic.getThumbnailURL());

        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onVideoInfo(mPlayingMusic);
        }
        if (useNativePlayer()) {
            Log.e(TAG, "setVideoURI" + mPlayingMusic.getFilePath());
            // Type 3 streams the entry's download URL; type 0 plays its local file path after
            // encodeFilePath.
            if (isFreeAudio()) {
                mNativePlayer.setVideoURI(Uri.parse(mPlayingMusic.getDownloadUrl()));
            } else {
                mNativePlayer.setVideoURI(Uri.parse(encodeFilePath(mPlayingMusic.getFilePath())));
            }
            mNativePlayer.start();
        } else {
            // The first YouTube play initializes the web player asynchronously; the video is
            // loaded in onReady, which reads mPlayingPos at that moment, so the newest selection
            // wins if others happened during initialization.
            if (mYouTubePlayer == null) {
                if (!isInitingYouTubeView) {
                    isInitingYouTubeView = true;
                    youTubePlayerView.initialize(new YouTubePlayerInitListener() {
                        @Override
                        public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                            Log.d(TAG, "onInitSuccess: ");
                            mYouTubePlayer = initializedYouTubePlayer;
                            isInitingYouTubeView = false;
                            initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                                @Override
                                public void onReady() {
                                    if (!useNativePlayer()) {
                                        if (mYouTubePlayer != null) {
                                            mYouTubePlayer.loadVideo(mPlayQueue.get(mPlayingPos).getVideoId(), 0);
                                        }
                                    }
                                }


                                // Stores the library's state code unchanged; the switch below
                                // refreshes notification and locks, and 0 runs the play-mode logic
                                // in onCompleted.
                                @Override
                                public void onStateChange(int state) {
                                    super.onStateChange(state);
                                    if (useNativePlayer()) return;
                                    VIDEO_STATE = state;
                                    EventBus.getDefault().postSticky(new PlayerStateChangeEvent(state));

                                    for (int i = 0; i < mListeners.size(); i++) {
                                        mListeners.get(i).onVideoState(VIDEO_STATE);
                                    }
                                    switch (state) {
                                        case 0://播放完成
                                            onCompleted();
                                            break;
                                        case 1:
                                            onPlaying();
                                            break;
                                        case 2:
                                            onPaused();
                                            break;
                                        case 3:
                                            onBuffering();
                                            break;
                                    }
                                    if (mediaSessionManager != null)
                                        mediaSessionManager.updatePlaybackState();
                                }

                                @Override
                                public void onVideoDuration(float duration) {
                                    super.onVideoDuration(duration);
                                    if (useNativePlayer()) return;
                                    // The cast applies to duration before the multiply, so
                                    // fractional seconds are dropped: 215.7 s becomes 215 and then
                                    // 215000 ms.
                                    videoDuration = (long) duration * 1000;
                                    if (mediaSessionManager != null) {
                                        mediaSessionManager.updateMetaData(mPlayingMusic, getThumbnail(), videoDuration);
                                    }
                                }

                                @Override
                                public void onCurrentSecond(float second) {
                                    super.onCurrentSecond(second);
                                    if (useNativePlayer()) return;
                                    // Same truncation: 42.9 s is stored as 42000 ms.
                                    mCurrentPosition = (long) second * 1000;
                                }


                                @Override
                                public void onPlaybackQualityChange(String playbackQuality) {
                                    super.onPlaybackQualityChange(playbackQuality);
                                    if (DEBUG)
                                        Log.d(TAG, "onPlaybackQualityChange:" + playbackQuality);
                                }

                                // A player error skips to the next track, as the native onError
                                // does.
                                @Override
                                public void onError(int error) {
                                    if (useNativePlayer()) return;
                                    next();
                                }

                            });
                        }

                        // Clearing the flag lets the next playCurrentAndNext attempt
                        // initialization again.
                        @Override
                        public void onInitFailed(YouTubePlayer initializedYouTubePlayer) {
                            isInitingYouTubeView = false;
                        }
                    }, true);
                }
            }
            // Once the player exists, the current video is stopped and the entry at mPlayingPos
            // loaded from 0 s; while initialization is still pending this is skipped and onReady
            // does the loading.
            if (mYouTubePlayer != null && !isInitingYouTubeView) {
                mYouTubePlayer.stop();
                mYouTubePlayer.loadVideo(mPlayQueue.get(mPlayingPos).getVideoId(), 0);
            }
            if (audioReactor != null)
                audioReactor.requestAudioFocus();
            if (mediaSessionManager != null)
                mediaSessionManager.updateMetaData(mPlayingMusic);
            mHistoryPlayPresenter.addHistory(mPlayingMusic);
        }
    }

    /**
     * Form-encodes the whole path, slashes included, then replaces the '+' used for spaces with
     * %20: "/music/My Song.mp3" becomes "%2Fmusic%2FMy%20Song.mp3". Every Java runtime must
     * support UTF-8, so the raw-path fallback is not expected to run.
     */
    private String encodeFilePath(@NonNull String uri) {
        try {
            String encodeKey = URLEncoder.encode(uri, "utf-8");
            encodeKey = encodeKey.replaceAll("\\+", "%20");
            return encodeKey;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return uri;
        }
    }

    /**
     * Synchronized so concurrent prev and next calls compute and apply the index one at a time.
     * The previous index depends on the play mode held by PlayQueueManager; the player is stopped
     * before the new entry loads, and an out-of-range result leaves it stopped.
     */
    public void prev() {
        synchronized (this) {
            if (MyApplication.getInstance().isScreenOff && !AppConfig.getInstance().isBb_enable()) return;
            mPlayingPos = PlayQueueManager.getInstance().getPreviousPosition(mPlayQueue.size(), mPlayingPos);
            if (DEBUG) Log.d(TAG, "prev: " + mPlayingPos);
            stopPlayer();
            playCurrentAndNext();
        }
    }


    /**
     * Mirrors prev with getNextPosition; completion, player errors and notification buttons all
     * come through here.
     */
    public void next() {
        synchronized (this) {
            if (MyApplication.getInstance().isScreenOff && !AppConfig.getInstance().isBb_enable()) return;
            mPlayingPos = PlayQueueManager.getInstance().getNextPosition(mPlayQueue.size(), mPlayingPos);
            if (DEBUG) Log.d(TAG, "next: " + mPlayingPos);
            stopPlayer();
            playCurrentAndNext();
        }
    }


    /**
     * Takes milliseconds. The native player seeks in milliseconds, the YouTube player in whole
     * seconds: 90500 ms becomes 90.5 and is truncated to 90. The cache is set first so YouTube
     * progress reads show the target at once.
     */
    public void seekTo(long value) {
        mCurrentPosition = value;
        if (useNativePlayer() && mNativePlayer != null) {
            mNativePlayer.seekTo(value);
        } else if (mYouTubePlayer != null) {
            mYouTubePlayer.seekTo((int) (value / 1000f));
        }
    }

    /**
     * Paused (2) resumes and requests focus; playing (1) pauses and abandons focus; 5 and idle
     * (-1) load the current entry; ended (0) and buffering (3) take no action.
     */
    public void playOrPause() {
        if (VIDEO_STATE != -1) {
            switch (VIDEO_STATE) {
                case 2:
                    play();
                    if (audioReactor != null)
                        audioReactor.requestAudioFocus();
                    break;
                case 1:
                    pause();
                    if (audioReactor != null)
                        audioReactor.abandonAudioFocus();
                    break;
                case 5:
                    playCurrentAndNext();
                    break;
            }
        } else {
            playCurrentAndNext();
        }
    }

    /**
     * The native player is asked directly; for YouTube the stored state decides, and only when the
     * player exists.
     */
    public boolean isPlaying() {
        if (useNativePlayer() && mNativePlayer != null) {
            return mNativePlayer.isPlaying();
        } else
            return mYouTubePlayer != null && VIDEO_STATE == 1;
    }


    public List<MusicEntity> getPlayQueue() {
        return mPlayQueue;
    }

    /**
     * Reports 0 when nothing is selected, so callers always receive a non-negative index.
     */
    public int getPlayPosition() {
        if (mPlayingPos >= 0) {
            return mPlayingPos;
        }
        return 0;
    }

    /**
     * For native playback the cache is refreshed from the player; for YouTube it holds the value
     * last set by onCurrentSecond or seekTo.
     */
    public long getCurrentPosition() {
        if (useNativePlayer() && mNativePlayer != null) {
            mCurrentPosition = mNativePlayer.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        if (useNativePlayer() && mNativePlayer != null) {
            videoDuration = mNativePlayer.getDuration();
        }
        return videoDuration;
    }

    public int getPlayerState() {
        return VIDEO_STATE;
    }

    /**
     * Returns -1 when no floating window exists.
     */
    public int getCurWindowState() {
        int state = -1;
        if (floatingWindow != null)
            state = floatingWindow.getCurWindowState();
        return state;
    }

    public void changeWindowState(int state) {
        if (floatingWindow != null)
            floatingWindow.changeWindowState(state);
    }

    public void resetFM() {

    }

    /**
     * Ignores indexes outside the queue and rebuilds the order list for the new size. Removing an
     * earlier entry shifts the current index down, e.g. removing 1 while playing 3 leaves current
     * 2. Removing the current entry plays whatever slid into its slot; if it was the last entry,
     * play(int) gets an index equal to the size and asks PlayQueueManager for the next position.
     * An emptied queue is cleared instead.
     */
    public void removeFromQueue(int position) {
        if (position < 0 || position >= mPlayQueue.size()) return;
        mPlayQueue.remove(position);
        PlayQueueManager.getInstance().initOrderList(mPlayQueue.size());
        notifyPlayQueueChanged();
        if (position < mPlayingPos) {
            mPlayingPos--;
        } else if (position == mPlayingPos) {
            if (mPlayQueue.isEmpty()) clearQueue();
            else play(mPlayingPos);
        }
    }

    /**
     * Stops playback and resets every queue field; the floating window stays open.
     */
    public void clearQueue() {
        stopPlayer();
        mPlayQueue.clear();
        mPlayingPos = -1;
        mPlayingMusic = null;
        PlayQueueManager.getInstance().initOrderList(0);
        notifyPlayQueueChanged();
    }

    /**
     * Ignores an out-of-range position and a request for the entry already selected in the same
     * playlist with the same queue size. The queue is replaced only when media type, playlist id
     * or size differ; otherwise it is kept and only the index moves. The type-change flag is
     * passed on so setupPlayer rewires the players.
     */
    public void play(List<MusicEntity> musicList, int position, String playlistId, int mediaType) {
        if (musicList.size() <= position || position < 0) return;
        if (mPlaylistId.equals(playlistId)
                && position == mPlayingPos && mPlayQueue.size() == musicList.size()) {
            return;
        }
        boolean mediaTypeChanged = mediaType != mCurMusicType;
        if (mediaTypeChanged || !mPlaylistId.equals(playlistId) || mPlayQueue.size() != musicList.size() ||
                mPlayQueue.size() != musicList.size()) {
            setPlayQueue(musicList);
            mPlaylistId = playlistId;
            mCurMusicType = mediaType;
        }
        mPlayingPos = position;
        stopPlayer();
        playCurrentAndNext(mediaTypeChanged);
    }

    /**
     * Derives the type from the entry: a file path means 0, otherwise a download URL means 3,
     * otherwise the entity's own type. A different type stops the player and empties the queue.
     * The entry is inserted at the current index so it becomes current: [A, B, C] playing 1
     * becomes [A, X, B, C], still at 1, playing X.
     */
    public void play(MusicEntity music) {
        if (music == null) return;
        int mediaType = music.getType();
        if (!TextUtils.isEmpty(music.getFilePath())) {
            mediaType = 0;
        } else if (!TextUtils.isEmpty(music.getDownloadUrl())) {
            mediaType = 3;
        }
        boolean mediaTypeChanged = mediaType != mCurMusicType;
        if (mediaTypeChanged) {
            stopPlayer();
            mPlayQueue.clear();
            mCurMusicType = mediaType;
        }
        if (mPlayingPos == -1 || mPlayQueue.size() == 0) {
            mPlayQueue.add(music);
            mPlayingPos = 0;
        } else {
            if (mPlayingPos < mPlayQueue.size()) {
                mPlayQueue.add(mPlayingPos, music);
            } else {
                mPlayQueue.add(mPlayQueue.size(), music);
            }
        }
        notifyPlayQueueChanged();
        mPlayingMusic = music;
        playCurrentAndNext(mediaTypeChanged);
    }

    /**
     * Inserts after the current entry without interrupting playback: [A, B, C] playing 1 becomes
     * [A, B, X, C]. An empty queue, including one just cleared for a type change, falls back to
     * play(MusicEntity), which switches the type and starts the entry at once.
     */
    public void nextPlay(MusicEntity music) {
        if (music == null) return;
        int mediaType = music.getType();
        if (!TextUtils.isEmpty(music.getFilePath())) {
            mediaType = 0;
        }
        boolean mediaTypeChanged = mediaType != mCurMusicType;
        if (mediaTypeChanged) {
            mPlayQueue.clear();
        }
        if (mPlayQueue.size() == 0) {
            play(music);
            return;
        }
        if (mPlayingPos < mPlayQueue.size()) {
            mPlayQueue.add(mPlayingPos + 1, music);
            notifyPlayQueueChanged();
        }
    }


    /**
     * A valid index is used directly; -1 or an index past the end goes to getNextPosition, and a
     * result of -1 aborts.
     */
    public void play(int position) {
        if (position < mPlayQueue.size() && position != -1) {
            mPlayingPos = position;
        } else {
            mPlayingPos = PlayQueueManager.getInstance().getNextPosition(mPlayQueue.size(), position);
        }
        if (mPlayingPos == -1) return;
        playCurrentAndNext();
    }

    /**
     * Resumes a paused native player, or restarts the current entry if it is already playing. For
     * YouTube only state 2 resumes; any other state reloads the current entry.
     */
    public void play() {
        if (useNativePlayer() && mNativePlayer != null) {
            if (!mNativePlayer.isPlaying()) {
                mNativePlayer.start();
            } else {
                playCurrentAndNext();
            }
        } else if (mYouTubePlayer != null) {
            if (mYouTubePlayer.getCurrentState() == 2) {
                mYouTubePlayer.play();
            } else {
                playCurrentAndNext();
            }
        }
    }

    public void pause() {
        if (useNativePlayer() && mNativePlayer != null) {
            mNativePlayer.pause();
        } else if (mYouTubePlayer != null) {
            mYouTubePlayer.pause();
        }
    }

    /**
     * The YouTube player is stopped whenever it exists, whatever the type; the native player only
     * when the type selects it.
     */
    public void stopPlayer() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.stop();
        }
        if (useNativePlayer() && mNativePlayer != null) {
            mNativePlayer.stopPlayback();
        }
    }

    /**
     * Takes a value from 0 to 1; YouTube wants an integer percentage, so 0.5 becomes 50.
     */
    public void setVolume(float value) {
        if (useNativePlayer() && mNativePlayer != null) {
            mNativePlayer.setVolume(value);
        } else if (mYouTubePlayer != null) {
            mYouTubePlayer.setVolume((int) (100 * value));
        }
    }

    /**
     * Reloads the video from startSeconds, asking for "small" quality when the save_data
     * preference is on and "auto" otherwise.
     */
    public void changeQuality(String videoId, float startSeconds) {
        if (mYouTubePlayer != null) {
            String quality = PrefsUtils.getBoolean("save_data", false) ? "small" : "auto";
            mYouTubePlayer.loadVideo(videoId, startSeconds, quality);
        }
    }

    /**
     * Types 0 and 3 are the ones played by the native player.
     */
    public boolean useNativePlayer() {
        return mCurMusicType == 0
                || mCurMusicType == 3;
    }

    public boolean isFreeAudio() {
        return mCurMusicType == 3;
    }

    /**
     * Type 3 always counts as audio; otherwise the current entry's file extension decides (.m4a,
     * .webm or .mp3), and an entry without a path counts as video.
     */
    public boolean isAudio() {
        if (isFreeAudio()) return true;
        if (mPlayingMusic != null) {
            String filePath = mPlayingMusic.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                return filePath.endsWith(".m4a") || filePath.endsWith(".webm") || filePath.endsWith(".mp3");
            }
        }
        return false;
    }

    public boolean isLocal() {
        return mCurMusicType == 0;
    }

    public String getVideoTitle() {
        if (mPlayingMusic != null)
            return mPlayingMusic.getTitle();
        return getString(R.string.unknown_content);
    }

    public String getChannelTitle() {
        if (mPlayingMusic != null)
            return mPlayingMusic.getChannelTitle();
        return getString(R.string.unknown_content);
    }

    /**
     * Falls back to a bundled image, decoded anew on each call while no artwork is loaded.
     */
    public Bitmap getThumbnail() {
        if (currentThumbnail == null)
            return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_squre);
        return currentThumbnail;
    }


    /**
     * Copies the entries into the existing list instead of keeping the caller's, so the list
     * returned by getPlayQueue stays the same object; the window is refreshed and the order list
     * resized.
     */
    public void setPlayQueue(List<MusicEntity> value) {
        mPlayQueue.clear();
        mPlayQueue.addAll(value);
        notifyPlayQueueChanged();
        PlayQueueManager.getInstance().initOrderList(value.size());
    }

    /**
     * Does nothing before the window exists; setupPlayer calls it once right after creating the
     * window.
     */
    public void notifyPlayQueueChanged() {
        if (floatingWindow != null) {
            floatingWindow.onPlayQueueChange();
        }
    }

    public void notifyLanguageChanged() {
        if (floatingWindow != null) {
            floatingWindow.notifyLanguageChanged();
        }
    }


    /**
     * Only applies while the window is in state 1.
     */
    public void updateBottomPosY(int posY) {
        if (floatingWindow != null && (floatingWindow.getCurWindowState() == 1)) {
            floatingWindow.setBottomPanelPosY(posY);
        }
    }

    public MusicEntity getPlayingMusic() {
        return mPlayingMusic;
    }

    public int getCurMusicType() {
        return mCurMusicType;
    }

    /**
     * Unregisters both receivers, then stops with forceKill, so destroying the service also
     * finishes activities and exits the process.
     */
    @Override
    public void onDestroy() {
        if (DEBUG) Log.e(TAG, "onDestroy() method called");
        super.onDestroy();
        if (mMyBroadcastRecvier != null)
            unregisterReceiver(mMyBroadcastRecvier);
        if (mHeadsetReceiver != null)
            unregisterReceiver(mHeadsetReceiver);
        stopService(true);
    }

}
