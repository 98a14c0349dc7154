/*
 * Connects a PlaylistActivity to its layout. The constructor stores the recycler view, app bar,
 * toolbar, status view, images, texts and the collect button into the activity's fields. It
 * attaches debouncing click listeners to the back, collect and play-all views, and all three
 * forward to the same onClick, which must tell the views apart by their id. unbind nulls the
 * fields, removes the three listeners and may run only once.
 */
package com.project.gugu.music.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.project.gugu.music.R;
import com.project.gugu.music.ui.customview.CustomButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PlaylistActivity_ViewBinding implements Unbinder {
    private PlaylistActivity target;

    private View imgBackView;
    private View btnCollectView;
    private View btnPlayAllView;

    public PlaylistActivity_ViewBinding(PlaylistActivity target) {
        // This binds against the window's decor view, so the layout must be set before the binding
        // is made.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Target is final so the anonymous listeners below can capture it.
     */
    public PlaylistActivity_ViewBinding(final PlaylistActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.freemusic.offline.usb.R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
        // One lookup serves both the field and the listener; the description string names both for
        // the missing-view error.
        imgBackView = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        // castView checks that the view found is an ImageView before storing it.
        target.imgBack = Utils.castView(imgBackView, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.imgCoverBg = Utils.findRequiredViewAsType(source, R.id.img_cover_bg, "field 'imgCoverBg'", ImageView.class);
        target.imgBackWhite = Utils.findRequiredViewAsType(source, R.id.img_back_white, "field 'imgBackWhite'", ImageView.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        // The collect button is both stored and given a listener, the same way as the back button.
        btnCollectView = Utils.findRequiredView(source, R.id.btn_collect, "field 'btnCollect' and method 'onClick'");
        target.btnCollect = Utils.castView(btnCollectView, R.id.btn_collect, "field 'btnCollect'", CustomButton.class);
        btnCollectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The play-all view only gets a listener and is not stored in any activity field.
        btnPlayAllView = Utils.findRequiredView(source, R.id.btn_play_all, "method 'onClick'");
        btnPlayAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PlaylistActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.statusView = null;
        target.imgBack = null;
        target.toolbarTitle = null;
        target.imgCoverBg = null;
        target.imgBackWhite = null;
        target.imgCover = null;
        target.textTitle = null;
        target.btnCollect = null;

        // Removing each listener drops its captured reference to the activity, and the view
        // references are cleared after it.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        btnCollectView.setOnClickListener(null);
        btnCollectView = null;
        btnPlayAllView.setOnClickListener(null);
        btnPlayAllView = null;
    }
}
