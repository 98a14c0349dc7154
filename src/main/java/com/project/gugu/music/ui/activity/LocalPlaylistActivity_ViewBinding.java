/*
 * Connects LocalPlaylistActivity's view fields and its onClick handler to the views under a root
 * view. The constructor looks up each required view by id, stores it in the activity's fields, and
 * gives the three buttons debouncing listeners that forward to target.onClick. unbind() reverses
 * this, clearing the fields and the listeners exactly once.
 */
package com.project.gugu.music.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.gugu.music.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LocalPlaylistActivity_ViewBinding implements Unbinder {
    private LocalPlaylistActivity target;

    private View imgBackView;
    private View toolbarPlayAllView;
    private View toolbarManagerView;

    public LocalPlaylistActivity_ViewBinding(LocalPlaylistActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public LocalPlaylistActivity_ViewBinding(final LocalPlaylistActivity target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
        target.toolbar = Utils.findRequiredView(source, R.id.manager_toolbar, "field 'toolbar'");
        imgBackView = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that follow too closely, so a double tap calls
        // onClick only once.
        imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        toolbarPlayAllView = Utils.findRequiredView(source, R.id.toolbar_playAll, "method 'onClick'");
        toolbarPlayAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        toolbarManagerView = Utils.findRequiredView(source, R.id.toolbar_manager, "method 'onClick'");
        toolbarManagerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LocalPlaylistActivity target = this.target;
        // A second unbind() call fails here, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.statusView = null;
        target.toolbar = null;

        // Listeners are removed so that the views no longer keep the activity alive.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        toolbarPlayAllView.setOnClickListener(null);
        toolbarPlayAllView = null;
        toolbarManagerView.setOnClickListener(null);
        toolbarManagerView = null;
    }
}
