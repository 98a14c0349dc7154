/*
 * Connects a CommonActivity to its layout. The constructor finds the title TextView and the back
 * button in the given view tree and sends back-button clicks through a debouncing listener to the
 * activity's onClick. unbind undoes this and may run only once.
 */
package com.project.gugu.music.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.gugu.music.R;

public class CommonActivity_ViewBinding implements Unbinder {
    private CommonActivity target;

    private View imgBackView;

    public CommonActivity_ViewBinding(CommonActivity target) {
        // This uses the window's decor view, so the activity's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public CommonActivity_ViewBinding(final CommonActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // findRequiredView throws when the id is missing, and the message names the handler.
        imgBackView = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CommonActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
