/*
 * Shows one playlist: a header with a blurred cover, title and collect button sits above a
 * swipe-menu list that loads more songs as the user scrolls. PlaylistViewModel owns the data. The
 * activity hands it the playlist from the intent, asks it for the first and later pages, and
 * redraws from its LiveData streams of items, layout status, toasts, favorite state and one-off
 * play and menu events. onCreate must run in its set order: bind the views, get the view model,
 * let init wire the list and header, then request data and attach observers. When the entity's
 * isAudio() is true, the list has no swipe menu and no header row, and the collect button is
 * hidden.
 */
package com.project.gugu.music.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.model.ListItem;
import com.project.gugu.music.mvvm.ui.activity.BasePlaylistActivity;
import com.project.gugu.music.mvvm.ui.adapter.BaseListAdapter;
import com.project.gugu.music.mvvm.ui.adapter.BasePlaylistAdapter;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.PlaylistViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.customview.CustomButton;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.ui.customview.footer.LoadMoreFooterView;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.NavigationHelper;
import com.project.gugu.music.utils.ScreenUtil;
import com.project.gugu.music.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PlaylistActivity extends BasePlaylistActivity implements SwipeMenuRecyclerView.LoadMoreListener{
    @BindView(com.freemusic.offline.usb.R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.status_view)
    View statusView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.img_cover_bg)
    ImageView imgCoverBg;
    @BindView(R.id.img_back_white)
    ImageView imgBackWhite;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.btn_collect)
    CustomButton btnCollect;

    private PlaylistViewModel mViewModel;
    private BasePlaylistAdapter mAdapter;
    /**
     * Toolbar height as measured before the status-bar inset is added; it stays 0 until the first
     * layout pass.
     */
    private int toolbarHeight = 0;
    /**
     * Colors for the collect button: colorCreated while the playlist is a favorite, colorCancel
     * while it is not. Both are set in init, before subscribeToModel attaches the favorite
     * observer.
     */
    private int colorCreated, colorCancel;

    @Override
    @OnClick({R.id.img_back, R.id.btn_play_all,R.id.btn_collect})
    public void onClick(View v) {
        // Play all always starts from item index 0. The collect case only asks the view model to
        // toggle; the button changes look only when getIsFavorite emits.
        switch(v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_play_all:
                playVideo(0);
                break;
            case R.id.btn_collect:
                mViewModel.onFavoriteAction();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init and the observers touch any of the fields above.
        ButterKnife.bind(this);
        hideStatusBar();
        initTopBanner(false);
        setStatusBarContentColor();
        // The view model must exist before init, because init hands it the playlist entity.
        mViewModel = obtainViewModel(this);

        init();
        // The first load is requested after init, so the adapter and the load-more footer are
        // already attached.
        getData();
        subscribeToModel();
    }

    private void init() {
        // The extra can be absent. The view model is then left without an entity, and the title
        // and cover use empty values and placeholders.
        PlaylistEntity playlistEntity = getIntent().getParcelableExtra("extra_playlist_info");
        boolean isAudio = false;
        // True only for a non-null entity whose isAudio() returns true. It later decides the swipe
        // menu, the header row and the collect button.
        isAudio = playlistEntity != null?playlistEntity.isAudio():false;
        if (playlistEntity != null) {
            mViewModel.setPlaylistEntity(playlistEntity);
        }

        // Both branches read colorCancel from the theme's colorAccent, falling back to
        // R.color.colorAccent. Only the way colorCreated is read depends on the API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorCreated = ContextCompat.getColor(this, R.color.success_stroke_color);
            colorCancel = CommonUtil.themeAttributeToColor(R.attr.colorAccent,this, R.color.colorAccent);
        } else {
            colorCreated = getResources().getColor(R.color.success_stroke_color);
            colorCancel = CommonUtil.themeAttributeToColor(R.attr.colorAccent,this, R.color.colorAccent);
        }
        setupStatusLayoutManager(statusView);

        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs once. setLayoutParams starts another layout
                // pass, and a second run would measure the already enlarged toolbar and add the
                // status bar height again.
                toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                toolbarHeight = toolbar.getMeasuredHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
                // The toolbar grows by the status bar height and is padded by the same amount, so
                // its content sits below the status bar. For example, measured 56 px and status
                // bar 24 px give 80 px tall with 24 px top padding.
                params.height = toolbarHeight + ScreenUtil.getStatusBarHeight(PlaylistActivity.this);
                toolbar.setPadding(0, ScreenUtil.getStatusBarHeight(PlaylistActivity.this),0,0);
                toolbar.setLayoutParams(params);
            }
        });
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(this);
        mRecyclerView.addFooterView(loadMoreFooterView);
        // The same footer view is both the last row and the load-more indicator that triggers
        // onLoadMore.
        mRecyclerView.setLoadMoreView(loadMoreFooterView);
        mRecyclerView.setLoadMoreListener(this);
        // Starts in the state where more can be loaded. The no-more-data observer later switches
        // it to (false, false) when the view model reports the end.
        mRecyclerView.loadMoreFinish(false, true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        mAdapter = new BasePlaylistAdapter(this, this);
        if (!isAudio) {
            mRecyclerView.setSwipeMenuCreator(getMenuCreator(false, true));
            mRecyclerView.setSwipeMenuItemClickListener(bridge -> {
                if (bridge.getDirection() == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // Only stream items get menu actions. For any other type the lambda returns at
                    // once.
                    MusicEntity item = mViewModel.getItemAtIndex(bridge.getAdapterPosition());
                    if (item.getItemType() != ListItem.ItemType.ITEM_TYPE_STREAM) return;

                    // Menu position 0 offers the song for adding to a playlist; position 1
                    // downloads it.
                    switch (bridge.getPosition()) {
                        case 0:
                            showAppendToPlaylistDialog(item);
                            break;
                        case 1:
                            downloadStream(item);
                            break;
                    }
                }
                // Reached for left-side clicks and for handled right-side ones. The early return
                // for non-stream items skips it.
                bridge.closeMenu();
            });
        } else {
            btnCollect.setVisibility(View.INVISIBLE);
            // For the isAudio() case the per-row more button is turned off as well, since there is
            // no swipe menu for it to open.
            mAdapter.setShowMore(false);
        }

       mAdapter.setOnItemActionListener(new BaseListAdapter.OnItemActionListener() {
          public void onItemClicked(BaseListAdapter srcAdapter, int position) {
            // Adapter positions count header rows, while playVideo takes an index into the items,
            // so the header count is subtracted. With the header row present, position 3 plays
            // item 2.
            int index = position - mRecyclerView.getHeaderItemCount();
            playVideo(index);
          }

          public void onMoreMenuClicked(int index) {
              // The same header offset is removed before the right menu is opened at that index.
              index = index - mRecyclerView.getHeaderItemCount();
              mRecyclerView.smoothOpenRightMenu(index);
          }
        });

        if (!isAudio) {
            // The header row is added only when the entity's isAudio() is false. Tapping it opens
            // an external page in a browser.
            View header = getLayoutInflater().inflate(R.layout.layout_video_list_header, mRecyclerView, false);
            header.setOnClickListener(view -> {
                NavigationHelper.openBrowser(this, "http://www.youtube.com");
            });
            mRecyclerView.addHeaderView(header);
        }
        mRecyclerView.setAdapter(mAdapter);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout1, int verticalOffset) {
                // verticalOffset runs from 0 (fully expanded) down to -totalRange (fully
                // collapsed).
                int totalRange = appBarLayout1.getTotalScrollRange();
                // Fully expanded: only the white back icon shows, over the cover.
                if (verticalOffset == 0) {
                    toolbarTitle.setAlpha(0f);
                    imgBackWhite.setAlpha(1f);
                    imgBack.setAlpha(0f);
                } else {
                    // The collapsed fraction fades in the title and dark back icon and fades out
                    // the white one. For example, offset -150 with range 300 gives alpha 0.5 for
                    // each.
                    float alpha = Math.abs(verticalOffset*1.0f/totalRange);
                    toolbarTitle.setAlpha(alpha);
                    imgBackWhite.setAlpha(1 - alpha);
                    imgBack.setAlpha(alpha);
                }
            }
        });

        String url = playlistEntity == null ? "":playlistEntity.getThumbnailURL();
        String title = playlistEntity == null ? "":playlistEntity.getTitle();

        // Background image: the cover blurred with BlurTransformation(15, 1). It uses the same
        // image as both placeholder and error image.
        Glide.with(this).load(url)
                .placeholder(R.mipmap.flur_bg)
                .error(R.mipmap.flur_bg)
                .transform(new BlurTransformation(15,1))
                .dontAnimate()
                .into(imgCoverBg);

        // Foreground cover: the same URL, center-cropped and not blurred, with a square
        // placeholder.
        Glide.with(this).load(url)
                .placeholder(R.mipmap.icon_squre)
                .error(R.mipmap.icon_squre)
                .dontAnimate()
                .centerCrop()
                .into(imgCover);

        // The same title goes to the header text and to the toolbar title that fades in on
        // collapse.
        textTitle.setText(title);
        toolbarTitle.setText(title);
    }

    @Override
    public void getData() {
        // Requests the first page. onLoadMore asks for the pages after it, and results arrive
        // through the observers in subscribeToModel.
        mViewModel.loadItems(this);
    }


    @Override
    public void onLoadMore() {
        // Called by the recycler view when the footer comes into view while loading more is
        // allowed.
        mViewModel.loadMoreItems(this);
    }

    @Override
    protected void onDestroy() {
        // The swipe lambdas capture this activity and its view model, so the recycler view's
        // references to them are dropped before teardown.
        mRecyclerView.setSwipeMenuCreator(null);
        mRecyclerView.setSwipeMenuItemClickListener(null);
        super.onDestroy();
        // The item listener and the adapter are released after super.onDestroy, which the recycler
        // view no longer needs once the activity is gone.
        mAdapter.setOnItemActionListener(null);
        mRecyclerView.setAdapter(null);
    }

    private void subscribeToModel() {
        mViewModel.getItems().observe(this, items -> {
            // Each emission replaces the adapter's whole item list.
            mAdapter.setItems(items);
        });

        mViewModel.getLayoutStatus().observe(this, statusResource -> {
            // Each layout status maps to one screen state from the status layout manager set up in
            // init.
            switch (statusResource) {
                case STATUS_EMPTY:
                    showEmptyLayout();
                    break;
                case STATUS_LOADING:
                    showLoadingLayout();
                    break;
                case STATUS_SUCCESS:
                    showSuccessLayout();
                    break;
                case STATUS_ERROR:
                    showErrorLayout();
                    break;
            }
        });

        mViewModel.getToastMessage().observe(this, event -> {
            // getContentIfNotHandled hands out the content only once, so a toast is not shown
            // again when observers are re-attached. An Integer is treated as a string resource id,
            // a String is shown as is, and any other type is ignored.
            Object content = event.getContentIfNotHandled();
            if (content instanceof Integer) {
                ToastUtils.show(this, getString((Integer) content));
            } else if (content instanceof String) {
                ToastUtils.show(this,(String) content);
            }
        });

        mViewModel.getNoMoreDataEvent().observe(this, event -> {
            Boolean noMore = event.getContentIfNotHandled();
            if (noMore != null) {
                // true means the end was reached, so the footer stops offering more. false
                // re-enables loading, the same state that init starts in.
                if (noMore) {
                    mRecyclerView.loadMoreFinish(false, false);
                } else {
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });

        mViewModel.getIsFavorite().observe(this, aBoolean -> {
            // A favorite shows the cancel text and collected icon in colorCreated; otherwise it
            // shows the new-collect text and icon in colorCancel.
            if (aBoolean) {
                btnCollect.setBtText(getResources().getString(R.string.cancel_collect));
                btnCollect.setBtIcon(R.mipmap.icon_collected);
                btnCollect.setColor(colorCreated);
            } else {
                btnCollect.setBtText(getResources().getString(R.string.new_collect));
                btnCollect.setBtIcon(R.mipmap.icon_new_collection);
                btnCollect.setColor(colorCancel);
            }
        });

        mViewModel.getPlayVideoEvent().observe(this, currentPlayingIndexEvent -> {
            // Lets the view model start playback at an index it chose. A null result means the
            // event was already handled.
            Integer currentPlayingIndex = currentPlayingIndexEvent.getContentIfNotHandled();
            if (currentPlayingIndex != null) {
                playVideo(currentPlayingIndex);
            }
        });

        mViewModel.getOpenMenuEvent().observe(this, event -> {
            Integer index = event.getContentIfNotHandled();
            if (index != null) {
                // Opens the right swipe menu at the index the view model sends, without the header
                // offset used in onMoreMenuClicked.
                mRecyclerView.smoothOpenRightMenu(index.intValue());
            }
        });
    }


    /**
     * Obtain the ViewModel from its owner
     */
    @Override
    public PlaylistViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(activity.getApplication());
        // Scoped to the activity through ViewModelProviders, so the same instance survives
        // configuration changes. The factory supplies its dependencies.
        return ViewModelProviders.of(activity, viewModelFactory).get(PlaylistViewModel.class);
    }
}
