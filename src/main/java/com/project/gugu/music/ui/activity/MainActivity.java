/*
 * MainActivity hosts a paged screen whose pages and bottom navigation bar are kept in step:
 * choosing a nav item moves the ViewPager, and a page change selects the matching nav item and
 * sets up the toolbar for that page. It forwards resume, pause and destroy to the AdHelper
 * singleton, shows an interstitial on every resume and preloads native ads at most once per 120
 * seconds. On startup it may show a guide banner, sets up the rating prompt, turns on the float
 * window when downloading is off, and loads a reward ad. Event bus events mark the reward ad as
 * loaded, show the guide again or change the pager's bottom margin. The no-ad menu item is shown
 * only when both noadEnabled and mRewardAdLoaded are true.
 */
package com.project.gugu.music.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kobakei.ratethisapp.RateThisApp;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.ui.activity.BaseAdActivity;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.service.eventbus.events.MarginBottomUpdateEvent;
import com.project.gugu.music.ui.adapter.MyFragmentViewPagerAdapter;
import com.project.gugu.music.ui.dialog.NoAdDialog;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.NavigationHelper;
import com.project.gugu.music.utils.PrefsUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseAdActivity implements ViewPager.OnPageChangeListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Guide images in banner order; the item at index GUIDES.length - 1 is the page that gets the
     * enter button.
     */
    public static final int[] GUIDES = {
            R.mipmap.guide01,
            R.mipmap.guide02,
            R.mipmap.guide03,
    };
    @BindView(R.id.nav_view)
    BottomNavigationView navView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_search)
    TextView tvSearchbar;
    @BindView(R.id.banner)
    MZBannerView mMZBanner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    View toolbar_shadow;
    /**
     * Nulled in onDestroy after it is detached from the pager.
     */
    private MyFragmentViewPagerAdapter viewPagerAdapter;
    /**
     * Whether the current page allows the no-ad menu item; onPageSelected resets it to true and
     * sets it false on pages 3 and 4.
     */
    private boolean noadEnabled = true;
    /**
     * Null until onCreateOptionsMenu runs, which is why every use checks for null first.
     */
    private MenuItem menu_noad;
    /**
     * Set by event type 0 and never cleared here, so once a reward ad has loaded the no-ad item
     * depends only on noadEnabled.
     */
    private boolean mRewardAdLoaded = false;
    /**
     * Time of the last native ad preload in epoch milliseconds; starting at 0 makes the first
     * resume always preload.
     */
    private long showNativeAdTime = 0;

    /**
     * ViewModelProviders scopes the model to the given activity, so fragments that pass this same
     * activity get the same MyMusicViewModel instance.
     */
    public static MyMusicViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return ViewModelProviders.of(activity, factory).get(MyMusicViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d(TAG, "onCreate() method called");
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setTitle(null);
        }

        // init() uses the fields bound above, so it must run after ButterKnife.bind.
        init();
    }

    @Override
    protected void onResume() {
        AdHelper.getInstance().onResume(this);
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("key_language_change", false)) {
            if (DEBUG) {
                Log.d(TAG, "Language has changed, recreating activity...");
            }
            // The flag is cleared before recreating; otherwise the recreated activity would see it
            // again in its own onResume and recreate forever.
            prefs.edit().putBoolean("key_language_change", false).apply();
            MyApplication.getInstance().setSettingLanguage(true);

            // Posting defers recreate until onResume has returned instead of tearing the activity
            // down in the middle of it.
            new Handler(Looper.getMainLooper()).post(this::recreate);
        }

        // Interstitial ads
        AdHelper.getInstance().showInterstitialAd(this, () -> {
        });

        // Native ads
        if (System.currentTimeMillis() - showNativeAdTime > 120 * DateUtils.SECOND_IN_MILLIS) {
            // Runs at most once per 120000 ms. For example, resumes at t, t+90 s and t+130 s
            // preload at t and t+130 s only, because the timestamp is taken when the request
            // starts, whether or not it succeeds. AutoDispose drops the subscription when the
            // lifecycle ends.
            AdHelper
                    .getInstance()
                    .preloadNativeAds(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(nativeAd -> {
                        if (DEBUG) {
                            Log.e(TAG, "原生广告加载完成(" + nativeAd.size() + ")");
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (DEBUG) {
                            Log.e(TAG, "原生广告加载失败...");
                        }
                    });
            showNativeAdTime = System.currentTimeMillis();
        }
    }

    @Override
    public int getBottomPosY() {
        // Pixel height of the bottom title bar, the value this activity reports as its bottom
        // position.
        return getResources().getDimensionPixelOffset(R.dimen.bottom_title_bar_height);
    }

    @Override
    public void onPause() {
        if (DEBUG) {
            Log.d(TAG, "onPause() method called");
        }
        AdHelper.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (DEBUG) {
            Log.d(TAG, "onDestroy() method called");
        }

        AdHelper.getInstance().onDestroy(this);
        super.onDestroy();
        // Releases the banner and detaches the pager's adapter and listener so they no longer
        // point at this destroyed activity.
        mMZBanner.remove();
        viewPager.setAdapter(null);
        viewPager.removeOnPageChangeListener(this);
        viewPagerAdapter = null;
    }

    private void init() {
        // The pager uses the support fragment manager, so its pages are fragments owned by this
        // activity.
        viewPagerAdapter = new MyFragmentViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // when off screen.
        viewPager.setOffscreenPageLimit(5);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Starts on the discovery tab; the listener moves the pager to page 2 and shows that tab's
        // title.
        navView.setSelectedItemId(R.id.nav_discovery);
        toolbar.setTitle("");

        tvSearchbar.setOnClickListener(view -> NavigationHelper.openSearch(MainActivity.this, null));

        // The guide is shown only on a first open while downloading is allowed. The flag is
        // cleared only then, so if downloading is off at first launch the guide can still appear
        // on a later launch.
        if (PrefsUtils.getBoolean("first_open", true) && AppConfig.getInstance().isDownloadable()) {
            showDLGuide();
            PrefsUtils.putBoolean("first_open", false);
        }

        // RateThisApp takes days since install first and launch count second; onCreate records
        // this launch and must come before showRateDialogIfNeeded, which checks both limits.
        RateThisApp.Config ratingConfig = new RateThisApp.Config(5, 10);
        ratingConfig.setTitle(R.string.rate_title);
        ratingConfig.setMessage(R.string.rate_message);
        ratingConfig.setYesButtonText(R.string.rate_btn_yes);
        ratingConfig.setNoButtonText(R.string.rate_btn_no);
        ratingConfig.setCancelButtonText(R.string.rate_btn_cancel);
        ratingConfig.setUrl(AppConfig.getInstance().getUrl_google_play());
        RateThisApp.init(ratingConfig);
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this, R.style.AlertDialogCustom);

        // 不可下載時預設開啟浮動視窗
        if (!AppConfig.getInstance().isDownloadable()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Writes only when the value is false, so an already enabled setting is left as is.
            if (!prefs.getBoolean("enable_float_window", false)) {
                prefs.edit().putBoolean("enable_float_window", true).apply();
            }
        }
        // When the reward ad loads, event type 0 arrives and onEventMainThread may reveal the
        // no-ad menu item.
        AdHelper.getInstance().initAndLoadRewardAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main_fragment_menu, menu);
        // Kept so page changes and ad events can show or hide the item later.
        this.menu_noad = menu.findItem(R.id.action_noAd);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_noAd) {
            showNoAdDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tab to page mapping: download 0, my music 1, discovery 2, search 3, mine 4. onPageSelected
     * uses the same mapping in reverse. When it selects a tab, this listener then requests the
     * page that is already current, and ViewPager ignores a request for the current page, so the
     * two listeners stop there.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    if (tvTitle != null) {
                        tvTitle.setText(item.getTitle());
                    }
                    switch (item.getItemId()) {
                        case R.id.nav_discovery:
                            viewPager.setCurrentItem(2);
                            return true;
                        case R.id.nav_my_music:
                            viewPager.setCurrentItem(1);
                            return true;
                        case R.id.nav_download:
                            viewPager.setCurrentItem(0);
                            return true;
                        case R.id.nav_search:
                            viewPager.setCurrentItem(3);
                            return true;
                        case R.id.nav_mine:
                            viewPager.setCurrentItem(4);
                            // The mine tab shows an empty title.
                            tvTitle.setText("");
                            return true;
                    }
                    // Returning false for an unknown item leaves that item unselected.
                    return false;
                }
            };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        /**
         * 是否可以顯示廣告
         * 狀態箱與底部tab fragment 都需要判斷.
         */

        noadEnabled = true;
        // hideShadow true makes the toolbar shadow visible (see the last line); it is false only
        // on page 4.
        boolean hideTitle = false;
        boolean hideShadow = false;
        switch (position) {
            case 0:
                navView.setSelectedItemId(R.id.nav_download);
                hideShadow = true;
                break;
            case 1:
                navView.setSelectedItemId(R.id.nav_my_music);
                hideShadow = true;
                break;
            case 2:
                navView.setSelectedItemId(R.id.nav_discovery);
                hideShadow = true;
                break;
            case 3:
                navView.setSelectedItemId(R.id.nav_search);
                hideShadow = true;
                hideTitle = true;
                noadEnabled = false;
                break;
            case 4:
                navView.setSelectedItemId(R.id.nav_mine);
                noadEnabled = false;
                break;
            default:
                hideShadow = true;
                break;
        }

        // Only the search page (3) swaps the title for the search bar; all other pages show the
        // title.
        if (hideTitle) {
            tvTitle.setVisibility(View.GONE);
            tvSearchbar.setVisibility(View.VISIBLE);
        } else {
            tvSearchbar.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (menu_noad != null) {
            // Both conditions are needed. For example, on page 2 with a loaded reward ad the item
            // shows, but on page 4 it stays hidden.
            menu_noad.setVisible(noadEnabled && mRewardAdLoaded);
        }
        toolbar_shadow.setVisibility(hideShadow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 放開back键時將 app 移到背景並切換為浮動視窗
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release of back the task is moved to the background instead of finishing, so the
        // activity stays alive while the float window takes over. Returning true stops the default
        // back handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            moveTaskToBack(true);
            switchToFloatWindow();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (DEBUG) {
            Log.w(TAG, "onPermissionsGranted: " + requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (DEBUG) {
            Log.w(TAG, "onPermissionsDenied: " + requestCode);
        }
        // Only when the user blocked a request for good does it send them to the system app
        // settings; a plain denial does nothing more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code the settings dialog returns with; here it is only logged.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.d(TAG, "returned from app settings to activity");
        }
    }


    /**
     * 顯示banner 下載介紹
     */
    public void showDLGuide() {
        // Does nothing if the banner is not bound or downloading is off. The int ids are boxed
        // into a list because the banner takes a List of Integer.
        if (mMZBanner != null && AppConfig.getInstance().isDownloadable()) {
            List<Integer> images = new ArrayList<>();
            for (int guide : GUIDES) {
                images.add(guide);
            }
            mMZBanner.setIndicatorRes(R.drawable.yy_indicator_normal, R.drawable.yy_indicator_selected);
            mMZBanner.setPages(images, BannerViewHolder::new);
            mMZBanner.setIndicatorVisible(true);
            mMZBanner.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onEventMainThread(EventBusEvent event) {
        super.onEventMainThread(event);
        switch (event.getEventType()) {
            // Type 0 means a reward ad has loaded; the item is shown only if the current page
            // allows it.
            case 0:
                mRewardAdLoaded = true;
                if (menu_noad != null) {
                    menu_noad.setVisible(noadEnabled);
                }
                break;
            // Type 5 asks for the guide, and showDLGuide still requires downloading to be allowed.
            case 5:
                showDLGuide();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventSticky(EventBusEvent event) {
        // Reserves bottom_layout_height at the bottom of the pager while the bottom layout is
        // shown, so it does not cover page content; otherwise the margin goes back to 0.
        if (event instanceof MarginBottomUpdateEvent) {
            if (((MarginBottomUpdateEvent) event).isShowed()) {
                int margin = getResources().getDimensionPixelOffset(R.dimen.bottom_layout_height);
                setMargins(viewPager, 0, 0, 0, margin);
            } else {
                setMargins(viewPager, 0, 0, 0, 0);
            }
        } else if (event.getEventType() == 5) {
            showDLGuide();
        }
    }

    /**
     * Builds one guide page per image id; the views from createView are kept in fields and filled
     * in by onBind.
     */
    private class BannerViewHolder implements MZViewHolder<Integer> {

        private ImageView mImageView;
        private Button btn_enter;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_guide_banner, null);
            mImageView = view.findViewById(R.id.banner_image);
            btn_enter = view.findViewById(R.id.btn_enter);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            // 数据绑定
            try {
                // If reading the bitmap fails, the error goes to Crashlytics and the page shows no
                // image instead of crashing.
                Bitmap bitmap = CommonUtil.readBitMap(MainActivity.this, data);
                mImageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Only the last guide page shows the enter button. With three guides that is position
            // 2. INVISIBLE keeps the button's space on the other pages so the layout does not
            // shift.
            if (position == GUIDES.length - 1) {
                btn_enter.setVisibility(View.VISIBLE);
            } else {
                btn_enter.setVisibility(View.INVISIBLE);
            }
            btn_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entering hides the whole banner, uncovering the main screen.
                    mMZBanner.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showNoAdDialog() {
        // Showing a dialog on a finishing or destroyed activity has no window to attach to, so
        // both cases return early.
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // The dialog passes the chosen ad code back, and that code is used to show the reward ad.
        NoAdDialog dialog = new NoAdDialog(this, 0, adCode -> {
            AdHelper.getInstance().showRewardAd(this, adCode);
        });
        dialog.show();
    }
}
