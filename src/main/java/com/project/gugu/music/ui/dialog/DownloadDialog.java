/*
 * Shows a dialog listing download options for one MusicEntity, lets the user pick one and starts
 * that download through DownloadHelper. setInfo or newInstance supplies the item before show. show
 * calls DownloadDialogViewModel.fetchData, then observes the item list, the loading flag and
 * item-change events to switch between the loading, error and list layouts, and adds a banner ad
 * when ads are enabled. onStop removes the ad and the observers. Unless destroyWhenDismiss is
 * false, it also unbinds the views and clears the view model.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.mvvm.viewmodel.dialog.DownloadDialogViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.download.DownloadHelper;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.ui.adapter.DownloadDialogAdapter;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.ui.decoration.SpacesItemDecoration;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.PrefsUtils;
import com.project.gugu.music.utils.ToastUtils;

import java.util.List;

/**
 * Description：下载选择弹窗
 */
public class DownloadDialog extends Dialog {
    private static final String TAG = "DownloadDialog";
    /**
     * Kept so destroy can release the bindings made in onCreate; it is nulled afterwards so a
     * second destroy skips unbind.
     */
    private Unbinder unbinder;

    @BindView(R.id.fl_ad_container)
    FrameLayout adContainer;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;

    @BindView(com.freemusic.offline.usb.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.load_layout)
    LinearLayout mLoadLayout;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    private DownloadDialogAdapter mAdapter;
    private MusicEntity stream;
    /**
     * Defaults to true, so the two-argument newInstance also gives an overlay window; only
     * setFromWindow(false) before show turns this off.
     */
    private boolean isFromWindow = true;
    /**
     * Decides whether onStop also calls destroy; the one-argument constructor and both newInstance
     * methods leave it true.
     */
    private boolean destroyWhenDismiss = true;


    /**
     * A new banner is created on every show and destroyed in onStop.
     */
    AdView ad_admob_banner;
    private Observer<List<DownloadInfoModel>> observerItems;
    private Observer<Boolean> loadingObserver;
    private Observer<Event<Integer>> itemChangedObserver;
    private DownloadDialogViewModel mViewModel;

    public DownloadDialog(Context context) {
        super(context);
        mViewModel = new DownloadDialogViewModel(MyApplication.getInstance(), Injection.provideMyMusicRepository(context.getApplicationContext()));
        this.destroyWhenDismiss = true;
    }


    public DownloadDialog(Context context, boolean destroyWhenDismiss) {
        super(context);
        mViewModel = new DownloadDialogViewModel(MyApplication.getInstance(), Injection.provideMyMusicRepository(context.getApplicationContext()));
        this.destroyWhenDismiss = destroyWhenDismiss;
    }

    public static DownloadDialog newInstance(Context context, MusicEntity item) {
        DownloadDialog downloadDialog = new DownloadDialog(context);
        downloadDialog.setInfo(item);
        return downloadDialog;
    }

    public static DownloadDialog newInstance(Context context, MusicEntity item, boolean isFromWindow) {
        DownloadDialog downloadDialog = new DownloadDialog(context);
        downloadDialog.setInfo(item);
        downloadDialog.setFromWindow(isFromWindow);
        return downloadDialog;
    }

    @OnClick({R.id.error_layout, R.id.btn_set, R.id.btn_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_layout:
                //点击重试
                mErrorLayout.setVisibility(View.GONE);
                // Retry reuses the stored stream; the loading observer then takes over the layout
                // state.
                mViewModel.fetchData(stream);
                break;
            case R.id.btn_set: {
                // The adapter's current selection decides what is downloaded; a null model, or a
                // model without a stream URL, only logs an error.
                DownloadInfoModel selectedInfo = mAdapter.getCurrentModel();
                if (selectedInfo != null && selectedInfo.getStreamUrl() != null) {
                    DownloadHelper.getInstance().download(selectedInfo, true);
                    showConfirmToast(stream.getTitle());
                    // The stored count rises by one per download but never goes above the
                    // rewarded-ad download limit: with a limit of 3, stored values 1 and 3 become
                    // 2 and 3.
                    int count = PrefsUtils.getInt("ad_downloaded_count",0);
                    count += 1;
                    count = Math.min(AppConfig.getRewardedAd().getDownloadLimit(), count);
                    PrefsUtils.putInt("ad_downloaded_count",count);
                } else {
                    Log.e(TAG, "解析地址失败!");
                }
                // Reached on success and on failure, so the dialog always closes after this
                // button.
                onClose();
                break;
            }
            case R.id.btn_cancel:
                onClose();
                break;
        }
    }

    public void setInfo(final MusicEntity listItem) {
        stream = listItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        unbinder = ButterKnife.bind(this);
        init();
    }

    public void init() {
        Window window = getWindow();
        if (window != null) {
            // As with other window settings made here, the type must be set before the first show
            // adds the window.
            if (isFromWindow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }

        }

        // mAdapter exists only after onCreate; onClick and the observers in show depend on it.
        mAdapter = new DownloadDialogAdapter(getContext());
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void show() {
        super.show();
        // The fetch starts before the observers are attached; LiveData gives its latest value to a
        // new observer, so a result that was already posted is still received.
        mViewModel.fetchData(stream);
        observerItems = streamResult -> {
            // A null list is the error signal: the loading and list views are hidden and the retry
            // layout is shown.
            if (streamResult == null) {
                mLoadLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                // Items are replaced rather than appended, so a retry does not duplicate rows.
                mAdapter.clearItems();
                mAdapter.addItems(streamResult);
                tvVideoTitle.setSelected(true);
                tvVideoTitle.setText(stream.getTitle());
            }
        };

        loadingObserver = isLoading -> {
            // While loading, only the progress layout is shown; when loading ends, only the list
            // is shown, which also hides any error layout.
            if (isLoading) {
                mLoadLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLoadLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        };
        itemChangedObserver = event -> {
            // The payload is an adapter position, so only that row is refreshed.
            Integer position = event.getContentIfNotHandled();
            if (position != null) {
                mAdapter.notifyItemChanged(position);
            }
        };
        // Each observeForever call needs its matching removeObserver in onStop, because a Dialog
        // provides no lifecycle.
        mViewModel.getItems().observeForever(observerItems);
        mViewModel.isLoading().observeForever(loadingObserver);
        mViewModel.getItemChangedEvent().observeForever(itemChangedObserver);
        reloadAd();
    }

    @Override
    public void onStop() {
        Log.d("", "onStop: ");
        // The banner is torn down first so that no ad callbacks reach a dialog being closed.
        if(ad_admob_banner != null){
            ad_admob_banner.setAdListener(null);
            adContainer.removeView(ad_admob_banner);
            ad_admob_banner.destroy();
        }
        super.onStop();
        if (observerItems != null) {
            mViewModel.getItems().removeObserver(observerItems);
            observerItems = null;
        }
        if (loadingObserver != null) {
            mViewModel.isLoading().removeObserver(loadingObserver);
            loadingObserver = null;
        }
        if (itemChangedObserver != null) {
            mViewModel.getItemChangedEvent().removeObserver(itemChangedObserver);
            itemChangedObserver = null;
        }
        if (destroyWhenDismiss) {
            destroy();
        }
    }

    public void destroy() {
        // After this step the adapter is empty, the bound view fields are null and the view model
        // is cleared.
        if (mAdapter != null) {
            mAdapter.clearItems();
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (mViewModel != null) {
            // onCleared is called directly because no ViewModelStore owns this view model.
            mViewModel.onCleared();
        }
    }

    private void reloadAd() {
        // When ads are disabled, no banner is made and ad_admob_banner keeps whatever it held
        // before.
        if(!AdHelper.getInstance().isAdEnable()) return;
        String id = AppConfig.getBannerAd().getUnit_default();
        ad_admob_banner = new AdView(getContext());
        ad_admob_banner.setAdSize(AdSize.BANNER);
        ad_admob_banner.setAdUnitId(id);
        // Index 1 places the banner after the container's first child; ViewGroup.addView throws if
        // that index exceeds the child count, so the layout must supply at least one child.
        adContainer.addView(ad_admob_banner,1);
        AdRequest adRequest = AdHelper.getAdRequest();
        ad_admob_banner.loadAd(adRequest);
    }
    private void showConfirmToast(String videoTitle) {
        // The localized template receives the title as its only argument.
        String text = String.format(getContext().getString(R.string.toast_added_download), videoTitle);
        ToastUtils.show(getContext(), text);
    }

    public void setFromWindow(boolean fromWindow) {
        isFromWindow = fromWindow;
    }

    /**
     * Any exception from cancel is reported to Crashlytics instead of being thrown, so a failed
     * close does not end the click handler with an error.
     */
    private void onClose(){
        try {
            cancel();
        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
