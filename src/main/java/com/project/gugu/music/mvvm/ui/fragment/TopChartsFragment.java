/*
 * Shows charts as full-width cards from one request for page 0. A tap wraps the chart's infos in a
 * PlaylistEntity and starts PlaylistActivity with it as an extra. loadData shows loading, replaces
 * the list with the response's charts, and picks the empty or success layout. A failure shows the
 * error layout, whose retry calls loadData again.
 */
package com.project.gugu.music.mvvm.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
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
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.activity.PlaylistActivity;
import com.project.gugu.music.ui.adapter.ChartsCardAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * All charts of the server (CommonActivity page 1), each a card with its first songs; a tap
 * opens the chart's playlist.
 */
public class TopChartsFragment extends VMBaseStatusFragment {
    /**
     * Only page 0 is requested, so at most 20 charts are shown.
     */
    private static final int PAGE_SIZE = 20;

    private ChartsCardAdapter mAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_online_list, container, false);
        // A span count of 1 gives one card per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mAdapter = new ChartsCardAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), PlaylistActivity.class);
            // The cast picks putExtra's Parcelable overload. The receiving activity must use the
            // same key to read it.
            intent.putExtra("extra_playlist_info", (Parcelable) new PlaylistEntity(mAdapter.getItem(position).getInfos()));
            startActivity(intent);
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
        MyApplication.getRepository().getTopCharts(0, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(rankModel -> {
                    // Replaces any cards from an earlier load, so a retry does not duplicate them.
                    mAdapter.setList(rankModel.getSongListVos());
                    if (mAdapter.getData().isEmpty()) {
                        showEmptyLayout();
                    } else {
                        showSuccessLayout();
                    }
                }, throwable -> showErrorLayout());
    }
}
