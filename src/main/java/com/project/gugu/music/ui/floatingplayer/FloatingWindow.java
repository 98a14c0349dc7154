/*
 * Runs the music player as an overlay window added through WindowManager and switches its layout
 * among numbered states: -1 hidden, 1 bottom bar, 2 and 3 full window, 4 draggable floating popup,
 * 5 full screen and 6 locked screen. changeWindowState sends each switch through
 * onWindowStateChange, which runs the exit routine of the old state and then the enter routine of
 * the new one; most of these rewrite the shared WindowManager.LayoutParams and window_flags and
 * push them with updateViewLayout. Playback reports arrive through onVideoState, onProgressUpdate
 * and onVideoInfo and are copied onto the bottom bar, the full controls, the lock screen and the
 * play queue. User actions leave through OnFloatingWindowListener, PlayManager and EventBus. Only
 * the constructor taking a WindowManager inflates the views and adds the player and close-overlay
 * windows, and onClose removes them again.
 */
package com.project.gugu.music.ui.floatingplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.R;
import com.project.gugu.music.app.ForegroundCallbacks;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.player.PlayManager;
import com.project.gugu.music.mvvm.player.PlayQueueAdapter;
import com.project.gugu.music.mvvm.player.PlayQueueManager;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.download.DownloadHelper;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.service.eventbus.events.MarginBottomUpdateEvent;
import com.project.gugu.music.ui.activity.LockScreenActivity;
import com.project.gugu.music.ui.decoration.MyItemDecoration;
import com.project.gugu.music.ui.dialog.BaseBottomSheetDialog;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.dialog.DownloadDialog;
import com.project.gugu.music.ui.dialog.LrcEditDialog;
import com.project.gugu.music.ui.interfaces.OnVideoStateListener;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.AnimUtils;
import com.project.gugu.music.utils.AppUtils;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.LanguageUtil;
import com.project.gugu.music.utils.NavigationHelper;
import com.project.gugu.music.utils.PrefsUtils;
import com.rey.material.widget.Slider;
import com.wang.avi.AVLoadingIndicatorView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yuyakaido.android.rxmedialoader.util.PermissionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is a View only so that it has a Context, resources and a place for listener callbacks.
 * What the user sees is mRootView, which is inflated and added to the WindowManager separately.
 * This object itself is never added to any window.
 */
public class FloatingWindow extends View
        implements View.OnClickListener, OnVideoStateListener, Slider.OnPositionChangeListener,
        View.OnTouchListener, View.OnAttachStateChangeListener {
    public static final String TAG = "FloatingWindow";
    public static final boolean DEBUG = false;

    /**
     * Base flag set for the player window. window_flags starts from it, and fullScreenEnter resets
     * to it before adding FLAG_KEEP_SCREEN_ON.
     */
    public static final int IDLE_WINDOW_FLAGS = 17170944;
    /**
     * SharedPreferences keys for the last floating-popup position. savePositionAndSize writes them
     * after a drag, and initFloatWindow reads them back, falling back to a centred position.
     */
    private static final String POPUP_SAVED_X = "popup_saved_x";
    private static final String POPUP_SAVED_Y = "popup_saved_y";

    /**
     * ButterKnife fills these bound fields in initWindow, and initWindow then looks the same
     * fields up again with findViewById.
     */
    @BindView(R.id.rl_top_panel)
    public ViewGroup top_panel;
    @BindView(R.id.ll_bottom_bar)
    public ViewGroup ll_bottom_bar;
    @BindView(R.id.ll_bottom_panel)
    public LinearLayout bottom_panel;
    @BindView(R.id.video_player_holder)
    public FrameLayout player_holder;
    @BindView(R.id.youtube_player)
    public YouTubePlayerView youTubePlayerView;
    @BindView(R.id.native_player)
    public VideoView nativePlayerView;
    @BindView(R.id.cl_info_panel)
    public ViewGroup cl_info_panel;
    @BindView(R.id.controller_layout)
    public ViewGroup controller_layout;
    @BindView(R.id.rl_locked_layout)
    public RelativeLayout lock_screen_layout;

    @BindView(R.id.iv_bottom_playPause)
    public ImageView bottom_btn_playPause;
    @BindView(R.id.iv_bottom_loading)
    public AVLoadingIndicatorView bottom_iv_loading;
    @BindView(R.id.tv_bottom_title)
    public TextView bottom_tv_title;
    @BindView(R.id.tv_bottom_artist)
    public TextView bottom_tv_subTitle;

    /**
     * The tab layout and pager hold two pages, the play queue and the lyrics. Their titles are
     * refreshed by notifyLanguageChanged.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public NowPlayingPagerAdapter pagerAdapter;

    private AVLoadingIndicatorView avv_wrong_lrc;

    private SwipeMenuRecyclerView playlistRecycleView;

    private ImageView full_iv_play_like;//收藏
    private ImageView full_iv_playMode;//模式
    private TextView textVideoCurrentTime;//当前播放位置
    private TextView textVideoDuration;//总时长
    private ImageView full_btn_playPause;//播放or暂停
    public AVLoadingIndicatorView full_iv_loading;
    private ImageView full_btn_prev;//上一首
    private ImageView full_btn_next;//下一首

    /**
     * These views belong to the audio artwork area. setDefaultThumb and onResourceReady fill them,
     * and rl_audio is shown only for audio items outside the bottom-bar state.
     */
    public ViewGroup rl_audio;
    public ImageView iv_blur;
    public ImageView iv_cover;
    public ImageView iv_previewImage;

    private TextView full_screen_title;
    private ImageView full_screen_iv_exit;

    private ImageView iv_lock_screen_last;
    private ImageView iv_lock_screen_play_pause;
    private ImageView iv_lock_screen_next;

    private TextView tv_lock_screen_title;
    private TextView tv_lock_screen_subTitle;

    private TextView tv_no_lrc_text;
    private TextView tv_no_lrc_feedback;

    private ImageView iv_wrong_lrc;

    private ViewGroup ll_no_lrc;

    private LinearLayout full_screen_top_layout;
    private ScrollView lrcView;
    private TextView tv_lrc;

    private View btn_share;
    private View btn_fullscreen;
    private View btn_minumum_player;
    private View btn_back_to_app;
    private View btn_power_save;
    private View btn_close_player;

    private View layout_play_queue;

    private CollectDialog appendDialog;
    private DownloadDialog downloadDialog;

    /**
     * Seek bar in the full controls. It is enabled only in states 2, 3 and 5. Its position is a
     * fraction from 0 to 1 of videoDuration.
     */
    private Slider slider;

    private PlayQueueAdapter playlistAdapter;

    private AVLoadingIndicatorView loadingIndicatorView;

    private View mRootView;

    /**
     * closeOverlayView is a separate full-screen, non-touchable window that holds
     * closeOverlayButton, the drop target for closing the popup while it is dragged.
     * closingOverlay lives inside mRootView and is faded in while the finger is within the close
     * radius.
     */
    private View closeOverlayView;
    private View closingOverlay;
    private ImageView closeOverlayButton;

    /**
     * Receives play, queue, lyric and close actions. onClose sets it to null, so every call site
     * checks it first.
     */
    private OnFloatingWindowListener mListener;

    private Context mContext;
    private WindowManager mWinManager;
    /**
     * These are the layout params of mRootView, shared by every state routine. Each routine edits
     * them in place and pushes them with updateViewLayout, so a later routine starts from whatever
     * the previous one left behind.
     */
    private WindowManager.LayoutParams params;

    /**
     * Holds the current window state, from -1 to 6. It still holds the old value while the exit
     * and enter routines run, because changeWindowState assigns the new value only afterwards.
     */
    private int curWindowState = -1;

    /**
     * Re-entrancy guard. A changeWindowState call made while another switch is running is dropped
     * instead of nested.
     */
    private boolean switching = false;

    /**
     * Last state value passed to onVideoState. onPositionChanged reads it to decide whether a user
     * seek also calls onPlayOrPause.
     */
    private int videoState = -1;

    /**
     * Queue index of the playing item, taken from PlayManager.position() when onVideoInfo sees a
     * new item. Clicking this row in the queue does nothing.
     */
    private int currentIndex = -1;
    /**
     * Holds the flags that are currently applied. Helpers OR, AND-NOT or XOR single bits into this
     * value, so it must stay in step with params.flags, which updateWindowFlags does.
     */
    private int window_flags = IDLE_WINDOW_FLAGS;

    /**
     * Last item reported by onVideoInfo. It stays null until the first report, and the favourite,
     * share, lyric-edit and download helpers return early while it is null.
     */
    private MusicEntity currentItem = null;

    /**
     * When true, selecting the lyrics tab asks the listener for lyrics. onVideoInfo sets it back
     * to true for each new item. setupLyric clears it only when it gets non-empty text, so an
     * empty result leads to another request on the next tab selection.
     */
    private boolean needLoadLrc = true;
    /**
     * Set while the close animation runs. It stops a second close, and it stops the drag-end code
     * from saving a position or hiding the overlay mid-animation.
     */
    private boolean isPopupClosing = false;

    private MyMusicRepository repository;

    /**
     * Backing list of playlistAdapter. onPlayQueueChange refills it in place, because the adapter
     * holds this same list object.
     */
    private List<MusicEntity> playList = new ArrayList<>();
    /**
     * Last playback position in milliseconds from onProgressUpdate. saveData passes it to
     * PlayManager.changeQuality so playback resumes at the same point.
     */
    private float currentSecond = 0f;
    private long videoDuration = 0;

    /**
     * isSliding is true while the finger is on the slider, so that progress updates stop moving
     * the thumb under the user.
     */
    private boolean isSliding = false;
    private boolean isAnimating = false;
    private boolean mIsLocalPlay = false;
    private boolean mIsFreeAudio = false;
    private boolean mIsAudio = false;
    private boolean isFavorite = false;

    /**
     * Screen and popup sizes in pixels, refreshed by updateScreenSize. During a drag, popupWidth
     * and popupHeight are replaced by the live params size so clamping uses the real window size.
     */
    private float screenWidth;
    private float screenHeight;
    private float popupWidth;
    private float popupHeight;

    private float minimumWidth;
    private float minimumHeight;
    private float maximumWidth;
    private float maximumHeight;

    /**
     * Popup origin and raw touch point captured on ACTION_DOWN. During a move, the new position is
     * this origin plus the finger's offset from the captured point.
     */
    private int initialPopupX;
    private int initialPopupY;

    private boolean isMoving;

    private float yDownInScreen;
    private float xDownInScreen;

    private GestureDetector popupGestureDetector;

    /**
     * Posts the delayed fade-out of the full-screen controls. Callers clear it before posting, so
     * at most one hide is pending at a time.
     */
    private final Handler controlsVisibilityHandler = new Handler();

    /**
     * The two XML-style constructors only build the View base. They leave mContext, mWinManager,
     * params and every view null, so the methods of this class need the WindowManager constructor.
     */
    public FloatingWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds and shows the whole player. It stores the context and window manager, gets the music
     * repository, and then initWindow inflates and adds the windows and enters state 1.
     */
    public FloatingWindow(Context context, WindowManager winManager) {
        super(context);
        mContext = context;
        mWinManager = winManager;
        repository = Injection.provideMyMusicRepository(context);
        initWindow();
    }

    /**
     * Inflates the player layout and wires the click and touch listeners, with the full-window,
     * lock-screen and close-overlay parts delegated to helpers. It then adds the root view as a
     * full-width window anchored to the bottom and switches from -1 to state 1, which makes it
     * visible and lays out the bottom bar.
     */
    private void initWindow() {
        mRootView = View.inflate(mContext, R.layout.layout_player_window, null);
        // The attach listener registers the home-key receiver and the EventBus subscription when
        // the root view is added, and unregisters them when it is removed.
        mRootView.addOnAttachStateChangeListener(this);
        ButterKnife.bind(this, mRootView);
        top_panel = mRootView.findViewById(R.id.rl_top_panel);
        bottom_panel = mRootView.findViewById(R.id.ll_bottom_panel);
        player_holder = mRootView.findViewById(R.id.video_player_holder);

        youTubePlayerView = mRootView.findViewById(R.id.youtube_player);
        nativePlayerView = mRootView.findViewById(R.id.native_player);
        cl_info_panel = mRootView.findViewById(R.id.cl_info_panel);
        controller_layout = mRootView.findViewById(R.id.controller_layout);
        lock_screen_layout = mRootView.findViewById(R.id.rl_locked_layout);

        ll_bottom_bar = mRootView.findViewById(R.id.ll_bottom_bar);
        bottom_btn_playPause = mRootView.findViewById(R.id.iv_bottom_playPause);//中间的播放或者暂停
        bottom_iv_loading = mRootView.findViewById(R.id.iv_bottom_loading);
        bottom_tv_title = mRootView.findViewById(R.id.tv_bottom_title);
        bottom_tv_subTitle = mRootView.findViewById(R.id.tv_bottom_artist);

        bottom_panel.setOnClickListener(this);
        mRootView.findViewById(R.id.iv_bottom_playPause).setOnClickListener(this);

        btn_minumum_player = mRootView.findViewById(R.id.btn_minumum_player);
        btn_back_to_app = mRootView.findViewById(R.id.btn_back_to_app);
        btn_fullscreen = mRootView.findViewById(R.id.btn_fullscreen);
        btn_power_save = mRootView.findViewById(R.id.btn_power_save);
        btn_close_player = mRootView.findViewById(R.id.btn_close_player);
        btn_share = mRootView.findViewById(R.id.btn_share);

        btn_minumum_player.setOnClickListener(this);
        btn_back_to_app.setOnClickListener(this);

        btn_fullscreen.setOnClickListener(this);

        btn_power_save.setOnClickListener(this);
        btn_close_player.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        rl_audio = mRootView.findViewById(R.id.rl_audio);
        iv_blur = mRootView.findViewById(R.id.iv_blur);
        iv_cover = mRootView.findViewById(R.id.iv_cover);
        iv_previewImage = mRootView.findViewById(R.id.iv_previewImage);

        intiFullWindow();

        full_screen_top_layout = mRootView.findViewById(R.id.full_screen_top_layout);
        full_screen_title = full_screen_top_layout.findViewById(R.id.full_screen_title);
        full_screen_iv_exit = controller_layout.findViewById(R.id.iv_full_screen_exit);

        full_screen_iv_exit.setOnClickListener(this);

        initLockScreenWindow();

        closingOverlay = mRootView.findViewById(R.id.closingOverlay);
        initPopupCloseOverlay();

        // A touch listener on the video holder lets the floating popup be dragged or tapped.
        // fullScreenEnter removes it and fullScreenExit puts it back.
        player_holder.setOnTouchListener(this);

        // Android O and later require TYPE_APPLICATION_OVERLAY for app windows drawn over other
        // apps; older releases use TYPE_PHONE. The window fills the width and wraps the content
        // height.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                IDLE_WINDOW_FLAGS,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.BOTTOM;
        mWinManager.addView(mRootView, params);

        // Making the bottom panel focusable in touch mode lets it receive key events when the
        // window is focusable, which is the case in states where FLAG_NOT_FOCUSABLE has been
        // removed.
        bottom_panel.setFocusableInTouchMode(true);
        // Volume keys change the music stream on key-down and show the system volume UI. Back acts
        // on key-up, taking 2 to 1, 3 to 4 and 5 out of full screen. Returning true consumes every
        // key, including those not handled here.
        bottom_panel.setOnKeyListener((view, keyCodeArg, event) -> {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    //当没有执行动画时才更新状态
                    if (event.getAction() == KeyEvent.ACTION_UP && !isAnimating) {
                        // State 2 collapses to the bottom bar and state 3 collapses to the popup,
                        // so Back returns to the form the full window was opened from.
                        if (curWindowState == 2) {
                            changeWindowState(1);
                        } else if (curWindowState == 3) {
                            changeWindowState(4);
                        } else if (curWindowState == 5) {
                            onExitFullScreen(false);
                        }
                    }
                    break;
            }
            return true;
        });
        // The first switch goes from -1 to 1. The exit step for -1 makes the root view visible,
        // and then bottomWindowEnter lays out the bar.
        changeWindowState(1);
    }

    /**
     * Builds the two pager pages from separate layouts: the play queue at index 0 and the lyric
     * scroll view at index 1. It binds the full-screen controls and the queue list, and ties tab
     * selection to controller visibility and lyric loading.
     */
    public void intiFullWindow() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        tabLayout = mRootView.findViewById(R.id.tab);
        viewPager = mRootView.findViewById(R.id.pager);

        layout_play_queue = inflater.inflate(R.layout.layout_play_queue, null);
        lrcView = (ScrollView) inflater.inflate(R.layout.layout_lrc, null);
        tv_lrc = lrcView.findViewById(R.id.tv_lrc);
        ll_no_lrc = lrcView.findViewById(R.id.ll_no_lrc);
        iv_wrong_lrc = lrcView.findViewById(R.id.iv_wrong_lrc);
        tv_no_lrc_text = ll_no_lrc.findViewById(R.id.tv_no_lrc_text);
        tv_no_lrc_feedback = ll_no_lrc.findViewById(R.id.tv_no_lrc_feedback);
        // The no-lyrics message and the feedback button text depend on the downloadable config.
        // The same flag later decides whether the feedback button sends a report or opens the
        // lyric editor.
        if (AppConfig.getInstance().isDownloadable()) {
            tv_no_lrc_text.setText(mContext.getString(R.string.no_lrc_text));
            tv_no_lrc_feedback.setText(mContext.getString(R.string.no_lrc_feedback_btn));
        } else {
            tv_no_lrc_text.setText(mContext.getString(R.string.no_lrc_copyright));
            tv_no_lrc_feedback.setText(mContext.getString(R.string.edit_lrc));
        }

        loadingIndicatorView = ll_no_lrc.findViewById(R.id.indicator);
        avv_wrong_lrc = lrcView.findViewById(R.id.avv_wrong_lrc);
        tv_no_lrc_feedback.setOnClickListener(this);
        iv_wrong_lrc.setOnClickListener(this);
        // The order of the views and titles fixes the page indices: 0 is the queue and 1 is the
        // lyrics. The tab listener and onVideoInfo rely on these indices.
        List<View> viewList = Arrays.asList(layout_play_queue, lrcView);
        List<String> titleList =
                Arrays.asList(mContext.getString(R.string.player_playqueue), mContext.getString(R.string.player_lrc));

        pagerAdapter = new NowPlayingPagerAdapter(viewList, titleList);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);

        full_iv_play_like = mRootView.findViewById(R.id.iv_full_play_like);
        full_iv_playMode = controller_layout.findViewById(R.id.iv_full_play_mode);
        full_btn_playPause = controller_layout.findViewById(R.id.iv_full_play_pause);
        full_iv_loading = controller_layout.findViewById(R.id.iv_full_loading);
        full_btn_prev = controller_layout.findViewById(R.id.iv_full_play_last);
        full_btn_next = controller_layout.findViewById(R.id.iv_full_play_next);
        textVideoDuration = controller_layout.findViewById(R.id.video_duration);
        textVideoCurrentTime = controller_layout.findViewById(R.id.video_current_time);

        slider = mRootView.findViewById(R.id.slider);
        slider.setOnPositionChangeListener(this);
        slider.setOnTouchListener(this);

        full_iv_play_like.setOnClickListener(this);
        full_iv_playMode.setOnClickListener(this);
        full_btn_playPause.setOnClickListener(this);
        full_btn_prev.setOnClickListener(this);
        full_btn_next.setOnClickListener(this);

        playlistRecycleView = layout_play_queue.findViewById(R.id.playlist_recycler_view);
        playlistRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        playlistRecycleView.addItemDecoration(new MyItemDecoration());
        playlistAdapter = new PlayQueueAdapter(playList);
        playlistRecycleView.setAdapter(playlistAdapter);
        // Tapping the row already playing is ignored. Any other row is redrawn and handed to
        // PlayManager by position, and the highlight moves when onVideoInfo reports the new item.
        playlistAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (currentIndex == position) return;
            adapter.notifyDataSetChanged();
            PlayManager.play(position);
        });

        // The more-button on a queue row opens that row's right swipe menu instead of playing the
        // row.
        playlistAdapter.addChildClickViewIds(R.id.img_more);
        playlistAdapter.setOnItemChildClickListener((adapter, view, position) ->
                playlistRecycleView.smoothOpenRightMenu(position));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The controller is shown only on the queue page. Choosing the lyrics page hides
                // it and requests lyrics with a null id when needLoadLrc is still true.
                if (tab.getPosition() == 0) {
                    controller_layout.setVisibility(VISIBLE);
                } else {
                    controller_layout.setVisibility(GONE);
                    if (mListener != null && needLoadLrc) {
                        mListener.onLoadLyrics(null);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Binds the lock-screen title, subtitle and transport buttons. Their clicks go through onClick
     * to the same listener calls as the full controls.
     */
    public void initLockScreenWindow() {
        tv_lock_screen_title = mRootView.findViewById(R.id.tv_lock_screen_title);
        tv_lock_screen_subTitle = mRootView.findViewById(R.id.tv_lock_screen_subTitle);
        iv_lock_screen_last = mRootView.findViewById(R.id.iv_lock_screen_last);
        iv_lock_screen_play_pause = mRootView.findViewById(R.id.iv_lock_screen_play_pause);
        iv_lock_screen_next = mRootView.findViewById(R.id.iv_lock_screen_next);

        iv_lock_screen_last.setOnClickListener(this);
        iv_lock_screen_play_pause.setOnClickListener(this);
        iv_lock_screen_next.setOnClickListener(this);
    }

    /**
     * Turns the root window into the floating popup. It uses the default popup size, anchors at
     * the top-left, and places the window at the saved position or the screen centre. For a
     * 1080x1920 screen and a 540-wide popup, the height is 303.75, so the default position is x
     * 270 and y 808.
     */
    public void initFloatWindow() {
        if (DEBUG) Log.w(TAG, "initFloatWindow:" + curWindowState);
        updateScreenSize();

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        params.width = (int) popupWidth;
        params.height = (int) popupHeight;
        params.gravity = Gravity.START | Gravity.TOP;

        final int initialPopupX = (int) (screenWidth / 2f - popupWidth / 2f);
        final int initialPopupY = (int) (screenHeight / 2f - popupHeight / 2f);

        params.x = defaultSharedPreferences.getInt(POPUP_SAVED_X, initialPopupX);
        params.y = defaultSharedPreferences.getInt(POPUP_SAVED_Y, initialPopupY);
        mWinManager.updateViewLayout(mRootView, params);
    }

    /**
     * Adds a second full-screen window for the close target. It is not touchable and not
     * focusable, so touches pass through to whatever is below. It starts GONE and is shown only
     * while the popup is dragged.
     */
    private void initPopupCloseOverlay() {
        closeOverlayView = View.inflate(mContext, R.layout.player_popup_close_overlay, null);
        closeOverlayButton = closeOverlayView.findViewById(R.id.closeButton);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        closeOverlayView.setVisibility(View.GONE);

        mWinManager.addView(closeOverlayView, params);
    }

    /**
     * Reads the display size and derives popup sizes from dimension resources. Heights follow a
     * 16:9 ratio through getMinimumVideoHeight, and the maximum size is the full screen.
     */
    private void updateScreenSize() {
        final DisplayMetrics metrics = new DisplayMetrics();
        mWinManager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        popupWidth = getResources().getDimension(R.dimen.popup_default_width);
        popupHeight = getMinimumVideoHeight(popupWidth);

        minimumWidth = getResources().getDimension(R.dimen.popup_minimum_width);
        minimumHeight = getMinimumVideoHeight(minimumWidth);

        maximumWidth = screenWidth;
        maximumHeight = screenHeight;
    }

    /**
     * Registers the receiver for ACTION_CLOSE_SYSTEM_DIALOGS and the EventBus subscriber each time
     * the root view is attached. Failures to register are swallowed.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if (mHomeListenerReceiver != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getContext().registerReceiver(mHomeListenerReceiver, mHomeFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getContext().registerReceiver(mHomeListenerReceiver, mHomeFilter);
                }
            } catch (Exception ignored) {
            }
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Undoes the registrations of onViewAttachedToWindow. An exception from unregistering a
     * receiver that was never registered is ignored.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mHomeListenerReceiver != null) {
            try {
                getContext().unregisterReceiver(mHomeListenerReceiver);
            } catch (Exception ignored) {
            }
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Stores the new flags in window_flags before applying them, so later bit operations build on
     * what is actually set. It does nothing before params or the window manager exist.
     */
    public void updateWindowFlags(final int flags) {
        if (params != null && mWinManager != null) {
            window_flags = flags;
            params.flags = flags;
            mWinManager.updateViewLayout(mRootView, params);
        }
    }

    /**
     * A call with the current state, or a call made during a running switch, only logs and changes
     * nothing. curWindowState is assigned after onWindowStateChange, so the exit and enter
     * routines still see the old state.
     */
    public void changeWindowState(int newState) {
        if (curWindowState != newState && !switching) {
            switching = true;
            onWindowStateChange(newState);
            curWindowState = newState;
            switching = false;
        } else {
            Log.d("", "无需切换窗口形态或者正在切换中...");
        }
    }

    /**
     * The system sends this broadcast when its dialogs close. The receiver below reads its reason
     * extra to tell a Home press or a recent-apps press from other causes.
     */
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);


    //系统Home键广播接收者
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Only the close-system-dialogs action is handled, and only when the reason is homekey
            // or recentapps.
            if (action == null || !action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }

            if (reason != null && (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) ||
                    reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS))) {

                // On Home or Recents, full screen exits to the popup and the locked state
                // relaunches the lock activity. Other states shrink to the popup when the app has
                // been in the foreground for more than 1000 ms, or when the state is 3, and no ad
                // is showing.
                if (curWindowState == 5) {
                    onExitFullScreen(true);
                } else if (curWindowState == 6) {
                    blockHomeKeyAction();
                } else {
                    // mli is the time in milliseconds since the app came to the foreground.
                    // becameForegroundTime is reset to 0 after use, so the next press measures
                    // from the epoch and passes the 1000 ms test.
                    long mli = System.currentTimeMillis() - MyApplication.getInstance().becameForegroundTime;
                    if (DEBUG) Log.e("changeWindowState", "WINDOW_FLOAT 2:" + mli);
                    if ((!MyApplication.getInstance().isBackground() && mli > 1000)
                            || curWindowState == 3) {
                        if (DEBUG) Log.e("changeWindowState", "WINDOW_FLOAT 2");
                        MyApplication.getInstance().becameForegroundTime = 0;
                        if (!AdHelper.getInstance().onAdShowed) {
                            changeWindowState(4);
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs the exit routine of curWindowState, which still holds the old value, then the enter
     * routine of newState, then reports both states to the listener. For example, going from 1 to
     * 2 runs bottomWindowExit, then fullWindowEnter, then onWindowStateChange(1, 2).
     */
    public void onWindowStateChange(int newState) {
        Log.d(TAG, "newState:" + newState);
        // The -1 case here shows the window. It is the only exit step that makes the root view
        // visible again after hidePlayerWindow.
        switch (curWindowState) {
            case -1:
                showPlayerWindow();
                break;
            case 1: // bottom bar
                bottomWindowExit();
                break;
            case 2: // full window
            case 3:
                fullWindowExit();
                break;
            case 4: // floating window
                floatWindowExit();
                break;
            case 5: // full screen
                fullScreenExit();
                break;
            case 6: // locked screen
                lockScreenExit();
                break;
        }

        switch (newState) {
            case -1:
                hidePlayerWindow();
                break;
            case 1:
                bottomWindowEnter();
                break;
            case 2:
            case 3:
                fullWindowEnter();
                break;
            case 4:
                floatingWindowEnter();
                break;
            case 5:
                fullScreenEnter();
                break;
            case 6:
                lockScreenEnter();
                break;
        }

        if (mListener != null) {
            mListener.onWindowStateChange(curWindowState, newState);
        }
    }

    public void showPlayerWindow() {
        mRootView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the view laid out in its window. isSurfaceTextureAvailable still returns
     * true afterwards, because it tests only for GONE.
     */
    public void hidePlayerWindow() {
        mRootView.setVisibility(INVISIBLE);
    }

    /**
     * Copies PlayManager's queue into the list the adapter already holds, rather than giving the
     * adapter a new list.
     */
    public void onPlayQueueChange() {
        playList.clear();
        playList.addAll(PlayManager.getPlayQueue());
        playlistAdapter.notifyDataSetChanged();
    }

    /**
     * Lays out the bottom bar. In the main activity the window is lifted by the
     * bottom_title_bar_height dimension, and elsewhere it sits at y 0. It also posts a sticky
     * margin event, so subscribers that register later still get the latest value. The window
     * becomes not focusable, so keys and the IME go to the app below.
     */
    public void bottomWindowEnter() {
        if (DEBUG) Log.w(TAG, "bottomWindowEnter:" + curWindowState);
        if (ForegroundCallbacks.get().isMainActivity()) {
            setBottomPanelPosY(getResources().getDimensionPixelOffset(R.dimen.bottom_title_bar_height));
        } else {
            setBottomPanelPosY(0);
        }

        EventBus.getDefault().postSticky(new MarginBottomUpdateEvent(true));

        updateWindowFlags(window_flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        top_panel.setVisibility(GONE);
        rl_audio.setVisibility(GONE);
        ll_bottom_bar.setVisibility(VISIBLE);

        cl_info_panel.setVisibility(GONE);
        controller_layout.setVisibility(View.GONE);

        // When the config is not downloadable, the title colour follows isBb_enable. Otherwise the
        // layout's colour is kept.
        if (!AppConfig.getInstance().isDownloadable()) {
            if (AppConfig.getInstance().isBb_enable()) {
                bottom_tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                bottom_tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorSecondary));
            }
        }
    }

    /**
     * Resets the bottom offset and posts the sticky margin event with false. XOR flips
     * FLAG_NOT_FOCUSABLE, clearing the bit that bottomWindowEnter set.
     */
    public void bottomWindowExit() {
        if (DEBUG) Log.w(TAG, "bottomWindowExit:" + curWindowState);
        setBottomPanelPosY(0);
        updateWindowFlags(window_flags ^ WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        EventBus.getDefault().postSticky(new MarginBottomUpdateEvent(false));
    }

    /**
     * Shows the full window with the queue page selected and the controls enabled. The audio
     * artwork appears only for audio items. The queue highlight is refreshed to currentIndex.
     */
    public void fullWindowEnter() {
        setupPlayMode();
        top_panel.setVisibility(VISIBLE);
        ll_bottom_bar.setVisibility(GONE);

        rl_audio.setVisibility(mIsAudio ? VISIBLE : GONE);

        cl_info_panel.setVisibility(VISIBLE);

        viewPager.setCurrentItem(0);
        controller_layout.setVisibility(VISIBLE);
        btn_power_save.setVisibility(VISIBLE);
        full_screen_iv_exit.setVisibility(View.GONE);

        // curWindowState is still the previous state here. The back-to-app and close buttons
        // appear only when the full window was opened from the floating popup, state 4.
        if (curWindowState == 4) {
            btn_back_to_app.setVisibility(View.VISIBLE);
            btn_close_player.setVisibility(View.VISIBLE);
        } else {
            btn_back_to_app.setVisibility(View.GONE);
            btn_close_player.setVisibility(View.GONE);
        }

        slider.setEnabled(true);

        if (youTubePlayerView != null) {
            youTubePlayerView.getPlayerUIController().enableUI(true);
        }

        playlistRecycleView.smoothCloseMenu();
        playlistAdapter.setCurrentPosition(currentIndex);
        playlistAdapter.notifyDataSetChanged();
    }

    /**
     * Disables seeking and the YouTube player's own controls. This runs when leaving state 2 or 3.
     */
    public void fullWindowExit() {
        slider.setEnabled(false);

        if (youTubePlayerView != null) {
            youTubePlayerView.getPlayerUIController().enableUI(false);
        }
    }

    /**
     * Shrinks to the popup and makes the window not focusable. If the enable_float_window
     * preference is false, the root view becomes GONE instead of being seen, but the popup layout
     * is still applied. floatWindowExit makes it visible again.
     */
    public void floatingWindowEnter() {
        if (DEBUG) Log.w(TAG, "floatingWindowEnter:" + curWindowState);
        updateWindowFlags(window_flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        if (!PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("enable_float_window", true)) {
            mRootView.setVisibility(View.GONE);
        }
        top_panel.setVisibility(GONE);
        ll_bottom_bar.setVisibility(GONE);
        cl_info_panel.setVisibility(GONE);
        controller_layout.setVisibility(View.GONE);
        initFloatWindow();
    }

    public void floatWindowExit() {
        if (DEBUG) Log.w(TAG, "floatWindowExit:" + curWindowState);
        mRootView.setVisibility(View.VISIBLE);
        // The compound assignment flips FLAG_NOT_FOCUSABLE in window_flags and copies the result
        // into params, clearing the bit floatingWindowEnter set. The popup's position and size are
        // then reset to the bottom-anchored full-width layout.
        params.flags = window_flags ^= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mWinManager.updateViewLayout(mRootView, params);
    }

    /**
     * Leaves full screen without changeWindowState. After 200 ms it runs fullScreenExit and then
     * enters the popup (after Home) or the full window, and assigns curWindowState itself. The
     * listener's onWindowStateChange is therefore not called for this change.
     */
    public void onExitFullScreen(boolean homekey) {
        if (mListener != null) {
            mListener.onExitFullScreen();
        }
        bottom_panel.postDelayed(() -> {
            fullScreenExit();
            if (homekey) {
                floatingWindowEnter();
                curWindowState = 4;
            } else {
                fullWindowEnter();
                curWindowState = 2;
            }
        }, 200);
    }

    /**
     * Switches to full screen. The title and the slider are updated at once, and the layout change
     * waits 300 ms on the bottom panel's handler. Dragging and tapping the video holder stop,
     * because its touch listener is removed.
     */
    public void fullScreenEnter() {
        if (DEBUG) Log.w(TAG, "fullScreenEnter:" + curWindowState);
        slider.setEnabled(true);
        if (currentItem != null) {
            full_screen_title.setText(currentItem.getTitle());
        }
        player_holder.setOnTouchListener(null);
        bottom_panel.postDelayed(() -> {
            top_panel.setVisibility(GONE);
            ll_bottom_bar.setVisibility(GONE);
            cl_info_panel.setVisibility(GONE);

            btn_power_save.setVisibility(View.GONE);
            full_screen_iv_exit.setVisibility(View.VISIBLE);

            showControlsThenHide();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottom_panel.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottom_panel.setLayoutParams(lp);

            // Replaces window_flags entirely with the base flags plus FLAG_KEEP_SCREEN_ON. Any bit
            // added earlier, such as FLAG_NOT_FOCUSABLE, is dropped, and the window grows to fill
            // the screen.
            window_flags = IDLE_WINDOW_FLAGS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            params.flags = window_flags;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            mWinManager.updateViewLayout(mRootView, params);
        }, 300);
    }

    /**
     * Restores the non-full-screen layout. Any pending control fade is cancelled first, so a
     * delayed hide cannot blank the controller after the exit. The controller is then shown at
     * once with a duration of 0.
     */
    public void fullScreenExit() {
        if (DEBUG) Log.w(TAG, "fullScreenExit:" + curWindowState);
        slider.setEnabled(false);
        full_screen_top_layout.setVisibility(GONE);
        player_holder.setOnTouchListener(this);
        controlsVisibilityHandler.removeCallbacksAndMessages(null);
        AnimUtils.animateView(controller_layout, true, 0);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottom_panel.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottom_panel.setLayoutParams(lp);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mWinManager.updateViewLayout(mRootView, params);
    }

    /**
     * Shows the lock-screen layer and makes it draggable. The title and subtitle come from
     * currentItem. The panel is inset by 10% of the screen width on each side and twice that at
     * the top; on a 1080-wide screen that is 108 px at the sides and 216 px at the top.
     */
    public void lockScreenEnter() {
        top_panel.setVisibility(GONE);
        ll_bottom_bar.setVisibility(GONE);
        cl_info_panel.setVisibility(GONE);
        controller_layout.setVisibility(GONE);
        lock_screen_layout.setVisibility(VISIBLE);
        lock_screen_layout.setOnTouchListener(this);
        if (currentItem != null) {
            tv_lock_screen_title.setText(currentItem.getTitle());
            tv_lock_screen_subTitle.setText(currentItem.getChannelTitle());
        }

        updateScreenSize();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottom_panel.getLayoutParams();
        lp.leftMargin = lp.rightMargin = (int) (0.1 * screenWidth);
        lp.topMargin = lp.leftMargin * 2;
        bottom_panel.setLayoutParams(lp);
    }

    /**
     * Removes the lock layer, posts EventBusEvent type 10 and clears the panel margins. It
     * restores the bottom-anchored full-width window and marks the main activity as current.
     */
    public void lockScreenExit() {
        lock_screen_layout.setVisibility(GONE);
        lock_screen_layout.setOnTouchListener(null);
        EventBus.getDefault().post(new EventBusEvent(10));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottom_panel.getLayoutParams();
        lp.leftMargin = lp.rightMargin = lp.topMargin = 0;
        bottom_panel.setLayoutParams(lp);

        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        mWinManager.updateViewLayout(mRootView, params);

        ForegroundCallbacks.get().setMainActivity(true);
    }

    /**
     * Sends the same PendingIntent for LockScreenActivity five times. Request code 0 with
     * FLAG_UPDATE_CURRENT resolves to one PendingIntent each time. FLAG_IMMUTABLE is added on M
     * and later.
     */
    public void blockHomeKeyAction() {
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent(mContext, LockScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置屏幕控件显示状态 显示/隐藏
     */
    private void setControlsVisable() {
        // Chooses the direction from the top layout alone. If it is visible, the controls fade out
        // after 100 ms over 100 ms; otherwise they fade in and are scheduled to hide again.
        if (full_screen_top_layout.getVisibility() == View.VISIBLE) {
            hideControls(100, 100);
        } else {
            showControlsThenHide();
        }
    }

    /**
     * Fades in the top layout and the controller over 300 ms. When the controller animation
     * finishes, a hide is scheduled 2000 ms later with a 300 ms fade.
     */
    public void showControlsThenHide() {
        AnimUtils.animateView(full_screen_top_layout, true, 300);
        AnimUtils.animateView(controller_layout, true, 300, 0,
                () -> hideControls(300, 2000));
    }

    /**
     * Clears any pending hide before posting a new one, so repeated taps move the hide time back
     * instead of stacking fades.
     */
    public void hideControls(final long duration, long delay) {
        controlsVisibilityHandler.removeCallbacksAndMessages(null);
        controlsVisibilityHandler.postDelayed(hideControlsHandler(duration), delay);
    }

    private Runnable hideControlsHandler(final long duration) {
        return () -> {
            AnimUtils.animateView(full_screen_top_layout, false, duration);
            AnimUtils.animateView(controller_layout, false, duration);
        };
    }

    /**
     * Removes both overlay windows if they are still attached and clears the queue list. It
     * notifies the listener once and then drops it, so a second call reaches no listener. Any
     * collect or download dialog is destroyed.
     */
    public void onClose(boolean removePopUp) {
        if (mRootView.getParent() != null) mWinManager.removeView(mRootView);
        if (closeOverlayView.getParent() != null)
            mWinManager.removeView(closeOverlayView);
        if (playList != null) playList.clear();
        if (mListener != null) {
            mListener.onCloseService(removePopUp);
            mListener = null;
        }
        destroyDialog();
    }

    /**
     * The isPopupClosing check makes a repeated close request a no-op until the animation ends.
     */
    public void closeFloatingWindow() {
        if (isPopupClosing) return;
        isPopupClosing = true;

        animateOverlayAndFinishService();
    }

    /**
     * Slides the close button down by the gap between its top and the root height; for example, a
     * height of 1920 with the button at y 1700 gives 220 px. The service closes when the animation
     * ends or is cancelled.
     */
    private void animateOverlayAndFinishService() {
        final int targetTranslationY =
                (int) (closeOverlayButton.getRootView().getHeight()
                        - closeOverlayButton.getY());

        // The old listener is removed before cancel, so cancelling an earlier animation cannot
        // fire its end() and close twice.
        closeOverlayButton.animate().setListener(null).cancel();
        closeOverlayButton.animate()
                .setInterpolator(new AnticipateInterpolator())
                .translationY(targetTranslationY)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        end();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        end();
                    }

                    private void end() {
                        isPopupClosing = false;
                        onClose(true);
                    }
                })
                .start();
    }

    /**
     * mIsLocalPlay means type 0 and mIsFreeAudio means type 3. Either one hides the like button.
     * For other types the queue rows get a right swipe menu whose download entry also depends on
     * the downloadable config; type 3 gets an empty menu creator.
     */
    public void setupPlayerView(int type) {
        mIsLocalPlay = type == 0;
        mIsFreeAudio = type == 3;
        if (mIsLocalPlay || mIsFreeAudio) {
            full_iv_play_like.setVisibility(View.GONE);
        } else {
            full_iv_play_like.setVisibility(View.VISIBLE);
        }

        boolean enable = AppConfig.getInstance().isDownloadable() && !mIsLocalPlay;
        // The adapter is detached while the menu creator and click listener are replaced, and
        // reattached at the end, so the rows are rebound with the new menu.
        playlistRecycleView.setAdapter(null);
        if (!mIsFreeAudio) {
            playlistRecycleView.setSwipeMenuCreator(playlistAdapter.getSwipeMenuCreator(getContext(), false, enable));
            // Only right-side menus, direction -1, are handled. Entry 0 adds the row to a
            // collection, or downloads it directly for free audio, and entry 1 opens the download
            // dialog. The menu closes after every click.
            playlistRecycleView.setSwipeMenuItemClickListener(menuBridge -> {
                // -1: menu on the right side
                if (menuBridge.getDirection() == -1) {
                    int adapterPosition = menuBridge.getAdapterPosition();
                    MusicEntity item = playList.get(adapterPosition);
                    int menuPosition = menuBridge.getPosition();
                    switch (menuPosition) {
                        case 0://add
                            if (mIsFreeAudio) {
                                downloadFreeAudio(item);
                            } else {
                                showDialog(item);
                            }
                            break;
                        case 1://download
                            showDownloadDialog(item);
                            break;
                    }
                }
                menuBridge.closeMenu();
            });
        } else {
            playlistRecycleView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            });
        }
        playlistRecycleView.setAdapter(playlistAdapter);
    }

    /**
     * Empty or null text shows the no-lyrics panel and leaves needLoadLrc unchanged. Non-empty
     * text scrolls back to the top, shows the text and the wrong-lyrics button, and stops further
     * lyric requests for this item.
     */
    public void setupLyric(String lrc) {
        if (TextUtils.isEmpty(lrc)) {
            tv_lrc.setText("");
            tv_lrc.setVisibility(GONE);
            ll_no_lrc.setVisibility(View.VISIBLE);
            iv_wrong_lrc.setVisibility(GONE);
        } else {
            needLoadLrc = false;
            lrcView.scrollTo(0, 0);
            tv_lrc.setVisibility(VISIBLE);
            ll_no_lrc.setVisibility(View.GONE);
            iv_wrong_lrc.setVisibility(View.VISIBLE);
            tv_lrc.setText(lrc);
        }
    }

    /**
     * The play-mode icon is refreshed without changing the mode, because the second argument is
     * false. The click handler passes true to cycle the mode.
     */
    private void setupPlayMode() {
        PlayQueueManager.getInstance().updatePlayMode(full_iv_playMode, false);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Wraps the context for the current language and then re-reads only the two tab titles. Other
     * texts keep their old strings until they are set again.
     */
    public void notifyLanguageChanged() {
        mContext = LanguageUtil.attachBaseContext(mContext);
        TabLayout.Tab tabAt1 = tabLayout.getTabAt(0);
        TabLayout.Tab tabAt2 = tabLayout.getTabAt(1);
        if (tabAt1 != null) tabAt1.setText(mContext.getString(R.string.player_playqueue));
        if (tabAt2 != null) tabAt2.setText(mContext.getString(R.string.player_lrc));
    }

    /**
     * Only moves made by the user seek. The new position is the fraction times videoDuration; for
     * example, 0.25 of 240000 ms seeks to 60000 ms. When videoState is 2, onPlayOrPause is also
     * called.
     */
    @Override
    public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValueInt, int newValueInt) {
        if (fromUser) {
            long positionMS = (long) (newPos * videoDuration);
            PlayManager.seekTo(positionMS);
            textVideoCurrentTime.setText(CommonUtil.getDurationString(positionMS));
            if (videoState == 2) {
                if (mListener != null) mListener.onPlayOrPause();
            }
        }
    }

    /**
     * Handles touches on the slider, the video holder and the lock layer. Slider touches return
     * false so the Slider handles them itself, while isSliding pauses thumb updates. The holder
     * drags the popup, and the lock layer slides sideways.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.slider) {
                isSliding = true;
                return false;
            } else if (v.getId() == R.id.video_player_holder) {
                // On touch-down the popup is first pulled inside the overlay window's bounds, then
                // the start position, the raw finger point and the live window size are captured
                // for the move.
                checkPopupPositionBounds(closeOverlayView.getWidth(), closeOverlayView.getHeight());
                initialPopupX = params.x;
                initialPopupY = params.y;
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                popupWidth = params.width;
                popupHeight = params.height;

            } else if (v.getId() == R.id.rl_locked_layout) {
                initialPopupX = params.x;
                initialPopupY = params.y;
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (v.getId() == R.id.slider) {
                isSliding = true;
                return false;
            } else if (v.getId() == R.id.video_player_holder) {

                //悬浮球模式才可以拖动
                if (curWindowState != 4) return true;

                // The first move of a drag fades in the close target. Moves are handled only in
                // state 4; other states consume them and return.
                if (!isMoving) {
                    AnimUtils.animateView(closeOverlayView, true, 200);
                }
                isMoving = true;

                // The new position is the start position plus the finger offset. It is clamped to
                // the screen; for example, with a 1080-wide screen and a 540-wide popup, x stays
                // between 0 and 540.
                float popupX = initialPopupX + (int) (event.getRawX() - xDownInScreen);
                float popupY = initialPopupY + (int) (event.getRawY() - yDownInScreen);

                if (popupX > screenWidth - popupWidth)
                    popupX = (int) (screenWidth - popupWidth);
                else if (popupX < 0) popupX = 0;

                if (popupY > screenHeight - popupHeight)
                    popupY = (int) (screenHeight - popupHeight);
                else if (popupY < 0) popupY = 0;

                params.x = (int) popupX;
                params.y = (int) popupY;

                // The in-window close highlight fades in when the finger enters the close radius
                // and disappears at once when it leaves.
                if (isInsideClosingRadius(event)) {
                    if (closingOverlay.getVisibility() == GONE)
                        AnimUtils.animateView(closingOverlay, true, 250);

                } else {
                    if (closingOverlay.getVisibility() == VISIBLE)
                        AnimUtils.animateView(closingOverlay, false, 0);
                }

                mWinManager.updateViewLayout(mRootView, params);
            } else if (v.getId() == R.id.rl_locked_layout) {
                // The lock layer slides only in state 6. popupX is the raw finger offset and is
                // kept from going negative, so only rightward slides move it.
                if (curWindowState != 6) return true;

                int popupX = (int) (event.getRawX() - xDownInScreen);
                if (screenWidth - initialPopupX <= screenWidth) {
                    if (popupX < 0) {
                        popupX = 0;
                    }
                }
                params.x = popupX;
                params.y = 0;
                mWinManager.updateViewLayout(mRootView, params);

                // Sliding past 70% of the screen width, 756 px on a 1080-wide screen, unlocks to
                // the bottom bar through changeWindowState(1).
                if (popupX > screenWidth * 0.7) {
                    changeWindowState(1);
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.slider) {
                isSliding = false;
                return false;
            } else if (v.getId() == R.id.video_player_holder) {
                if (curWindowState != 4) return true;

                // When a drag ends inside the close radius the popup closes. Otherwise the target
                // and highlight are hidden. The position is saved unless a close is running.
                if (isMoving) {
                    isMoving = false;

                    if (isInsideClosingRadius(event)) {
                        closeFloatingWindow();
                    } else {//普通位置却并没有关闭窗口 需要隐藏关闭按钮
                        AnimUtils.animateView(closingOverlay, false, 0);
                        if (!isPopupClosing)
                            AnimUtils.animateView(closeOverlayView, false, 200);
                    }

                    if (!isPopupClosing) savePositionAndSize();
                }

                // A release within 10 px of the down point on both axes counts as a tap and
                // expands the popup to the full window, state 3.
                if (Math.abs(event.getRawX() - xDownInScreen) <= 10 &&
                        Math.abs(event.getRawY() - yDownInScreen) <= 10) {
                    changeWindowState(3);
                }
            } else if (v.getId() == R.id.rl_locked_layout) {
                // Releasing the lock layer snaps the window back to x 0, undoing a partial slide.
                params.x = 0;
                params.y = 0;
                mWinManager.updateViewLayout(mRootView, params);
            }
        }

        // performClick keeps click accessibility events, and returning true consumes the event for
        // the holder and the lock layer.
        v.performClick();
        return true;
    }

    /**
     * 主要关联RootView 的视屏控制
     */
    @Override
    public void onVideoState(int state) {
        // States 0, 2 and 5 show the play icon and let the screen sleep. State 3 shows the loading
        // spinners. State 1 shows pause and keeps the screen on. Any other value shows spinners
        // with a play icon. The bottom and full controls are updated through post, but the
        // lock-screen icon is set directly.
        videoState = state;
        switch (state) {
            case 0:
            case 2:
            case 5:
                updateWindowFlags(window_flags & ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                bottom_iv_loading.post(() -> {
                    bottom_btn_playPause.setImageResource(R.mipmap.icon_play);
                    bottom_btn_playPause.setVisibility(View.VISIBLE);
                    bottom_iv_loading.setVisibility(View.GONE);
                    full_btn_playPause.setImageResource(R.mipmap.icon_play);//播放
                    full_btn_playPause.setVisibility(View.VISIBLE);
                    full_iv_loading.setVisibility(View.GONE);
                });
                iv_lock_screen_play_pause.setImageResource(R.mipmap.icon_play);
                break;
            case 3:
                bottom_iv_loading.post(() -> {
                    bottom_btn_playPause.setVisibility(View.INVISIBLE);
                    bottom_iv_loading.setVisibility(View.VISIBLE);
                    full_btn_playPause.setVisibility(View.INVISIBLE);
                    full_iv_loading.setVisibility(View.VISIBLE);
                });
                break;
            case 1:
                updateWindowFlags(window_flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                bottom_iv_loading.post(() -> {
                    bottom_btn_playPause.setImageResource(R.mipmap.icon_pause);//正在播放
                    bottom_btn_playPause.setVisibility(View.VISIBLE);
                    bottom_iv_loading.setVisibility(View.GONE);
                    full_btn_playPause.setImageResource(R.mipmap.icon_pause);
                    full_btn_playPause.setVisibility(View.VISIBLE);
                    full_iv_loading.setVisibility(View.GONE);
                });
                iv_lock_screen_play_pause.setImageResource(R.mipmap.icon_pause);
                break;
            default:
                bottom_iv_loading.post(() -> {
                    bottom_btn_playPause.setImageResource(R.mipmap.icon_play);
                    bottom_btn_playPause.setVisibility(View.INVISIBLE);
                    bottom_iv_loading.setVisibility(View.VISIBLE);
                    full_btn_playPause.setImageResource(R.mipmap.icon_play);//播放
                    full_btn_playPause.setVisibility(View.INVISIBLE);
                    full_iv_loading.setVisibility(View.VISIBLE);
                });
                iv_lock_screen_play_pause.setImageResource(R.mipmap.icon_play);
                break;
        }
    }

    /**
     * Skips updates while the slider is GONE. The thumb position is current over total as a float;
     * for example, 30000 of 120000 gives 0.25. A total of 0 yields NaN or Infinity from float
     * division rather than an exception.
     */
    @Override
    public void onProgressUpdate(long currentTimeMills, long totalTimeMills) {
        if (slider == null || slider.getVisibility() == View.GONE) return;
        videoDuration = totalTimeMills;
        currentSecond = currentTimeMills;
        final float position = (float) currentTimeMills / (float) totalTimeMills;
        slider.post(() -> {
            if (!isSliding) slider.setPosition(position, false);
        });
        textVideoDuration.post(() -> textVideoDuration.setText(CommonUtil.getDurationString(videoDuration)));
        textVideoCurrentTime.post(() -> textVideoCurrentTime.setText(CommonUtil.getDurationString(currentTimeMills)));
    }

    /**
     * Acts only when the item differs from currentItem, so repeated reports of the same item
     * change nothing. It resets lyric loading, reloads lyrics at once if that tab is open, and
     * updates the titles, share button, favourite state, queue highlight and state-specific
     * titles.
     */
    @Override
    public void onVideoInfo(final MusicEntity data) {
        if (data != null && !data.equals(currentItem)) {
            if (DEBUG) Log.d(TAG, "onVideoInfo:" + data.getTitle());
            currentItem = data;
            currentIndex = PlayManager.position();
            needLoadLrc = true;

            if (tabLayout.getSelectedTabPosition() == 1) {
                if (mListener != null) {
                    mListener.onLoadLyrics(null);
                }
            }

            final String title = data.getTitle();
            final String subTitle = data.getChannelTitle();

            bottom_tv_title.post(() -> bottom_tv_title.setText(title));
            bottom_tv_subTitle.post(() -> bottom_tv_subTitle.setText(subTitle));

            // Share is hidden for items with a file path and shown for the rest.
            if (!TextUtils.isEmpty(currentItem.getFilePath())) {
                btn_share.setVisibility(GONE);
            } else {
                btn_share.setVisibility(VISIBLE);
            }

            checkIsFavorite();

            // Queue scrolling and highlighting can throw while the list is out of step with
            // PlayManager's index. Exceptions are recorded in Crashlytics instead of stopping the
            // update.
            try {
                playlistRecycleView.smoothCloseMenu();
                playlistRecycleView.smoothScrollToPosition(currentIndex);
                playlistAdapter.setCurrentPosition(currentIndex);
                playlistAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            if (curWindowState == 5) {
                full_screen_title.setText(data.getTitle());
            } else if (curWindowState == 6) {
                tv_lock_screen_title.setText(data.getTitle());
                tv_lock_screen_subTitle.setText(data.getChannelTitle());
            }
        }
    }

    /**
     * Records whether the item is audio and shows placeholder artwork. The large audio area stays
     * hidden in the bottom-bar state, while the small preview follows isAudio alone.
     */
    public void setDefaultThumb(boolean isAudio) {
        mIsAudio = isAudio;
        final boolean showVideoThumbnail = isAudio && curWindowState != 1;
        iv_previewImage.setVisibility(isAudio ? VISIBLE : GONE);
        rl_audio.setVisibility(showVideoThumbnail ? VISIBLE : GONE);

        if (mIsAudio) {
            iv_blur.setImageResource(R.mipmap.flur_bg);
            iv_cover.setImageResource(R.mipmap.icon_bitmap_rectangle);
            iv_previewImage.setImageResource(R.mipmap.icon_bitmap_rectangle);
        }
    }

    /**
     * Tints the root background from the artwork first. For audio it then fills the blurred
     * background, the cover and the preview from the same bitmap, with the blur value 15.
     */
    public void onResourceReady(Bitmap bitmap, boolean isAudio) {
        setBackgroundColor(bitmap, mRootView);

        mIsAudio = isAudio;
        if (isAudio) {
            Bitmap blur = AppUtils.blurBitmap(getContext(), bitmap, 15);

            iv_blur.setImageBitmap(blur);
            iv_cover.setImageBitmap(bitmap);
            iv_previewImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Palette runs asynchronously and calls back with the dark muted swatch. Without that swatch
     * the background is left unchanged. A ColorDrawable background fades to the new colour over
     * 800 ms through ArgbEvaluator, and a GradientDrawable is replaced.
     */
    private void setBackgroundColor(Bitmap bitmap, View view) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                final Palette.Swatch swatch = palette.getDarkMutedSwatch();
                if (swatch != null) {
                    final int destColor = swatch.getRgb();
                    Drawable bg = view.getBackground();
                    if (bg instanceof ColorDrawable) {
                        int srcColor = ((ColorDrawable) bg).getColor();
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor", srcColor, destColor);
                        colorAnim.setDuration(800);
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.start();
                    } else if (bg instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) bg;
                        // From Android N on, the gradient's existing colours are kept and only the
                        // first is replaced. Earlier releases build a fixed two-colour gradient,
                        // because getColors is not available there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            int[] colors = drawable.getColors();
                            if (colors != null && colors.length > 0) {
                                colors[0] = destColor;
                            }
                            GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
                            view.setBackground(mDrawable);
                        } else {
                            int[] bb_colors = new int[2];
                            bb_colors[0] = destColor;
                            bb_colors[1] = 0xFF154254;
                            GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, bb_colors);
                            view.setBackground(mDrawable);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only params.y changes. With the bottom gravity of the bar states, this raises the window
     * above the bottom edge by posY pixels.
     */
    public void setBottomPanelPosY(int posY) {
        params.y = posY;
        mWinManager.updateViewLayout(mRootView, params);
    }

    /**
     * Dispatches every wired click by view id. State-dependent buttons pick their target from
     * curWindowState; for example, minimise takes 2 to 1 and 3 to 4. Transport buttons forward to
     * the listener.
     */
    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.video_player_holder:
                setControlsVisable();
                break;
            case R.id.btn_share:
                if (currentItem != null) {
                    // Sharing first collapses the full window, 2 to 1 or 3 to 4, so the share UI
                    // is not covered by the player.
                    if (curWindowState == 2) {
                        changeWindowState(1);
                    } else if (curWindowState == 3) {
                        changeWindowState(4);
                    }
                    NavigationHelper.openShare(mContext, currentItem);
                }
                break;
            case R.id.iv_full_screen_exit:
                onExitFullScreen(false);
                break;
            case R.id.btn_power_save:
                changeWindowState(6);
                break;
            case R.id.btn_close_player:
                onClose(false);
                break;
            case R.id.btn_fullscreen:
                changeWindowState(5);
                break;
            case R.id.btn_minumum_player:
                if (curWindowState == 2) {
                    changeWindowState(1);
                } else if (curWindowState == 3) {
                    changeWindowState(4);
                }
                break;
            case R.id.btn_back_to_app:
                if (mListener != null) {
                    mListener.onBackHome();
                }
                // Back-to-app tells the listener, and from state 3 it also collapses to the bottom
                // bar.
                if (curWindowState == 3) {
                    changeWindowState(1);
                }
                break;
            // A tap on the panel expands the bottom bar to the full window. In full screen it
            // toggles the controls.
            case R.id.ll_bottom_panel:
                if (curWindowState == 1) {
                    changeWindowState(2);
                } else if (curWindowState == 5) {
                    setControlsVisable();
                }
                break;
            case R.id.iv_bottom_playPause:
            case R.id.iv_full_play_pause:
            case R.id.iv_lock_screen_play_pause:
                if (mListener != null) {
                    mListener.onPlayOrPause();
                }
                break;
            case R.id.iv_full_play_last:
            case R.id.iv_lock_screen_last:
                if (mListener != null) {
                    mListener.onPlayLast();
                }
                break;
            case R.id.iv_full_play_next:
            case R.id.iv_lock_screen_next:
                if (mListener != null) {
                    mListener.onPlayNext();
                }
                break;
            case R.id.iv_full_play_like:
                appendToFavorites();
                break;
            case R.id.iv_full_play_mode:
                PlayQueueManager.getInstance().updatePlayMode(full_iv_playMode, true);
                break;
            case R.id.iv_wrong_lrc:
                if (AppConfig.getInstance().isDownloadable()) {
                    showBottomSheet(false, false, true, true);
                } else {
                    showBottomSheet(false, false, false, true);
                }
                break;
            case R.id.tv_no_lrc_feedback:
                noLrcFeedback(false);
                break;
        }
    }

    /**
     * Reports the surface as available whenever the root view is not GONE, so both VISIBLE and
     * INVISIBLE count.
     */
    public boolean isSurfaceTextureAvailable() {
        return mRootView.getVisibility() != GONE;
    }

    /**
     * Returns the 16:9 height for a width; for example, 320 gives 180.
     */
    private float getMinimumVideoHeight(float width) {
        return width / (16.0f / 9.0f);
    }

    public int getCurWindowState() {
        return curWindowState;
    }

    public void setOnFloatingWindowListener(OnFloatingWindowListener listener) {
        mListener = listener;
    }

    /**
     * EventBus delivers these on the main thread. Type 9 triggers a fresh favourite check for the
     * current item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusEvent event) {
        if (event.getEventType() == 9) {
            checkIsFavorite();
        }
    }

    /**
     * Each call builds its own CompositeDisposable and disposes it after the single result or
     * error, so no subscription outlives the query. The result is delivered on the main thread and
     * updates the like icon.
     */
    public void checkIsFavorite() {
        if (currentItem == null) return;

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(repository
                .checkIsFavorite(currentItem.getVideoId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanVal -> {
                    isFavorite = booleanVal;
                    updateFavoriteStatus();
                    mCompositeDisposable.dispose();
                }, throwable ->
                    mCompositeDisposable.dispose()));
    }

    /**
     * Passes the current item to the repository and shows the favourite state the repository
     * returns.
     */
    public void appendToFavorites() {
        if (currentItem == null) return;

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(repository
                .appendToFavorites(currentItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favorite -> {
                    isFavorite = favorite;
                    updateFavoriteStatus();
                    mCompositeDisposable.dispose();
                }, throwable ->
                    mCompositeDisposable.dispose()));
    }

    /**
     * The icon and tint are chosen from isFavorite at call time, then posted to the view's thread.
     */
    public void updateFavoriteStatus() {
        int drawableId = isFavorite ? R.mipmap.icon_like_choose : R.mipmap.icon_like_default;
        int colorId = isFavorite ? R.color.color_like : R.color.white;
        full_iv_play_like.post(() -> {
            full_iv_play_like.setImageResource(drawableId);
            full_iv_play_like.setColorFilter(getResources().getColor(colorId));
        });
    }

    /**
     * Destroys and drops both cached dialogs, so the next show builds a new one.
     */
    public void destroyDialog() {
        if (appendDialog != null) {
            appendDialog.destroy();
            appendDialog = null;
        }

        if (downloadDialog != null) {
            downloadDialog.destroy();
            downloadDialog = null;
        }
    }

    /**
     * The collect dialog is built with the application context, since this player has no activity.
     * It is created once and reused, with setInfo switching the item.
     */
    private void showDialog(MusicEntity item) {
        if (appendDialog == null) {
            appendDialog = new CollectDialog(mContext.getApplicationContext());
        }
        appendDialog.setInfo(item);
        appendDialog.show();
    }

    /**
     * Downloads are refused in three cases. When no downloads are left under the ad limit in state
     * 2 and the reward-ad dialog is shown, the player collapses. Without storage permission it
     * collapses and posts event 14. Items that already have a file path are ignored.
     */
    private void showDownloadDialog(MusicEntity item) {
        int downloaded = PrefsUtils.getInt("ad_downloaded_count", 0);
        if (AppConfig.getRewardedAd().getDownloadLimit() - downloaded <= 0 && curWindowState == 2) {
            boolean flag = AdHelper.getInstance().showRewardAdDialog();
            if (flag) {
                changeWindowState(1);
                return;
            }
        }

        if (!PermissionUtil.hasStoragePermission(getContext())) {
            changeWindowState(1);
            EventBus.getDefault().post(new EventBusEvent(14));
            return;
        }

        if (item.getFilePath() != null) return;
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(mContext.getApplicationContext(), false);
        }
        downloadDialog.setInfo(item);
        downloadDialog.show();
    }

    /**
     * Queues the item's direct URL as music type 3. The format is the text after the last dot; for
     * example, "song.mp3" gives "mp3". With no dot, or a dot at index 0, the format is empty.
     */
    private void downloadFreeAudio(MusicEntity item) {
        String audioUrl = item.getDownloadUrl();
        if (TextUtils.isEmpty(audioUrl)) return;

        String suffix = "";
        int indexOf = audioUrl.lastIndexOf('.');
        if (indexOf > 0) {
            suffix = audioUrl.substring(indexOf + 1);
        }

        DownloadInfoModel freeAudio = new DownloadInfoModel();
        freeAudio.setFormat(suffix);
        freeAudio.setStreamUrl(item.getDownloadUrl());
        freeAudio.setThumbnailURL(item.getThumbnailURL());
        freeAudio.setVideoId(item.getVideoId());
        freeAudio.setTitle(item.getTitle());
        freeAudio.setChannelTitle(item.getChannelTitle());
        freeAudio.setMusicType(3);

        DownloadHelper.getInstance().download(freeAudio, true);
    }

    /**
     * In downloadable builds a no-lyrics or wrong-lyrics report goes to the API, showing a spinner
     * in place of the pressed control until it succeeds or fails. Other builds open the lyric
     * editor instead.
     */
    private void noLrcFeedback(boolean wrong_lrc) {
        if (currentItem == null) return;

        if (AppConfig.getInstance().isDownloadable()) {
            if (wrong_lrc) {
                iv_wrong_lrc.setVisibility(View.GONE);
                avv_wrong_lrc.setVisibility(View.VISIBLE);
            } else {
                tv_no_lrc_feedback.setVisibility(View.GONE);
                loadingIndicatorView.setVisibility(VISIBLE);
            }

            CompositeDisposable mCompositeDisposable = new CompositeDisposable();
            mCompositeDisposable.add(MyApplication.getApiService().noLrcFeedback(currentItem.getVideoId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody -> {
                                showNoLrcFeedbackDialog();
                                if (wrong_lrc) {
                                    iv_wrong_lrc.setVisibility(View.VISIBLE);
                                    avv_wrong_lrc.setVisibility(View.GONE);
                                } else {
                                    tv_no_lrc_feedback.setVisibility(View.VISIBLE);
                                    loadingIndicatorView.setVisibility(GONE);
                                }
                                mCompositeDisposable.dispose();
                            },
                            throwable -> {
                                throwable.printStackTrace();
                                if (wrong_lrc) {
                                    iv_wrong_lrc.setVisibility(View.VISIBLE);
                                    avv_wrong_lrc.setVisibility(View.GONE);
                                } else {
                                    tv_no_lrc_feedback.setVisibility(View.VISIBLE);
                                    loadingIndicatorView.setVisibility(GONE);
                                }
                                mCompositeDisposable.dispose();
                            }));
        } else {
            showLrcEditDialog();
        }
    }

    /**
     * The dialog is built from the application context. It needs an overlay window type,
     * TYPE_APPLICATION_OVERLAY on O and later, to show without an activity.
     */
    private void showNoLrcFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getApplicationContext());
        builder.setMessage(R.string.no_lrc_feedback_msg);
        builder.setNegativeButton(R.string.common_ok, null);
        final AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        alertDialog.show();
    }

    /**
     * Opens the editor on the lyric text currently shown. On confirm, the listener reloads lyrics
     * for the returned video id.
     */
    private void showLrcEditDialog() {
        if (currentItem == null) return;

        final String lrc;
        if (tv_lrc.getText() != null) {
            lrc = tv_lrc.getText().toString();
        } else {
            lrc = "";
        }

        LrcEditDialog dialog = new LrcEditDialog(mContext.getApplicationContext(),
                currentItem.getTitle(),
                currentItem.getChannelTitle(),
                lrc,
                currentItem.getVideoId());
        dialog.setOnConfirmListener((editedLrc, videoId) -> {
            if (mListener != null) {
                mListener.onLoadLyrics(videoId);
            }
        });
        dialog.show();
    }

    /**
     * Each flag keeps one menu row and gives it a click handler, and rows not asked for are
     * hidden. Every handler dismisses the sheet before acting.
     */
    private void showBottomSheet(boolean showDataSaveLayout,
                                 boolean showPowerLayout,
                                 boolean showWrongLrcLayout,
                                 boolean showEditLrcLayout) {
        BaseBottomSheetDialog bottomSheetDialog = new BaseBottomSheetDialog(mContext);
        View view_bottom = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_player, null);
        LinearLayout menu_save_data = view_bottom.findViewById(R.id.menu_save_data);
        TextView tv_save_data = menu_save_data.findViewById(R.id.tv_save_data);

        LinearLayout menu_save_power = view_bottom.findViewById(R.id.menu_save_power);

        LinearLayout menu_wrong_lrc = view_bottom.findViewById(R.id.menu_wrong_lrc);
        LinearLayout menu_edit_lrc = view_bottom.findViewById(R.id.menu_edit_lrc);

        if (showDataSaveLayout) {
            boolean saveData = PrefsUtils.getBoolean("save_data", false);
            if (saveData) {
                tv_save_data.setText(String.format("%s（On）", mContext.getString(R.string.save_data)));
            } else {
                tv_save_data.setText(String.format("%s（Off）", mContext.getString(R.string.save_data)));
            }
            menu_save_data.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                saveData(saveData);
            });
        } else {
            menu_save_data.setVisibility(GONE);
        }

        if (showPowerLayout) {
            menu_save_power.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                changeWindowState(6);
            });
        } else {
            menu_save_power.setVisibility(GONE);
        }

        if (showWrongLrcLayout) {
            menu_wrong_lrc.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                noLrcFeedback(true);
            });
        } else {
            menu_wrong_lrc.setVisibility(GONE);
        }

        if (showEditLrcLayout) {
            menu_edit_lrc.setOnClickListener(v -> {
                bottomSheetDialog.dismiss();
                showLrcEditDialog();
            });
        } else {
            menu_edit_lrc.setVisibility(GONE);
        }
        bottomSheetDialog.setContentView(view_bottom);
        bottomSheetDialog.show();
    }

    /**
     * Inverts the save_data preference and asks PlayManager to reload the current item from
     * currentSecond, so the new quality takes effect at the same point.
     */
    private void saveData(boolean saveData) {
        if (saveData) {
            PrefsUtils.putBoolean("save_data", false);
        } else {
            PrefsUtils.putBoolean("save_data", true);
        }
        if (currentItem != null)
            PlayManager.changeQuality(currentItem.getVideoId(), currentSecond);
    }

    /**
     * Stores only the popup's x and y, which initFloatWindow restores. Size is not saved.
     */
    private void savePositionAndSize() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putInt(POPUP_SAVED_X, params.x).apply();
        sharedPreferences.edit().putInt(POPUP_SAVED_Y, params.y).apply();
    }

    private boolean isInsideClosingRadius(final MotionEvent popupMotionEvent) {
        return distanceFromCloseButton(popupMotionEvent) <= getClosingRadius();
    }

    /**
     * The close radius is 1.2 times half the button width, with integer division first; for
     * example, a width of 101 gives 50 times 1.2, which is 60 px.
     */
    private float getClosingRadius() {
        return closeOverlayButton.getWidth() / 2 * 1.2f;
    }

    /**
     * The finger position is taken as the window origin plus the event's in-view coordinates, and
     * compared with the button centre in the full-screen overlay. It returns the Euclidean
     * distance cut to an int.
     */
    private int distanceFromCloseButton(final MotionEvent popupMotionEvent) {
        final int closeOverlayButtonX = closeOverlayButton.getLeft() + closeOverlayButton.getWidth() / 2;
        final int closeOverlayButtonY = closeOverlayButton.getTop() + closeOverlayButton.getHeight() / 2;

        final float fingerX = params.x + popupMotionEvent.getX();
        final float fingerY = params.y + popupMotionEvent.getY();

        return (int) Math.sqrt(Math.pow(closeOverlayButtonX - fingerX, 2) +
                Math.pow(closeOverlayButtonY - fingerY, 2));
    }

    /**
     * Corrects at most one axis per call. Once x is clamped it returns true without checking y. It
     * returns false only when both axes were already inside the boundary.
     */
    private boolean checkPopupPositionBounds(final float boundaryWidth, final float boundaryHeight) {
        if (params.x < 0) {
            params.x = 0;
            return true;
        } else if (params.x > boundaryWidth - params.width) {
            params.x = (int) (boundaryWidth - params.width);
            return true;
        }

        if (params.y < 0) {
            params.y = 0;
            return true;
        } else if (params.y > boundaryHeight - params.height) {
            params.y = (int) (boundaryHeight - params.height);
            return true;
        }
        return false;
    }

    /**
     * Callbacks from the player to its owner. Only onPlayOrPause, onPlayLast, onPlayNext,
     * onCloseService, onBackHome, onLoadLyrics, onWindowStateChange and onExitFullScreen are
     * called from this class.
     */
    public interface OnFloatingWindowListener {
        void onPlayOrPause();

        void onPlayLast();

        void onPlayNext();

        void onCloseService(boolean clear);

        void onBackHome();

        void onFavoriteClicked();

        void onShuffleClicked();

        void onLoadLyrics(String videoId);

        void onWindowStateChange(int curState, int newState);

        void onExitFullScreen();
    }

    /**
     * Pages over a fixed list of prebuilt views. instantiateItem adds the view at that index to
     * the pager, and destroyItem removes it. The page count comes from the titles, so the views
     * and titles must have the same length.
     */
    static class NowPlayingPagerAdapter extends PagerAdapter {
        private List<String> titles;
        private List<View> views;
        protected WeakReference<FloatingWindow> ref;

        NowPlayingPagerAdapter(List<View> list, List<String> titles) {
            this.views = list;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
