/*
 * Runs the launch screen: it gathers ad consent, starts the Mobile Ads SDK once, requests storage
 * and notification permissions, fetches the app config, and then either shows an app-open ad or
 * starts a 5-second countdown before opening MainActivity. The flags onPause and fetchedConfig are
 * shared by the lifecycle callbacks, the config result and the timer. gotoMainActivity does
 * nothing unless the config request has finished, whether it succeeded or failed, and the activity
 * is not paused. Focus, resume and permission callbacks each restart parts of this flow, so
 * getAppConfig and initializeMobileAdsSdk can be reached more than once.
 */
package com.project.gugu.music.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.project.gugu.music.R;
import com.project.gugu.music.app.AppOpenAdManager;
import com.project.gugu.music.app.GoogleMobileAdsConsentManager;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.service.presenter.ConfigPresenter;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.PrefsUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yuyakaido.android.rxmedialoader.util.PermissionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks
{

	protected String TAG = "SplashActivity";

	public static final boolean DEBUG = MyApplication.DEBUG;

	private static final long COUNTER_TIME_MILLISECONDS = 5 * 1000;

    /**
     * Static, so one manager instance is shared by every SplashActivity; each onCreate replaces
     * it.
     */
    private static AppOpenAdManager appOpenAdManager;

	CountDownTimer countDownTimer;

	private AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

	/**
	 * Starts at 5 and is rewritten by the countdown, so the consent callback can tell whether a
	 * countdown has already run down.
	 */
	private long secondsRemaining = 5;

	private boolean onPause = false;
	private boolean fetchedConfig = false;
	private boolean  isAdLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (DEBUG) Log.e(TAG, "onCreate:" + fetchedConfig + "," + onPause);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window window = getWindow();
		final View decorView = window.getDecorView();
        // Zeroes only the top system inset while keeping left, right and bottom. Together with the
        // transparent status bar, this lets content draw behind the status bar.
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            }
        });
        ViewCompat.requestApplyInsets(decorView);
		window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

		AdHelper.init(this);
        appOpenAdManager = new AppOpenAdManager();

		googleMobileAdsConsentManager =
				GoogleMobileAdsConsentManager.Companion.getInstance(getApplicationContext());
		googleMobileAdsConsentManager.gatherConsent(
				this,
				consentError -> {
					if (consentError != null) {
						// Consent not obtained in current session.
						Log.w(
								TAG,
								String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
					}

					if (!googleMobileAdsConsentManager.isConsentFormAvailable() || googleMobileAdsConsentManager.getCanRequestAds()) {
						initializeMobileAdsSdk();
					}

					// Restarts a full countdown only if a running timer has already dropped to 3
					// seconds or fewer, or has finished at 0. While secondsRemaining keeps its
					// initial 5, no timer is created here.
					if (secondsRemaining <= 3 )
					{
						createTimer(COUNTER_TIME_MILLISECONDS);
					}
				});

		// Attempt to load ads using consent obtained in the previous session.
		if (googleMobileAdsConsentManager.getCanRequestAds()) {
			initializeMobileAdsSdk();
		}

		// Without storage permission the config fetch is deferred until a grant, or until the user
		// returns from the settings dialog.
		if (PermissionUtil.hasStoragePermission(this))
		{
			getAppConfig();
		}

		checkNotificationPermission();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (DEBUG)
            Log.e(TAG, "onWindowFocusChanged:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            checkStoragePermission();
        }
    }

    @Override
    protected void onDestroy() {
        if (DEBUG)
            Log.e(TAG, "onDestroy");
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

	/**
	 * 获取APP配置信息
	 */
	private void getAppConfig()
	{
		if (DEBUG)
			Log.e(TAG, "getAppConfig:" + fetchedConfig + "," + onPause);
		// Both outcomes set fetchedConfig, so a failed request still lets the app continue to the
		// main screen. Only a success records "firstReq" as "false" and posts event 4. AutoDispose
		// ties the subscription to this activity's lifecycle.
		new ConfigPresenter(this).getConfig(this)
				.observeOn(AndroidSchedulers.mainThread())
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(
						(AppConfig config) -> {
                            PrefsUtils.putString("firstReq", "false");
							fetchedConfig = true;
							if (appOpenAdManager.isAdAvailable())
                            {
                                showAdIfAvailable();
                            } else {
                                createTimer(COUNTER_TIME_MILLISECONDS);
                            }

							EventBus.getDefault().post(new EventBusEvent(4));

						},
						(Throwable error)-> {
							error.printStackTrace();
							fetchedConfig = true;
							if (appOpenAdManager.isAdAvailable())
							{
								showAdIfAvailable();
							} else {
								createTimer(COUNTER_TIME_MILLISECONDS);
							}
						});
	}

    private void showAdIfAvailable()
    {
        // gotoMainActivity is passed as the callback for when the ad flow completes; it may still
        // return early if the activity is paused.
        appOpenAdManager.showAdIfAvailable(this, this::gotoMainActivity);
    }

	private void gotoMainActivity()
	{
		if (onPause || !fetchedConfig)
			return;
		if (DEBUG)
			Log.e(TAG, "gotoMainActivity:"+ fetchedConfig + "," + onPause);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

    private void initializeMobileAdsSdk() {
        // getAndSet makes only the first caller proceed, although both the consent callback and
        // onCreate call this method.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        if (DEBUG)
        {
            // Create a list of device IDs that will always see test ads. (Optional)
            List<String> testDeviceIds =
                    Collections.singletonList(MyApplication.getTestDeviceId());
            RequestConfiguration requestConfiguration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        // Initialize the Google Mobile Ads SDK on a background thread.
        new Thread(
                () -> {
                    // The initialization callback is empty. The hand-off to appOpenAdManager
                    // happens right after initialize is called, without waiting for that callback.
                    MobileAds.initialize(this, initializationStatus -> {});
                    // Load an ad on the main thread.
                    runOnUiThread(() -> appOpenAdManager.showAdIfAvailable(this));
                })
                .start();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the system settings screen refetches the config without checking again
		// whether storage permission was granted.
		if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
		{
			if (DEBUG)
				Log.d(TAG, "returned from app settings");
			getAppConfig();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults)
	{
		if (DEBUG)
			Log.w(TAG, "onRequestPermissionsResult: " + requestCode);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms)
	{
		if (DEBUG)
			Log.w(TAG, "onPermissionsGranted: " + requestCode);
		// Runs for every request code, so a granted notification request can also trigger a config
		// fetch.
		getAppConfig();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms)
	{

		if (DEBUG)
			Log.w(TAG, "onPermissionsDenied: " + requestCode);
		if (requestCode == 100)
		{
			new AppSettingsDialog.Builder(this).build().show();
		}
	}

	/**
	 * EasyPermissions calls this again once every permission requested under code 100 is granted.
	 * It returns true when access already exists. While paused it makes no request, so a
	 * backgrounded splash does not raise dialogs.
	 */
	@AfterPermissionGranted(100)
	private boolean checkStoragePermission()
	{
		if (PermissionUtil.hasStoragePermission(this))
		{
			if (DEBUG)
				Log.d(TAG, "获取到SD卡读写权限，正常进入");
			return true;
		}
		else
		{
			if (DEBUG)
				Log.d(TAG, "requestPermissions：" + onPause);
			if (! onPause)
			{
				// On API 33 and above, media read permissions replace WRITE_EXTERNAL_STORAGE.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					EasyPermissions.requestPermissions(
							this,
							getString(R.string.storage_permission),
							100,
							Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_VIDEO);
				}else {
					EasyPermissions.requestPermissions(
							this,
							getString(R.string.storage_permission),
							100,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}

			}
			return false;
		}
	}

	@AfterPermissionGranted(101)
	public boolean checkNotificationPermission()
	{
		if (PermissionUtil.areNotificationsEnabled(this)) {
			return true;
		}else {
			if (!onPause){
				// Below API 33 no runtime request is made, yet the method still returns false
				// while notifications are disabled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
				}
			}
			return false;
		}
	}

	@Override
    protected void onPause()
    {
        if (DEBUG)
            Log.e(TAG, "onPause:" + fetchedConfig + "," + onPause);
		super.onPause();
		// Cancelling the timer keeps onFinish from starting the ad flow while the screen is
		// hidden, and onPause blocks gotoMainActivity until resume.
		onPause = true;
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
    }

    @Override
    protected void onResume() {
		if (DEBUG)
			Log.e(TAG, "onResume:" + fetchedConfig + "," + onPause);
		super.onResume();
		// On returning after the config has loaded, onPause is still true inside
		// checkStoragePermission, so no new request is raised. It is cleared before
		// showAdIfAvailable so that gotoMainActivity is not blocked.
		if (onPause && fetchedConfig) {
			if (checkStoragePermission()) {
				onPause = false;
				if (!googleMobileAdsConsentManager.isConsentFormAvailable() || googleMobileAdsConsentManager.getCanRequestAds()) {
					showAdIfAvailable();
				}
				return;
			}
		}
		onPause = false;
    }

	private void createTimer(long milliseconds)
	{
		// Cancelling the previous timer keeps a single countdown running.
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer =
				new CountDownTimer(milliseconds, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// toSeconds truncates, so adding 1 rounds up: 2500 ms left gives 2 + 1 =
						// 3.
						secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
						Log.d(TAG, "secondsRemaining: " + secondsRemaining);
						// Finish early once an app open ad is available.
						if (appOpenAdManager.isAdAvailable()) {
							if (countDownTimer != null) {
								countDownTimer.cancel();
								// Calling onFinish by hand skips the rest of the countdown once an
								// ad is ready. onFinish then cancels and clears the timer again.
								countDownTimer.onFinish();
							}
						}
					}

					@Override
					public void onFinish() {
						secondsRemaining = 0 ;
						if ( DEBUG)
						{
							Log.e(TAG, "onFinish："+secondsRemaining);
						}
						if (!googleMobileAdsConsentManager.isConsentFormAvailable() || googleMobileAdsConsentManager.getCanRequestAds()) {

							showAdIfAvailable();
						}
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
					}
				};
		countDownTimer.start();
	}
}
