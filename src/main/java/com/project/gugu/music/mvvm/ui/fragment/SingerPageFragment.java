/*
 * Lists one singer's songs by searching the server for the singer's name, page by page. Each
 * response's songs are converted to MusicEntity and collected in mSongs. mSongs is both what the
 * adapter shows and the queue passed to playback, so row positions index straight into it. The
 * response's hasMore flag decides whether scrolling asks for another page.
 */
package com.project.gugu.music.mvvm.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.ui.fragment.base.VMBaseStatusFragment;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.ui.adapter.ArtistMusicAdapter;
import com.project.gugu.music.utils.NavigationHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * The songs of one singer (CommonActivity page 4): the server's search results for the singer's
 * name, a page at a time as the list is scrolled; a tap plays them from that song.
 */
public class SingerPageFragment extends VMBaseStatusFragment {
    /**
     * Arguments key for the singer name stored by getInstance.
     */
    private static final String ARG_SINGER = "singerName";

    private ArtistMusicAdapter mAdapter;
    /**
     * Holds every loaded page in order; page 0 clears it.
     */
    private final ArrayList<MusicEntity> mSongs = new ArrayList<>();
    private int mPage = 0;

    public static Fragment getInstance(String singer) {
        SingerPageFragment fragment = new SingerPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SINGER, singer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns "" when there are no arguments or no name, and the search then uses "".
     */
    private String getSinger() {
        return getArguments() == null ? "" : getArguments().getString(ARG_SINGER, "");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_online_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; rows come from setList after each load.
        mAdapter = new ArtistMusicAdapter(null);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadPage(mPage));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Assumes the rows are in mSongs' order, which holds because each load passes mSongs
            // to setList.
            MusicEntity music = mSongs.get(position);
            // E.g. with no name argument this is "singer:".
            String playlistId = "singer:" + getSinger();
            // The tapped song decides the call: no download URL plays through playVideos,
            // otherwise playAudios. The whole list is passed in both cases.
            if (TextUtils.isEmpty(music.getDownloadUrl())) {
                NavigationHelper.playVideos(getContext(), mSongs, position, playlistId);
            } else {
                NavigationHelper.playAudios(getContext(), mSongs, position, playlistId);
            }
        });
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStatusLayoutManager(mContentView);
    }

    @Override
    public void loadData() {
        showLoadingLayout();
        loadPage(0);
    }

    private void loadPage(int page) {
        MyApplication.getRepository().searchMp3(getSinger(), page)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(resp -> {
                    // Only the first page clears the list, so a reload or retry starts fresh and
                    // later pages append.
                    if (page == 0) {
                        mSongs.clear();
                    }
                    // A null song list counts as no songs; hasMore still decides paging.
                    if (resp.getSongs() != null) {
                        for (YYPlaylist.SongsBean songsBean : resp.getSongs()) {
                            MusicEntity music = MusicEntity.fromSongsBean(songsBean);
                            // Entries that fromSongsBean cannot convert are skipped.
                            if (music != null) {
                                // Songs with a download URL get type 3; the others keep the type
                                // fromSongsBean gave them.
                                if (!TextUtils.isEmpty(music.getDownloadUrl())) {
                                    music.setType(3);
                                }
                                mSongs.add(music);
                            }
                        }
                    }
                    mPage = page + 1;
                    // The whole accumulated list is handed over each time instead of only the new
                    // page.
                    mAdapter.setList(mSongs);
                    // Only 1 means more pages. Any other value, such as 0, ends paging.
                    if (resp.getHasMore() == 1) {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                    if (mSongs.isEmpty()) {
                        showEmptyLayout();
                    } else {
                        showSuccessLayout();
                    }
                }, throwable -> {
                    // A first-page failure shows the error layout with retry; a later failure
                    // keeps the songs and marks load-more failed.
                    if (page == 0) {
                        showErrorLayout();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }
}
