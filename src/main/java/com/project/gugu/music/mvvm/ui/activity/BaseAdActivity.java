/*
 * Base activity that wraps each screen's layout in a shared frame holding a status-bar spacer, a
 * content area and an ad container, and runs an adaptive banner ad inside that container. onCreate
 * installs the shared layout and sets window flags, then inserts the subclass view from
 * getContentView or getLayoutId into the content area. While started, the activity listens on
 * EventBus: posted events can hide the banner or start storage and notification permission
 * requests, and sticky events set the content's bottom margin and forward player-state changes to
 * AdHelper. Banner show and hide both animate the container height and share one animating flag,
 * so a new animation is not started while one runs; the AdView is attached or detached when the
 * animation ends. Home-key and window-focus callbacks move PlayManager's window state between 1
 * and 4.
 */
package com.project.gugu.music.mvvm.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.player.PlayManager;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.service.eventbus.events.MarginBottomUpdateEvent;
import com.project.gugu.music.service.eventbus.events.PlayerStateChangeEvent;
import com.project.gugu.music.ui.receiver.HomeWatcherReceiver;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.LanguageUtil;
import com.project.gugu.music.utils.ScreenUtil;
import com.rey.material.util.ThemeUtil;
import com.yuyakaido.android.rxmedialoader.util.PermissionUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAdActivity extends AppCompatActivity implements View.OnClickListener, HomeWatcherReceiver.HomeWatcherListener,
        EasyPermissions.PermissionCallbacks, ServiceConnection {
    public static final boolean DEBUG = MyApplication.DEBUG;
    /**
     * Class simple name plus the hex identity hash, so log lines from two live instances of the
     * same screen can be told apart.
     */
    protected String TAG = this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode());
    private ViewGroup mContentView;
    /**
     * Static, so one receiver is shared by every activity of this type; the listener of the latest
     * registration replaces any earlier one.
     */
    protected static HomeWatcherReceiver mHomeKeyReceiver;
    private boolean mIsLight;
    protected View mLayoutView;
    private View backButton;
    private TextView tvTitle;
    protected View mStatusView;

    private ViewGroup mContentLayout;

    private FrameLayout ad_container;

    private AdView mBanner01;

    private boolean isAdViewAnimating = false;

    private boolean isAdLoaded01 = false;
    private boolean isAdLoaded02 = false;
    private boolean isBannerVisible = true;
    protected View mView;
    /**
     * Starts at -1 so the first player state delivered by a sticky event passes the duplicate
     * check in onEventSticky.
     */
    private int curPlayerState = -1;//当前播放状态

    protected static void registerHomeKeyReceiver(Context context, HomeWatcherReceiver.HomeWatcherListener listener) {
        IntentFilter mHomeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            // The shared receiver is created lazily and reused; only its listener is swapped on
            // each call.
            if (mHomeKeyReceiver == null) {
                mHomeKeyReceiver = new HomeWatcherReceiver();
            }
            mHomeKeyReceiver.setHomeWatcherListener(listener);
            // From Android O the flags overload is used so the receiver is registered as not
            // exported; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(mHomeKeyReceiver, mHomeKeyFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mHomeKeyReceiver, mHomeKeyFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected static void unregisterHomeKeyReceiver(Context context) {
        try {
            // Nulling the static field after unregistering lets the next registerHomeKeyReceiver
            // call build a fresh receiver.
            if (mHomeKeyReceiver != null) {
                context.unregisterReceiver(mHomeKeyReceiver);
                mHomeKeyReceiver.setHomeWatcherListener(null);
                mHomeKeyReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this has to come
        // ahead of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        // initWindowParameter reads mIsLight here, so a subclass must call setLightStatusBar
        // before super.onCreate for the light flag to take effect.
        initWindowParameter();
        initContentView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the visible
        // period; each onStart also replays the latest sticky event into onEventSticky.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBanner01 != null) {
            mBanner01.resume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining focus moves window state 4 back to 1, the reverse of switchToFloatWindow,
            // and then reports this screen's bottom offset from getBottomPosY.
            if (PlayManager.getWindowState() == 4) {
                PlayManager.changeWindowState(1);
            }
            PlayManager.updateBottomPosY(getBottomPosY());
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, bracketing
        // the visible period.
        if (mBanner01 != null) {
            mBanner01.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (DEBUG)
            Log.d(TAG, "onDestroy() called");
        if (backButton != null) backButton.setOnClickListener(null);

        // The banner is detached from its parent and its listener cleared before destroy; setting
        // the field to null makes later addBannerView, removeBannerView and lifecycle calls skip
        // it.
        if (mBanner01 != null) {
            mBanner01.removeAllViews();
            ViewParent viewParent = mBanner01.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mBanner01);
            }
            mBanner01.setAdListener(null);

            mBanner01.destroy();
            mBanner01 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LanguageUtil before the activity uses it, so resources
        // resolve with the locale it sets.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back-key release finishes the activity and is consumed, so super.onKeyUp never sees
        // it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void onHomeKeyEventListener(String type) {
        switchToFloatWindow();
    }

    public void switchToFloatWindow() {
        // Only state 1 is moved to 4; any other window state is left unchanged.
        if (PlayManager.getWindowState() == 1) {
            PlayManager.changeWindowState(4);
        }
    }


    /**
     * Subclasses may return a ready-made view here; the default null makes initContentView inflate
     * getLayoutId instead.
     */
    protected View getContentView() {
        return null;
    }

    protected abstract int getLayoutId();

    public void initContentView() {
        mContentView = findViewById(R.id.content_view);
        mStatusView = findViewById(R.id.status_bar);
        mContentLayout = findViewById(R.id.content_layout);
        ad_container = findViewById(R.id.fl_ad_container);
        mView = new View(this);
        // A subclass that sets mLayoutView before onCreate keeps that view; otherwise
        // getContentView is tried first, then inflation of getLayoutId.
        if (mLayoutView == null) {
            try {
                mLayoutView = getContentView();
                if (mLayoutView == null) {
                    // Inflating with a null root means any layout parameters on the root element
                    // of the subclass layout are not applied.
                    mLayoutView = LayoutInflater.from(this).inflate(getLayoutId(), null);
                }
            } catch (Exception e) {
                // Inflation errors are recorded to Crashlytics rather than thrown.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Index 0 places the subclass view below any other children already in content_view.
        mContentView.addView(mLayoutView, 0);

        backButton = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        // The back button exists only in layouts that define img_back; onClick finishes the
        // activity when it is tapped.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        setStatusBarColor();
    }

    public void setActivityTitle(int id) {
        if (tvTitle != null) tvTitle.setText(id);
    }

    public void setActivityTitle(String name) {
        if (tvTitle != null) tvTitle.setText(name);
    }

    protected void initWindowParameter() {
        // Light status bar icons are requested only when mIsLight is set and the API level is at
        // least M; otherwise only the fullscreen and stable layout flags are set.
        getWindow().getDecorView().setSystemUiVisibility(
                (mIsLight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :  //浅色主题
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);    //深色主题：active|全屏等背景需要传false
        // A transparent status bar with LAYOUT_FULLSCREEN lets content draw underneath it;
        // mStatusView then fills that strip.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void hideStatusBar() {
        mStatusView.setVisibility(View.GONE);
    }

    public void showStatusBar() {
        mStatusView.setVisibility(View.VISIBLE);
    }

    /**
     * 是否为微浅色主题
     */
    public void setLightStatusBar(boolean isLight) {
        mIsLight = isLight;
    }

    public void setStatusBarColor() {
        // The spacer is sized to the measured status bar height and painted with the theme's
        // windowBackground, so content starts below the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        mStatusView.setBackgroundResource(ThemeUtil.resolveResourceIdFromAttr(this, R.attr.windowBackground));
        mStatusView.setLayoutParams(layoutParams);
        mStatusView.setVisibility(View.VISIBLE);
        setStatusBarContentColor();
    }

    protected void setStatusBarContentColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API M and above this replaces the flags from initWindowParameter, leaving
            // fullscreen layout plus light status bar icons whatever mIsLight holds.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params do not carry margins are left untouched.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusEvent event) {
        if(DEBUG){
            Log.d(TAG, "onEventMainThread" + event.getEventType());
        }
        // Type 1 hides the banner, 14 checks storage permission, 16 checks notification
        // permission; other types are ignored here.
        switch (event.getEventType()) {
            case 1:
                removeAd();
                break;
            case 14:
                checkStoragePermission();
                break;
            case 16:
                checkNotificationPermission();
                break;
        }
    }

    /**
     * Also an EventBusEvent subscriber, so every posted EventBusEvent reaches both handlers;
     * sticky=true only adds replay of the latest sticky event on register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventSticky(final EventBusEvent event) {
        if (DEBUG) Log.d(TAG, "onEventSticky");
        if (event instanceof MarginBottomUpdateEvent) {
            if (((MarginBottomUpdateEvent) event).isShowed()) {
                // When the bottom layout is shown, the content area gets a bottom margin of
                // bottom_layout_height so it is not covered; otherwise the margin returns to 0.
                int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_layout_height);
                setMargins(mContentView, 0, 0, 0, bottomMargin);
            } else {
                setMargins(mContentView, 0, 0, 0, 0);
            }
        } else if (event instanceof PlayerStateChangeEvent) {
            int playerState = ((PlayerStateChangeEvent) event).getPlayerState();
            //已经通知过了，不需要重复通知
            if (curPlayerState != playerState) {
                onPlayerStateChange(playerState);
            }
        }
    }

    //播放状态变更
    public void onPlayerStateChange(int playerState) {
        // Subclasses that override this should call super so curPlayerState keeps the duplicate
        // check working.
        curPlayerState = playerState;
        AdHelper.getInstance().setPlayerState(playerState);
    }

    public void postEventBus(int eventType) {
        EventBus.getDefault().post(new EventBusEvent(eventType));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (DEBUG) {
            Log.d(TAG, "onServiceConnected:" + name);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (DEBUG) {
            Log.d(TAG, "onServiceDisconnected:" + name);
        }
    }

    /**
     * isBannerVisible is stored even when the ad is not built, so showBanner later respects the
     * same choice.
     */
    public void initTopBanner(boolean visible) {
        isBannerVisible = visible;
        String bannerId01 = AppConfig.getBannerAd().getUnit_default();
        boolean isAdEnable = AdHelper.getInstance().isAdEnable();
        if (visible && isAdEnable) {
            AdSize adSize = getAdSize();
            float density = getDisplayDensity();
            // Adaptive sizes are in dp, so the height is converted to pixels; for example 50 dp at
            // density 2.75 gives 137 px after truncation.
            int adHeight = (int) (adSize.getHeight() * density);
            ViewGroup.LayoutParams params = ad_container.getLayoutParams();
            params.height = adHeight;
            mBanner01 = new AdView(this);
            mBanner01.setAdSize(adSize);
            mBanner01.setAdUnitId(bannerId01);

            // Index 1 places the banner after the container's first child, so fl_ad_container must
            // already hold at least one child.
            ad_container.addView(mBanner01, 1, params);
            mBanner01.loadAd(AdHelper.getAdRequest());
            // The listener only logs load results; the container height is set before loading and
            // does not wait for onAdLoaded.
            mBanner01.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (DEBUG)
                        Log.d(TAG, "top_banner[onAdLoaded]");
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (DEBUG)
                        Log.e(TAG, "onAdFailedToLoad:" + loadAdError);
                }
            });
        }
    }

    // Density of the default display, as used for the adaptive banner size.
    private float getDisplayDensity() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.density;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp for the adaptive size request; for example 1080 px at density 2.75 gives 392
        // after truncation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void addBannerView() {
        // Attaches only a banner that exists and is detached, so repeated calls do not add it
        // twice; resume restarts what removeBannerView paused.
        if (mBanner01 != null && mBanner01.getParent() == null) {
            ad_container.addView(mBanner01, 1);
            mBanner01.resume();
        }
    }

    public void removeBannerView() {
        // Detaching and pausing keeps the AdView for reuse; it is destroyed only in onDestroy.
        if (mBanner01 != null && mBanner01.getParent() != null) {
            ((ViewGroup) mBanner01.getParent()).removeView(mBanner01);
            mBanner01.pause();
        }
    }

    public void showBanner() {
        boolean isAdEnable = AdHelper.getInstance().isAdEnable();
        // The banner is shown only when ads are enabled, initTopBanner was called with true, and
        // AdHelper.shouldShowAd agrees.
        if (isAdEnable && isBannerVisible && AdHelper.shouldShowAd()) {
            // onAnimationStart sets the flag during start(), so a second call arriving before the
            // first animation ends returns here.
            if (isAdViewAnimating) return;
            try {
                AdSize adSize = getAdSize();
                float density = getDisplayDensity();
                int adHeight = (int) (adSize.getHeight() * density);
                // Grows the container from its current height to the ad height; the AdView is
                // attached only in onAnimationEnd, after the space is open.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(ad_container.getHeight(), adHeight);
                ViewGroup.LayoutParams params = ad_container.getLayoutParams();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isAdViewAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isAdViewAnimating = false;
                        addBannerView();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled animation clears the flag but does not attach the banner.
                        isAdViewAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                valueAnimator.addUpdateListener(animation -> {
                    // The same params object is changed on each frame and reapplied, so the
                    // container height follows the animated value.
                    params.height = (int) animation.getAnimatedValue();
                    ad_container.setLayoutParams(params);
                    ad_container.requestLayout();
                });
                valueAnimator.start();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public void hideBanner() {
        // Unlike showBanner this has no ad-enabled checks, so it collapses the container whenever
        // no animation is running.
        if (isAdViewAnimating) return;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(ad_container.getHeight(), 0);
        ViewGroup.LayoutParams params = ad_container.getLayoutParams();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAdViewAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAdViewAnimating = false;
                // The banner is detached and paused only after the container reaches height 0.
                removeBannerView();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAdViewAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            ad_container.setLayoutParams(params);
            ad_container.requestLayout();
        });
        valueAnimator.start();
    }

    public void removeAd() {
        hideBanner();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the matching @AfterPermissionGranted method once all
        // requested permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (DEBUG)
            Log.w(TAG, "onPermissionsGranted: " + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (DEBUG)
            Log.w(TAG, "onPermissionsDenied: " + requestCode);
        // Only when a permission was denied with do-not-ask-again is the user sent to the app
        // settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Request code 100 must match the one passed to requestPermissions so EasyPermissions calls
     * this method again after the grant.
     */
    @AfterPermissionGranted(100)
    public boolean checkStoragePermission() {
        if (PermissionUtil.hasStoragePermission(this)) {
            // 已经获取到读写权限
            if (DEBUG) {
                Log.d(TAG, "获取到SD卡读写权限，正常进入");
            }
        } else {
            // From TIRAMISU, media read permissions for audio and video are requested; below it,
            // WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                EasyPermissions.requestPermissions(this, getString(R.string.storage_permission), 100, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.storage_permission), 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // false means a request is in progress; the caller is not told the outcome directly.
            return false;
        }
        return true;
    }

    @AfterPermissionGranted(101)
    public boolean checkNotificationPermission() {
        if (PermissionUtil.areNotificationsEnabled(this)) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Below TIRAMISU nothing is requested, so the method returns false when
                // notifications are disabled.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
        return false;
    }

    /**
     * Default bottom offset of 0 sent to PlayManager on focus; subclasses override it to report
     * their own.
     */
    public int getBottomPosY() {
        return 0;
    }

}
