/*
 * A Butter Knife binding that assigns DownloadingFragment's refresh layout, swipe-menu list and
 * start-all and stop-all labels from a source view, and routes clicks on both labels to the
 * fragment's onClick. The two clicked views are kept so that unbind can remove their listeners.
 * After unbind the fragment's fields are null, and a second call throws.
 */
package com.project.gugu.music.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.gugu.music.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DownloadingFragment_ViewBinding implements Unbinder {

    private DownloadingFragment target;

    private View viewTvStartAll;
    private View viewTvStopAll;

    public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // The list's id comes from the com.freemusic.offline.usb R class rather than this
        // package's R.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.freemusic.offline.usb.R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_start_all, "field 'tvStartAll' and method 'onClick'");
        target.tvStartAll = Utils.castView(view, R.id.tv_start_all, "field 'tvStartAll'", TextView.class);
        viewTvStartAll = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap starts or stops all only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_stop_all, "field 'tvStopAll' and method 'onClick'");
        target.tvStopAll = Utils.castView(view, R.id.tv_stop_all, "field 'tvStopAll'", TextView.class);
        viewTvStopAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.tvStartAll = null;
        target.tvStopAll = null;

        // Removing the listeners keeps them from calling into the fragment after it has been
        // unbound.
        viewTvStartAll.setOnClickListener(null);
        viewTvStartAll = null;
        viewTvStopAll.setOnClickListener(null);
        viewTvStopAll = null;
    }
}
