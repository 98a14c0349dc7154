/*
 * Shared base for playlist screens. It builds the row swipe menus, sends playback to the local,
 * video or audio player, and puts downloads behind a rewarded-ad count. It also owns a
 * medium-rectangle banner ad that a popup dialog shows. onCreate asks the subclass for its view
 * model through obtainViewModel, and the playback, delete and overlay-permission paths read the
 * queue, the selected item and the playlist from that model. The banner loads each time the window
 * gains focus, is handed to the popup dialog when shown, reloads when that dialog closes, and is
 * torn down in onDestroy.
 */
package com.project.gugu.music.mvvm.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.player.PlayManager;
import com.project.gugu.music.mvvm.ui.dialog.PlaylistAppendDialog;
import com.project.gugu.music.mvvm.viewmodel.BasePlaylistViewModel;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.ui.base.BaseActivity;
import com.project.gugu.music.ui.dialog.DownloadDialog;
import com.project.gugu.music.ui.dialog.PopupAdDialog;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.NavigationHelper;
import com.project.gugu.music.utils.PermissionsCheckerUtil;
import com.project.gugu.music.utils.PrefsUtils;
import com.project.gugu.music.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.io.File;
import java.util.ArrayList;

public abstract class BasePlaylistActivity<T extends BasePlaylistViewModel> extends BaseActivity {
    /**
     * Assigned once in onCreate from obtainViewModel. Only downloadStream checks it for null; the
     * other methods below use it directly, so they must not run before onCreate.
     */
    protected T mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that use mViewModel in their own onCreate must call super.onCreate first,
        // because this is where it is assigned.
        mViewModel = obtainViewModel(this);
    }

    @Override
    public void getData() {
    }

    @Override
    protected BasePresenter creatPresenter() {
        return null;
    }

    @Override
    protected BaseView creatView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist;
    }

    public abstract T obtainViewModel(FragmentActivity activity);

    /**
     * Returns a creator that the swipe recycler view calls for each row. Items are added in the
     * order add, then the optional delete, then the optional download, so click handlers must map
     * menu positions by the same flags: with showDelete true and showDownload false, position 0 is
     * add and 1 is delete.
     */
    protected SwipeMenuCreator getMenuCreator(boolean showDelete, boolean showDownload) {
        return (leftMenu, rightMenu, viewType) -> {
            // view types 3 and 4 get no swipe menu
            if (viewType == 3 || viewType == 4) {
                return;
            }
            // Every item uses this one width, read from a dimension resource.
            int width = getResources().getDimensionPixelSize(R.dimen.x180);
            SwipeMenuItem addItem = new SwipeMenuItem(this)
                    .setText(getResources().getString(R.string.menu_add))
                    .setImage(R.mipmap.icon_menu_add)
                    .setTextColor(Color.GRAY)
                    .setTextSize(10)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // Tints the icon gray to match the gray text.
            addItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            rightMenu.addMenuItem(addItem);

            if (showDelete) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                        .setImage(R.mipmap.icon_cancel)
                        .setText(getResources().getString(R.string.menu_delete))
                        .setTextColor(Color.GRAY)
                        .setTextSize(10)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                rightMenu.addMenuItem(deleteItem);
            }

            // The download item needs both the caller's flag and the app-wide downloadable
            // setting; if either is false it is left out and the menu has one item fewer.
            if (showDownload && AppConfig.getInstance().isDownloadable()) {
                SwipeMenuItem downloadItem = new SwipeMenuItem(this)
                        .setText(getString(R.string.menu_download))
                        .setImage(R.mipmap.icon_menu_download)
                        .setTextColor(Color.GRAY)
                        .setTextSize(10)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                downloadItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                rightMenu.addMenuItem(downloadItem);
            }
        };
    }

    public void deletePlaylistItem(MusicEntity entity) {
        mViewModel.deletePlaylistItem(entity);
    }

    public void showAppendToPlaylistDialog(MusicEntity model) {
        PlaylistAppendDialog
                .fromStream(model)
                .show(getSupportFragmentManager(), TAG);
    }

    public void downloadStream(MusicEntity model) {
        //检测广告
        int downloadedCount = PrefsUtils.getInt("ad_downloaded_count", 0);
        int downloadLimit = AppConfig.getRewardedAd().getDownloadLimit();
        // The quota is used up when the stored count reaches the limit; for example, limit 3 and
        // count 3 give 0. Then, if the reward dialog is shown, the download stops here; if it is
        // not shown, the download goes on.
        if (downloadLimit - downloadedCount <= 0) {
            if (AdHelper.getInstance().showRewardAdDialog(this)) {
                return;
            }
        }
        // A true result from logDownloadEvent means the track is restricted, so a toast is shown
        // instead of the download.
        if (mViewModel != null && mViewModel.logDownloadEvent(model)) {
            ToastUtils.show(this, getString(R.string.toast_copyright_restrictions));
            return;
        }
        // Without storage permission nothing more happens here.
        if (checkStoragePermission()) {
            DownloadDialog.newInstance(this, model, false).show();
        }
    }

    /**
     * The item must be found in the play queue by equals, and its queue index is what the player
     * receives.
     */
    public void playVideo(MusicEntity item) {
        ArrayList<MusicEntity> queue = mViewModel.getPlayQueue();
        if (!queue.isEmpty()) {
            int index = queue.indexOf(item);
            if (index < 0) return;
            mViewModel.setSelectedItem(item);
            PlaylistEntity playlistEntity = mViewModel.getPlaylistEntity();
            // Types "5" and "6" open the local player; every other type opens the video player
            // whatever its download URL.
            if (playlistEntity.getPlaylist_type().equals("5") || playlistEntity.getPlaylist_type().equals("6")) {
                NavigationHelper.playVideosLocal(this, queue, index, playlistEntity.getPlaylist_id());
            } else {
                NavigationHelper.playVideos(this, queue, index, playlistEntity.getPlaylist_id());
            }
        }
    }

    /**
     * Turns the adapter position into an item, then finds that item in the queue, so the two
     * indices can differ: if row 0 maps to queue entry 4, playback starts at index 4.
     */
    public void playVideo(int position) {
        ArrayList<MusicEntity> queue = mViewModel.getPlayQueue();
        if (!queue.isEmpty()) {
            MusicEntity item = mViewModel.getItemAtIndex(position);
            if (item == null) {
                return;
            }
            int index = queue.indexOf(item);
            if (index < 0) return;
            // Stored so onOverlayPermissionChecked can resume this same item after the permission
            // screen returns.
            mViewModel.setSelectedItem(item);
            PlaylistEntity playlistEntity = mViewModel.getPlaylistEntity();
            if (playlistEntity.getPlaylist_type().equals("5") || playlistEntity.getPlaylist_type().equals("6")) {
                // If the file is missing on disk, playback stops with a toast; a null path is not
                // checked and goes straight to the local player.
                if (item.getFilePath() != null && !new File(item.getFilePath()).exists()) {
                    ToastUtils.show(this, R.string.toast_file_not_exits);
                    return;
                }
                NavigationHelper.playVideosLocal(this, queue, index, playlistEntity.getPlaylist_id());
            } else {
                // Non-local items with an empty download URL go to the video player; those with a
                // URL go to the audio player.
                if (TextUtils.isEmpty(item.getDownloadUrl())) {
                    NavigationHelper.playVideos(this, queue, index, playlistEntity.getPlaylist_id());
                } else {
                    NavigationHelper.playAudios(this, queue, index, playlistEntity.getPlaylist_id());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The banner and the dialog listener are released before the superclass teardown.
        destroyAdDialog();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, such as returning from a dialog or another activity, so a new
        // ad request is made each time.
        if (hasFocus) {
            preLoadAd();
        }
    }

    /**
     * Created lazily by preLoadAd with the application context, reused across loads, and passed to
     * the popup dialog, which may attach it to its own parent.
     */
    AdView ad_admob_banner;

    public void preLoadAd() {
        AppConfig.AdConfigBean.AdBannerBean adBannerConfig = AppConfig.getBannerAd();
        long type = adBannerConfig.getType();
        String unitRectangle = adBannerConfig.getUnit_rectangle();

        // Banner type 1 skips loading entirely and leaves the field unchanged.
        if (type != 1) {
            if (ad_admob_banner == null) {
                ad_admob_banner = new AdView(getApplicationContext());
                ad_admob_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                ad_admob_banner.setAdUnitId(unitRectangle);
            }

            // A view can have only one parent, so it is detached from wherever the dialog placed
            // it before it is reloaded.
            if (ad_admob_banner.getParent() != null) {
                ViewGroup parent = (ViewGroup) ad_admob_banner.getParent();
                parent.removeView(ad_admob_banner);
            }

            // A new listener replaces the old one on each call; it only logs, and only in debug
            // builds.
            ad_admob_banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (DEBUG) Log.e(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (DEBUG) Log.e(TAG, "onAdFailedToLoad");
                }
            });
            AdRequest adRequest = AdHelper.getAdRequest();
            ad_admob_banner.loadAd(adRequest);
        }
    }

    /**
     * Clears the listener first so a pending load result cannot call back during teardown. It then
     * detaches and destroys the banner and unhooks the popup dialog's listener.
     */
    public void destroyAdDialog() {
        if (ad_admob_banner != null) {
            ad_admob_banner.setAdListener(null);
            if (ad_admob_banner.getParent() != null) {
                ViewGroup parent = (ViewGroup) ad_admob_banner.getParent();
                parent.removeView(ad_admob_banner);
            }
            ad_admob_banner.destroy();
        }
        if (adDialog != null) {
            adDialog.setListener(null);
        }
    }

    /**
     * Created on first use and reused for later popups.
     */
    private PopupAdDialog adDialog;

    public void showPopupAdDialog(String uri, ArrayList<MusicEntity> items, int index, String playlistId) {
        // While something is already playing, no ad is shown and the queue plays at once.
        if (PlayManager.isPlaying()) {
            NavigationHelper.playVideos(this, items, index, playlistId);
            return;
        }
        // This is the framework fragment manager, not the support one used for the append dialog,
        // so the TAG lookup only sees framework fragments.
        FragmentManager fm = getFragmentManager();
        if (adDialog == null) {
            adDialog = new PopupAdDialog();
        }
        // skip if the dialog is already attached
        if (!adDialog.isAdded() && (fm.findFragmentByTag(TAG) == null)) {
            adDialog.setAdView(ad_admob_banner)
                    .setDefaultImg(uri)
                    .setListener(action -> {
                        // Play starts the same queue; close requests a new ad so the next popup
                        // has fresh content.
                        if (action == PopupAdDialog.ACTION_PLAY) {
                            NavigationHelper.playVideos(BasePlaylistActivity.this, items, index, playlistId);
                        } else if (action == PopupAdDialog.ACTION_CLOSE) {
                            preLoadAd();
                        }
                    }).show(fm, TAG);
        } else if (DEBUG) {
            Log.e(TAG, "Fixed Bus: Fragment already added");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 256 returns, the overlay permission is checked again and the result
        // goes to onOverlayPermissionChecked.
        if (requestCode == 256) {
            PermissionsCheckerUtil.canDrawOverlays(this, this::onOverlayPermissionChecked);
        }
    }

    /**
     * Resumes the item stored by setSelectedItem, using the same type routing as playVideo(int)
     * but with no missing-file check. A denial shows an enablement toast instead.
     */
    public void onOverlayPermissionChecked(boolean isGranted) {
        if (isGranted) {
            ArrayList<MusicEntity> queue = mViewModel.getPlayQueue();
            if (!queue.isEmpty()) {
                MusicEntity item = mViewModel.getSelectedItem();
                int index = queue.indexOf(item);
                // If the selected item is not found in the queue, indexOf gives -1 and nothing
                // plays.
                if (index < 0) return;
                PlaylistEntity playlistEntity = mViewModel.getPlaylistEntity();
                if (mViewModel.getPlaylistEntity().getPlaylist_type().equals("5") || mViewModel.getPlaylistEntity().getPlaylist_type().equals("6")) {
                    NavigationHelper.playVideosLocal(this, queue, index, playlistEntity.getPlaylist_id());
                } else {
                    if (TextUtils.isEmpty(item.getDownloadUrl())) {
                        NavigationHelper.playVideos(this, queue, index, playlistEntity.getPlaylist_id());
                    } else {
                        NavigationHelper.playAudios(this, queue, index, playlistEntity.getPlaylist_id());
                    }
                }
            }
        } else {
            PermissionsCheckerUtil.showPopupEnablementToast(this);
        }
    }
}
