/*
 * Holds one process-wide manager for Google Mobile Ads interstitial, rewarded and native ads,
 * driven by the remote AppConfig flags and by local preferences. Interstitial and rewarded ads are
 * each loaded one at a time, shown once, then cleared, and reloaded after dismissal; both write
 * the shared showAdTime that spaces out interstitials. A rewarded view either turns ads off for
 * six hours, which isAdEnable reads back from preferences, or lowers the daily download count.
 * Native ads gather in the shared mNativeAds pool, which mergeNativeAds interleaves into list
 * data. init must run before native loading, because the loader needs mContext.
 */
package com.project.gugu.music.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.project.gugu.music.R;
import com.project.gugu.music.app.GoogleMobileAdsConsentManager;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.player.PlayManager;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.ui.interfaces.OnAdListener;
import com.project.gugu.music.ui.interfaces.OnShowAdCompleteListener;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AdHelper {
    private static final String TAG = "AdHelper";
    public static final boolean DEBUG = MyApplication.DEBUG;
    /**
     * Preference key for the day of the year on which the download counter was last reset by
     * initAndLoadRewardAd.
     */
    public static final String KEY_LAST_DAY_OF_YEAR = "ad_last_day_of_year";
    /**
     * Preference key for today's download count; it is reset to 0 on a new day and lowered by 5
     * per unlock reward.
     */
    public static final String KEY_DOWNLOADED_COUNT = "ad_downloaded_count";
    public static final Object LOCK = new Object();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdHelper INSTANCE;
    /**
     * Application context set by init; loadAdMobNativeAds skips loading while it is null.
     */
    public Context mContext;
    private InterstitialAd mAdMobInterstitial;
    /**
     * Stored only when an interstitial is actually shown, then called from its dismiss or
     * failed-to-show callback.
     */
    private OnShowAdCompleteListener mShowAdCompleteListener;
    /**
     * Epoch milliseconds of the last interstitial or rewarded show; 0 lets the first interstitial
     * pass the interval check.
     */
    private long showAdTime = 0;
    private boolean isBackground = false;

    /**
     * Stays true while a load is in flight, so there is at most one loading or loaded
     * interstitial.
     */
    private boolean interstitialAdIsLoading = false;

    //激励广告
    private boolean isRewarded = false;
    /**
     * onRewarded treats 0 as turning ads off and any other value as a download unlock.
     */
    private int showRewardAdFromWhere = 0; //0 暂时关闭广告， 1. 解锁下载次数
    private RewardedAd mRewardedVideoAd;
    private boolean rewardAdIsLoading = false;
    private OnAdListener mListener;
    private int playerState;

    //原生广告
    public static final int AD_START_POS = 2;
    public static final int AD_SPACING = 8; //每隔8首歌插入一个广告位
    private int loadAdIndex = AD_START_POS;
    private int nextIndex = AD_START_POS;
    /**
     * True from the moment a full-screen ad shows until it is dismissed.
     */
    public boolean onAdShowed = false;
    /**
     * Filled by the native loader and read by mergeNativeAds and getAdMobNativeAd; clearNativeAd
     * destroys its ads and empties it.
     */
    protected List<NativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;

    private AdHelper(){}
    /**
     * Double-checked locking: the second null check inside the lock stops two threads from each
     * creating an instance.
     */
    public static AdHelper getInstance(){
        if(INSTANCE == null){
            synchronized (LOCK){
                if(INSTANCE == null){
                    INSTANCE = new AdHelper();
                }
            }
        }
        return INSTANCE;
    }

    public static AdHelper init(Context context){
        AdHelper adHelper = AdHelper.getInstance();
        // The application context is kept rather than the caller's, so the singleton does not
        // retain an Activity.
        adHelper.mContext = context.getApplicationContext();
        return adHelper;
    }

    public void setAdListener(OnAdListener listener){
        this.mListener = listener;
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void initInterstitialAd(Activity activity) {
        // Goes through isAdEnable, so no interstitial loads while the rewarded six-hour pause is
        // active.
        if(!isAdEnable()) return;

        initAdMobInterstitial(activity, AppConfig.getInterstitialAd().getUnit_default());
    }

    private void initAdMobInterstitial(Activity activity, String adUnit) {
        // Returns early when a load is running or an ad is waiting, so repeated calls never start
        // parallel loads.
        if(interstitialAdIsLoading || mAdMobInterstitial != null) return;

        interstitialAdIsLoading = true;
        InterstitialAd.load(activity, adUnit, getAdRequest(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                if (DEBUG) Log.d(TAG, "InterstitialAd->onAdLoaded");
                mAdMobInterstitial = ad;
                interstitialAdIsLoading = false;
                mAdMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adStatistics("admob", 0);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Clearing the reference lets the reload on the next step pass the guard
                        // at the top of initAdMobInterstitial.
                        mAdMobInterstitial = null;
                        if (DEBUG)
                            Log.d(TAG, "onAdDismissedFullScreenContent");
                        onAdShowed = false;
                        // Paired with changeWindowState(-1) when the ad appears.
                        PlayManager.changeWindowState(1);
                        //下次使用时重新加载
                        initAdMobInterstitial(activity, adUnit);
                        if (mShowAdCompleteListener != null) mShowAdCompleteListener.onShowAdComplete();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // No reload here; the next showInterstitialAd sees null and starts one
                        // through initInterstitialAd.
                        mAdMobInterstitial = null;
                        Log.d("TAG", "The ad failed to show.");
                        if (mShowAdCompleteListener != null) mShowAdCompleteListener.onShowAdComplete();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // The ad is single-use, so the reference is dropped as soon as it appears.
                        mAdMobInterstitial = null;
                        onAdShowed = true;
                        PlayManager.changeWindowState(-1);
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (DEBUG) Log.e(TAG, "onAdFailedToLoad: " + loadAdError);
                mAdMobInterstitial = null;
                // Clearing the flag lets the next showInterstitialAd call try a fresh load.
                interstitialAdIsLoading = false;
            }
        });
    }

    /**
     * Every path that skips the ad calls the listener at once; when the ad is shown, the listener
     * is stored and called later from the full-screen callback.
     */
    public void showInterstitialAd(Activity activity, OnShowAdCompleteListener listener) {
        // Only logs; a disabled config does not by itself stop the show here.
        if(!AppConfig.getInterstitialAd().isEnable() && DEBUG) Log.e(TAG, "interstitial Ad is disable");

        // Nothing is loaded yet, so the caller continues immediately while a load starts for a
        // later call.
        if(mAdMobInterstitial == null){
            listener.onShowAdComplete();
            initInterstitialAd(activity);
            return;
        }

        // Skips while music plays or ads are off, including during the reward pause.
        if(PlayManager.isPlaying() || !isAdEnable()){
            listener.onShowAdComplete();
            return;
        }

        if(MyApplication.getInstance().isBackground()){
            listener.onShowAdComplete();
            return;
        }

        //控制展示时间间隔
        Date currentTime = new Date();
        int impression_interval = AppConfig.getInstance().getAdConfig().getImpression_interval();
        // The gap is measured in milliseconds. Example: with an interval of 60000, a last show at
        // 1,000,000 and now 1,050,000, the gap of 50000 is not greater, so the else branch runs
        // and the listener fires.
        if((currentTime.getTime() - showAdTime) > impression_interval){
            if(mAdMobInterstitial != null){
                mShowAdCompleteListener = listener;
                mAdMobInterstitial.show(activity);
                // Recorded only after show() is called, so skipped calls do not restart the
                // interval.
                showAdTime = currentTime.getTime();
            }else if(!interstitialAdIsLoading){
                if(DEBUG) Log.e(TAG, "重新加载插页广告...");
                boolean canRequestAds = GoogleMobileAdsConsentManager.Companion.getInstance(activity.getApplicationContext()).getCanRequestAds();
                if(canRequestAds){
                    initInterstitialAd(activity);
                }
            }
        }else{
            if(DEBUG) Log.e(TAG, "插页广告展示间隔时间未到。");
            listener.onShowAdComplete();
        }
    }

    /**
     * The daily download reset runs first, even when rewarded ads are disabled.
     */
    public void initAndLoadRewardAd(Activity activity){
        //解锁
        {
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            int lastDay = PrefsUtils.getInt(KEY_LAST_DAY_OF_YEAR, 1);
            if(DEBUG) Log.e(TAG, "today:"+today+", lastDay:"+lastDay);
            // Example: stored day 45 and today 46, so the count goes to 0 and 46 is stored;
            // further calls on day 46 leave the count alone.
            if (today != lastDay) {
                //重置下载锁定状态
                PrefsUtils.putInt(KEY_DOWNLOADED_COUNT, 0);
                PrefsUtils.putInt(KEY_LAST_DAY_OF_YEAR, today);
            }
        }

        if(!AppConfig.getRewardedAd().isEnable()){
            if(DEBUG) Log.e(TAG, "RewardAd Ad is under review");
            return;
        }

        initAdMobRewardAd(activity, AppConfig.getRewardedAd().getUnit_default());
    }

    private void initAdMobRewardAd(Activity activity, String adUnit) {
        if(rewardAdIsLoading || mRewardedVideoAd != null) return;

        rewardAdIsLoading = true;
        // Built before the load so it captures activity and adUnit for the reload after dismissal.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        onAdShowed = false;
                        PlayManager.changeWindowState(1);
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                        mRewardedVideoAd = null;
                        //下次使用时重新加载
                        initAdMobRewardAd(activity, adUnit);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        mRewardedVideoAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        onAdShowed = true;
                        PlayManager.changeWindowState(-1);
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Log.d("TAG", "The ad was shown.");
                        // Dropped once shown, so the same rewarded ad is never shown twice.
                        mRewardedVideoAd = null;
                    }
                };

        RewardedAd.load(activity, adUnit, getAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mRewardedVideoAd = null;
                rewardAdIsLoading = false;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedVideoAd = rewardedAd;
                rewardAdIsLoading = false;
                mRewardedVideoAd.setFullScreenContentCallback(fullScreenContentCallback);
                // Tells EventBus subscribers, with event code 0, that a rewarded ad is now loaded.
                EventBus.getDefault().post(new EventBusEvent(0));
            }
        });
    }

    public void showRewardAd(){
        showRewardAd(null, 0);
    }

    /**
     * Returns true only when an ad was actually shown; fromWhere is saved first because the reward
     * callback reads it through onRewarded.
     */
    public boolean showRewardAd(Activity activity, int fromWhere) {
        showRewardAdFromWhere = fromWhere;
        if (mRewardedVideoAd != null) {
            // The lambda is the reward callback and runs only when the user earns the reward.
            mRewardedVideoAd.show(activity, item -> {
                this.onRewarded();
            });
            // Shares showAdTime with interstitials, so the next interstitial also waits out the
            // interval.
            showAdTime = new Date().getTime();
            return true;
        }else{
            // The no-argument overload passes a null activity, so it never triggers a reload.
            if(!rewardAdIsLoading && activity != null){
                boolean canRequestAds = GoogleMobileAdsConsentManager.Companion.getInstance(activity.getApplicationContext()).getCanRequestAds();
                if(canRequestAds){
                    // Goes through initAndLoadRewardAd so the daily counter reset also runs.
                    initAndLoadRewardAd(activity);
                }
            }
        }
        return false;
    }

    public boolean isRewardAdLoaded(){
        // Reads the global config flag, not isAdEnable, so the reward pause does not hide a loaded
        // rewarded ad.
        if (!AppConfig.getInstance().isAd_enable()) return false;
        return mRewardedVideoAd != null;
    }

    /**
     * Returns true when the dialog is shown, not when a reward is earned; OK shows the ad with
     * fromWhere 1, the download unlock.
     */
    public boolean showRewardAdDialog(Activity activity) {
        if(isRewardAdLoaded()){
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.title_exceed_download_limit)
                    .setMessage(R.string.msg_exceed_download_limit)
                    .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                        this.showRewardAd(activity, 1);
                    })
                    .setNegativeButton(R.string.create_cancel, null)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * For use without an Activity: the dialog is built on the application context and needs an
     * overlay window type to appear, and its OK button does nothing.
     */
    public boolean showRewardAdDialog() {
        if(isRewardAdLoaded()){
            AlertDialog alertDialog = new AlertDialog.Builder(MyApplication.getAppContext())
                    .setTitle(R.string.title_exceed_download_limit)
                    .setMessage(R.string.msg_exceed_download_limit)
                    .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                    })
                    .setNegativeButton(R.string.create_cancel, null)
                    .create();
            // Android O and later require TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT. Both need the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            alertDialog.show();
            return true;
        }
        return false;
    }

    private void onRewarded() {
        if(showRewardAdFromWhere == 0){
            PrefsUtils.putBoolean("ad_on_rewarded", true);
            // The expiry is now plus 6 * 3600 * 1000 = 21,600,000 ms, so isAdEnable returns false
            // for six hours.
            PrefsUtils.putLong("ad_onRewarded_date", new Date().getTime() + 6 * 3600 * 1000);
            EventBus.getDefault().post(new EventBusEvent(1));
            // Destroys the native ads already loaded, so lists merged afterwards have none to
            // show.
            clearNativeAd();
        }else{
            int downloadedCount = PrefsUtils.getInt(KEY_DOWNLOADED_COUNT, 0);
            // Example: a count of 7 becomes 2, and a count of 3 is floored to 0.
            PrefsUtils.putInt(KEY_DOWNLOADED_COUNT, Math.max(0, downloadedCount - 5)); //激励解锁后移除5首下载歌曲
        }
    }

    public List<Object> mergeNativeAds(List<Object> data) {
        return mergeNativeAds(data, AppConfig.getInstance().hasPermission());
    }

    /**
     * @param hasPermission 为 false 时不插入广告。
     */
    public List<Object> mergeNativeAds(List<Object> data, boolean hasPermission) {
        // The list is returned unchanged when ads are off, permission is missing, or the pool is
        // empty.
        if (!isAdEnable() || !hasPermission) {
            return data;
        }

        if (mNativeAds.isEmpty()) {
            return data;
        }

        // Ads go at positions 2, 10, 18, and so on, counted after earlier inserts, so seven items
        // sit between ads. The pool is used in rotation. Example: 20 songs and 2 ads put ad0 at 2
        // (size 21), ad1 at 10 (size 22) and ad0 at 18 (size 23); 26 is past the end, so the loop
        // stops.
        int index = AdHelper.AD_START_POS;
        int nextIndex = 0;
        int size = mNativeAds.size();
        while (index <= data.size()) {
            NativeAd nativeAd = mNativeAds.get(nextIndex % size);
            // When the index equals the size, the ad is appended at the end; a 2-song list gets
            // one ad after both songs.
            if (index == data.size()) {
                data.add(index, nativeAd);
            } else {
                // A slot that already holds a NativeAd is replaced, not inserted into, so merging
                // an already merged list with the same layout adds no duplicates. The given list
                // is changed in place and must be mutable.
                if (!(data.get(index) instanceof NativeAd)) {
                    data.add(index, nativeAd);
                } else {
                    data.set(index, nativeAd);
                }
            }
            nextIndex++;
            index += AdHelper.AD_SPACING;
        }
        return data;
    }

    public Maybe<List<NativeAd>> preloadNativeAds(Activity activity) {
        // Clearing the pool also nulls adLoader, so the following load always requests new ads
        // when mContext is set.
        clearNativeAd();
        return loadNativeAds(activity, false);
    }

    public Maybe<List<NativeAd>> loadNativeAds(Activity activity) {
        return loadNativeAds(activity, false);
    }

    public Maybe<List<NativeAd>> loadNativeAds(Activity activity, boolean loadMore) {
        if (!isAdEnable()) {
            return Maybe.just(new ArrayList<>());
        }

        if(AppConfig.getNativeAd().isEnable()){
            // If loading takes longer than 8 seconds, the current pool is emitted instead; the
            // work is subscribed on the io scheduler.
            return loadAdMobNativeAds(AppConfig.getNativeAd().getUnit_default(), loadMore)
                    .timeout(8, TimeUnit.SECONDS, Maybe.just(mNativeAds))
                    .subscribeOn(Schedulers.io());
        }
        return Maybe.just(new ArrayList<>());
    }

    private Maybe<List<NativeAd>> loadAdMobNativeAds(String adUnitCode, boolean loadMore) {
        return Maybe.create(emitter -> {
            // A new loader is built when there is none, when the previous one is still loading, or
            // when loadMore is set; otherwise the existing pool is emitted without a request.
            if (mContext != null && (adLoader == null || adLoader.isLoading() || loadMore)) {
                adLoader = new AdLoader.Builder(mContext, adUnitCode).forNativeAd(unifiedNativeAd -> {
                    Log.d(TAG, "unifiedNativeAd: "+unifiedNativeAd.getExtras());
                    // Only ads that have an icon join the pool.
                    if(unifiedNativeAd.getIcon() != null)
                    mNativeAds.add(unifiedNativeAd);
                    // The SDK calls this once per ad, so the pool is emitted only after the loader
                    // stops loading and the subscriber is still active.
                    if(adLoader != null && !adLoader.isLoading() && !emitter.isDisposed()) {
                        emitter.onSuccess(mNativeAds);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load still emits the pool, which may be empty, so the Maybe
                        // does not wait for the timeout.
                        if(adLoader != null && !adLoader.isLoading() && !emitter.isDisposed()) {
                            emitter.onSuccess(mNativeAds);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Type 2 marks native clicks; interstitial clicks report type 0.
                        adStatistics( "admob", 2);
                    }
                })
                .build();
                // Asks for three native ads in one batch.
                adLoader.loadAds(getAdRequest(), 3);
            } else {
                emitter.onSuccess(mNativeAds);
            }
        });
    }

    public NativeAd getAdMobNativeAd() {
        if (!mNativeAds.isEmpty()) {
            // Math.random() is in [0, 1), so the index falls in 0 to size - 1.
            int index = (int) (Math.random() * mNativeAds.size());
            return mNativeAds.get(index);
        }
        return null;
    }

    /**
     * Destroys every ad before clearing the pool and drops the loader, so the next load starts
     * from scratch.
     */
    public void clearNativeAd() {
        nextIndex = AdHelper.AD_START_POS;
        adLoader = null;
        if (mNativeAds != null) {
            for (NativeAd ad : mNativeAds) {
                if (ad != null) {
                    ad.destroy();
                }
            }
            mNativeAds.clear();
        }
    }

    public boolean isAdEnable(){
        // While the reward pause runs, ads are off. Once the expiry passes, the flag is cleared so
        // later calls skip the date check, and the remote config decides.
        if (PrefsUtils.getBoolean("ad_on_rewarded", false)) {
            long on_rewarded_date = PrefsUtils.getLong("ad_onRewarded_date", 0);
            if ((new Date().getTime()) < on_rewarded_date) {
                return false;
            } else {
                PrefsUtils.putBoolean("ad_on_rewarded", false);
            }
        }
        return AppConfig.getInstance().isAd_enable();
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    /**
     * In strict mode, ads are suppressed while music plays; otherwise they are always allowed.
     */
    public static boolean shouldShowAd() {
        if (isStrictMode()) {
            return !PlayManager.isPlaying();
        } else {
            return true;
        }
    }

    //播放和下载功能都关闭时，由广告配置决定是否为严格模式。
    public static boolean isStrictMode() {
        return !AppConfig.getInstance().isBb_enable() && !AppConfig.getInstance().isDownloadable() && AppConfig.getInstance().getAdConfig().isAd_strict_mode();
    }

    public static AdRequest getAdRequest(){
        return new AdRequest.Builder().build();
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    /**
     * Does nothing unless click statistics are on in config. Otherwise it reports the platform,
     * type and device id. If the server's returned config says ads are disabled, that is saved
     * locally, which turns ads off through isAdEnable.
     */
    public void adStatistics(String platform, int type) {
        if(!AppConfig.getInstance().getAdConfig().isAd_click_statistics()) return;

        Map<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("type", type);
        params.put("deviceId", CommonUtil.getUniquePsuedoID());

        RetrofitService apiService = MyApplication.getApiService();
        // Each call has its own container, disposed on success, error or completion, so finished
        // requests hold no subscription.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(apiService.adStatistics(params)
                .map(BaseModel::getData)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        appConfig -> {
                            if(appConfig != null && !appConfig.isAd_enable()){
                                AppConfig.getInstance().setAd_enable(false);
                                AppConfig.saveInstance();
                            }
                            compositeDisposable.dispose();
                        },
                        error -> {
                            error.printStackTrace();
                            compositeDisposable.dispose();
                        },
                        compositeDisposable::dispose
                )
        );
    }
}
