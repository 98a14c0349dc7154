/*
 * A grid of playlist cards, three per row, loaded page by page. loadData, run by the base class
 * after the view is restored and by the status layout's retry, shows loading and requests page 0.
 * Scrolling to the end makes the load-more module request mPage. Each response either replaces or
 * appends the list, advances mPage, and ends paging when a page comes back short.
 */
package com.project.gugu.music.mvvm.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.ui.fragment.base.VMBaseStatusFragment;
import com.project.gugu.music.ui.adapter.PlaylistCardAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The server's hot playlists (CommonActivity page 3) in a grid, a page at a time as the list is
 * scrolled; a tap opens the playlist.
 */
public class PlaylistsFragment extends VMBaseStatusFragment {
    /**
     * 18 cards fill 6 rows of 3. A page with fewer than 18 items is taken as the last page.
     */
    private static final int PAGE_SIZE = 18;

    private PlaylistCardAdapter mAdapter;
    /**
     * Index of the next page to fetch. It changes only on success, so a failed page is requested
     * again on retry.
     */
    private int mPage = 0;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_online_list, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new PlaylistCardAdapter();
        // mPage is read when the listener fires, not when it is set.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadPage(mPage));
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper must exist before loadData runs from onViewStateRestored, which follows this
        // call.
        setupStatusLayoutManager(mContentView);
    }

    @Override
    public void loadData() {
        showLoadingLayout();
        loadPage(0);
    }

    private void loadPage(int page) {
        // Scoped to the view lifecycle, so a response that arrives after the view is gone is
        // dropped.
        MyApplication.getRepository().getPlaylists(page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(resp -> {
                    // Page 0 (first load or retry) replaces the cards; later pages append.
                    if (page == 0) {
                        mAdapter.setList(resp.getSong_lists());
                    } else {
                        mAdapter.addData(resp.getSong_lists());
                    }
                    // E.g. success on page 0 sets mPage to 1, so the next load-more asks for page
                    // 1.
                    mPage = page + 1;
                    // A full page of 18 keeps paging open. If the last page holds exactly 18, the
                    // next request returns fewer and ends it.
                    if (resp.getSong_lists().size() < PAGE_SIZE) {
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    // Checks all cards, so an empty later page does not hide rows already shown.
                    if (mAdapter.getData().isEmpty()) {
                        showEmptyLayout();
                    } else {
                        showSuccessLayout();
                    }
                }, throwable -> {
                    // A failed first page shows the error layout, whose retry reruns loadData. A
                    // failed later page keeps the rows and lets the load-more module retry.
                    if (page == 0) {
                        showErrorLayout();
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }
}
