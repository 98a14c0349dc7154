/*
 * Shows singers in a three-column grid from one request. loadData shows loading, asks the
 * repository for page 0 with PAGE_SIZE entries, and replaces the adapter's list. It then picks the
 * empty or success layout. Any error shows the error layout, whose retry runs loadData again.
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
import com.project.gugu.music.ui.adapter.SingerAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The server's top singers (CommonActivity page 2) in a grid; a tap opens the singer's songs.
 */
public class SingersFragment extends VMBaseStatusFragment {
    /**
     * Page 0 is the only page requested, so at most one page of singers is shown.
     */
    private static final int PAGE_SIZE = 30;

    private SingerAdapter mAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_online_list, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new SingerAdapter();
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadData, which the base class calls after this.
        setupStatusLayoutManager(mContentView);
    }

    @Override
    public void loadData() {
        showLoadingLayout();
        // Scoped to the view lifecycle, so a response after the view is gone is dropped.
        MyApplication.getRepository().getSingers(0, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(singerModel -> {
                    mAdapter.setList(singerModel.getArtists());
                    // A response with no artists shows the empty layout instead of an empty grid.
                    if (mAdapter.getData().isEmpty()) {
                        showEmptyLayout();
                    } else {
                        showSuccessLayout();
                    }
                }, throwable -> showErrorLayout());
    }
}
