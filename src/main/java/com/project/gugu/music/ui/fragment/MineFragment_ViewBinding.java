/*
 * Binds MineFragment's view fields and click handling to the inflated layout, and undoes that
 * binding. The constructor finds each required view by id and casts it into the matching fragment
 * field. On the nine clickable views it installs a debouncing listener that forwards to
 * MineFragment.onClick, and it keeps each of those views in its own field so unbind can detach
 * them. unbind may run once; a second call throws IllegalStateException.
 */
package com.project.gugu.music.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.gugu.music.R;
import com.project.gugu.music.ui.customview.SideItemView;

public class MineFragment_ViewBinding implements Unbinder {

    /**
     * Fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private MineFragment target;

    /**
     * One field per clickable view, held only so unbind can remove its listener.
     */
    private View view7f0900ea;
    private View view7f0900e4;
    private View view7f0900e8;
    private View view7f0900e5;
    private View view7f0900e7;
    private View view7f0900e6;
    private View view7f0900eb;
    private View view7f0900ec;
    private View view7f0900ed;

    /**
     * findRequiredView fails with the given description when an id is missing from the layout, so
     * a layout that drops one of these views fails at bind time.
     */
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
        target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", ImageView.class);
        view7f0900ea = view;
        // DebouncingOnClickListener ignores clicks that come too close together, so a double tap
        // does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUserName'", TextView.class);
        target.textUserEmail = Utils.findRequiredViewAsType(source, R.id.text_user_email, "field 'textUserEmail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.side_check_version, "field 'sideCheckVersion' and method 'onClick'");
        target.sideCheckVersion = Utils.castView(view, R.id.side_check_version, "field 'sideCheckVersion'", SideItemView.class);
        view7f0900e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.side_guide, "field 'sideGuide' and method 'onClick'");
        target.sideGuide = Utils.castView(view, R.id.side_guide, "field 'sideGuide'", SideItemView.class);
        view7f0900e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.side_exit, "field 'sideExit' and method 'onClick'");
        target.sideExit = Utils.castView(view, R.id.side_exit, "field 'sideExit'", SideItemView.class);
        view7f0900e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.side_dl_remaining, "field 'sideDlRemaining' and method 'onClick'");
        target.sideDlRemaining = Utils.castView(view, R.id.side_dl_remaining, "field 'sideDlRemaining'", SideItemView.class);
        view7f0900e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Feedback, timer, settings and about have no field in the fragment; only their click
        // listener is wired.
        view = Utils.findRequiredView(source, R.id.side_feedback, "method 'onClick'");
        view7f0900e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.side_timer, "method 'onClick'");
        view7f0900eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.side_setting, "method 'onClick'");
        view7f0900ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.side_about, "method 'onClick'");
        view7f0900ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // The target is cleared right after this check, so any later call fails here at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fragment fields is why MineFragment guards view access with null checks
        // after onDestroy.
        target.imgHead = null;
        target.textUserName = null;
        target.textUserEmail = null;
        target.sideCheckVersion = null;
        target.sideGuide = null;
        target.sideExit = null;
        target.sideDlRemaining = null;

        // Removing the listeners drops each view's reference to the fragment through the
        // forwarding listener.
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
        view7f0900e4.setOnClickListener(null);
        view7f0900e4 = null;
        view7f0900e8.setOnClickListener(null);
        view7f0900e8 = null;
        view7f0900e5.setOnClickListener(null);
        view7f0900e5 = null;
        view7f0900e7.setOnClickListener(null);
        view7f0900e7 = null;
        view7f0900e6.setOnClickListener(null);
        view7f0900e6 = null;
        view7f0900eb.setOnClickListener(null);
        view7f0900eb = null;
        view7f0900ec.setOnClickListener(null);
        view7f0900ec = null;
        view7f0900ed.setOnClickListener(null);
        view7f0900ed = null;
    }
}
