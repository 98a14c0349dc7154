/*
 * Builds a list whose header holds a video carousel and three playlist shortcuts, followed by
 * sections that the adapter's load-more module appends. Loading starts lazily: onLazyLoad
 * subscribes to the view model's layout status and no-more-data events, then fetches the carousel
 * and restarts the sections. Each loadNextSection call asks the view model for its next section,
 * appends the result to the adapter and hands it to the view model's fetch subscriber. The status
 * and events that follow drive the error view and the load-more footer, and the view model holds
 * the next-section counter that this fragment resets and checks.
 */
package com.project.gugu.music.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.model.LayoutStatus;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.DiscoveryViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.OtherPlaylistModel;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.DiscoveryAdapter;
import com.project.gugu.music.ui.base.BaseLazyFragment;
import com.project.gugu.music.ui.customview.StatusLayoutHelper;
import com.project.gugu.music.utils.NavigationHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 2 of the main screen: a carousel of videos, shortcuts to three playlists (hot, new, weekly
 * top), then the sections hot playlists, singers and charts, loaded one by one as the list is
 * scrolled (DiscoveryViewModel.loadNextSectionData).
 */
public class DiscoveryFragment extends BaseLazyFragment implements View.OnClickListener {
    private DiscoveryViewModel mViewModel;
    private DiscoveryAdapter mAdapter;
    private MZBannerView mBanner;
    private TextView tvHotSongs, tvNewSongs, tvWeekTop;
    private StatusLayoutHelper mStatusLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = ViewModelFactory.obtainViewModel(requireActivity(), DiscoveryViewModel.class);

        // Inflated without a parent because the adapter adds it as a header row.
        View header = getLayoutInflater().inflate(R.layout.layout_discovery_header, null, false);
        mBanner = header.findViewById(R.id.discovery_banner);
        tvHotSongs = header.findViewById(R.id.tv_hot_songs);
        tvNewSongs = header.findViewById(R.id.tv_new_songs);
        tvWeekTop = header.findViewById(R.id.tv_week_top);
        tvHotSongs.setOnClickListener(this);
        tvNewSongs.setOnClickListener(this);
        tvWeekTop.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DiscoveryAdapter();
        mAdapter.addHeaderView(header);
        // Scrolling to the end of the list triggers loadNextSection for the following section.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextSection);
        recyclerView.setAdapter(mAdapter);

        // The status helper wraps the recycler view, and its retry calls reload, which starts
        // again from section 0.
        mStatusLayout = new StatusLayoutHelper(recyclerView, this::reload);
    }

    @Override
    protected void onLazyLoad() {
        // Bound to the view's lifecycle owner, so these observers end together with the view.
        mViewModel.getLayoutStatus().observe(getViewLifecycleOwner(), status -> {
            if (status == LayoutStatus.STATUS_ERROR) {
                // a later section failed: the loaded ones stay, the footer offers a retry
                if (mAdapter.getData().isEmpty()) {
                    mStatusLayout.showError();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            } else if (status == LayoutStatus.STATUS_SUCCESS) {
                mStatusLayout.showSuccess();
            }
        });
        mViewModel.getNoMoreDataEvent().observe(getViewLifecycleOwner(), event -> {
            // Null content is ignored; otherwise true ends loading for good and false re-arms the
            // footer for the next section.
            Boolean noMore = event.getContentIfNotHandled();
            if (noMore == null) return;
            if (noMore) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        });
        loadCarousel();
        reload();
    }

    private void reload() {
        // Clears the list and resets the counter to 0, so the sections are fetched again from the
        // first one.
        mAdapter.setList(null);
        mViewModel.setNextSection(0);
        loadNextSection();
    }

    private void loadCarousel() {
        mViewModel.loadOtherPlaylist()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(slides -> {
                    // The shortcut titles are set here, after the carousel data arrives. A failed
                    // request only prints its stack trace, leaving the banner and the shortcut
                    // titles unset.
                    mBanner.setPages(slides, SlideViewHolder::new);
                    mBanner.setIndicatorVisible(true);
                    setEntry(tvHotSongs, mViewModel.getHotPlaylist());
                    setEntry(tvNewSongs, mViewModel.getLatestPlaylist());
                    setEntry(tvWeekTop, mViewModel.getWeekTopList());
                }, Throwable::printStackTrace);
    }

    private static void setEntry(TextView entry, PlaylistEntity playlist) {
        // A missing playlist shows an empty title, and a tap on it then does nothing because
        // onClick skips null.
        entry.setText(playlist == null ? "" : playlist.getTitle());
    }

    /**
     * Asks for the next section; after the last one the list shows its end.
     */
    private void loadNextSection() {
        // Only section numbers 0 to 2 are requested; from 3 on, the footer shows the end without
        // any request.
        if (mViewModel.getNextSection() > 2) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        mViewModel.loadNextSectionData(requireContext())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(sections -> mAdapter.addData(sections))
                .map(sections -> (List<Object>) new ArrayList<Object>(sections))
                .subscribe(mViewModel.fetchDataSubscriber());
    }

    @Override
    public void onClick(View v) {
        // Only the three header shortcuts lead anywhere; an unmatched id or a null playlist opens
        // nothing.
        PlaylistEntity playlist = null;
        int id = v.getId();
        if (id == R.id.tv_hot_songs) {
            playlist = mViewModel.getHotPlaylist();
        } else if (id == R.id.tv_new_songs) {
            playlist = mViewModel.getLatestPlaylist();
        } else if (id == R.id.tv_week_top) {
            playlist = mViewModel.getWeekTopList();
        }
        if (playlist != null) {
            Intent intent = new Intent(getContext(), PlaylistActivity.class);
            // The cast selects the Parcelable overload of putExtra.
            intent.putExtra("extra_playlist_info", (Parcelable) playlist);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        mBanner.remove();
        super.onDestroyView();
    }

    /**
     * A picture of the carousel; a tap plays the carousel's videos from this one.
     */
    private class SlideViewHolder implements MZViewHolder<OtherPlaylistModel.SlideShowVO> {
        private ImageView ivSlide;
        private TextView tvTitle;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_discovery_slide, null);
            ivSlide = view.findViewById(R.id.iv_slide);
            tvTitle = view.findViewById(R.id.tv_slide_title);
            return view;
        }

        @Override
        public void onBind(Context context, int position, OtherPlaylistModel.SlideShowVO data) {
            tvTitle.setText(data.getTitle());
            Glide.with(context)
                    .load(data.getCoverUrl())
                    .placeholder(R.mipmap.icon_bitmap_rectangle)
                    .error(R.mipmap.icon_bitmap_rectangle)
                    .dontAnimate()
                    .centerCrop()
                    .into(ivSlide);
            // The listener is set again on each bind, so its position always matches the slide now
            // shown.
            ivSlide.setOnClickListener(v -> playCarousel(position));
        }
    }

    private void playCarousel(int position) {
        OtherPlaylistModel model = mViewModel.getOtherPlaylistModel();
        // Nothing plays if the model is missing or the position has no item.
        if (model == null || mViewModel.getCarouselItemAt(position) == null) return;
        // Every slide becomes a queue entry of type 1 holding its video id, title and cover, so
        // the whole carousel is queued. The position picks the first entry to play; tapping the
        // third slide, for example, starts at index 2.
        ArrayList<MusicEntity> queue = new ArrayList<>();
        for (OtherPlaylistModel.SlideShowVO slide : model.getSlideshowVOs()) {
            MusicEntity music = new MusicEntity();
            music.setVideoId(slide.getVideoId());
            music.setTitle(slide.getTitle());
            music.setThumbnailURL(slide.getCoverUrl());
            music.setType(1);
            queue.add(music);
        }
        NavigationHelper.playVideos(getContext(), queue, position, "discovery_carousel");
    }
}
