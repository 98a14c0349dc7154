/*
 * Connects a MainActivity to its layout: the constructor looks up seven views by id in the given
 * view tree and stores them straight into the activity's fields, with no click handlers. unbind
 * sets the same seven fields back to null and may run only once per binding.
 */
package com.project.gugu.music.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.project.gugu.music.R;
import com.zhouwei.mzbanner.MZBannerView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // This binds against the window's decor view, so the activity's content must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not of the requested class, so
        // a layout change that drops one of these views fails here.
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", BottomNavigationView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSearchbar = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearchbar'", TextView.class);
        target.mMZBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMZBanner'", MZBannerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The shadow is kept as a plain View, so no type check is done on it.
        target.toolbar_shadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbar_shadow'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields stops the activity from holding views after unbinding.
        target.navView = null;
        target.viewPager = null;
        target.tvTitle = null;
        target.tvSearchbar = null;
        target.mMZBanner = null;
        target.toolbar = null;
        target.toolbar_shadow = null;
    }
}
