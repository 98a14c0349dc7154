/*
 * Looks up three required views by id under a root view, assigns them to the activity's fields,
 * and clears them again in unbind.
 */
package com.project.gugu.music.mvvm.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.project.gugu.music.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LocalSearchActivity_ViewBinding implements Unbinder {
    private LocalSearchActivity target;

    public LocalSearchActivity_ViewBinding(LocalSearchActivity target) {
        // The window's decor view is used as the root, so each id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public LocalSearchActivity_ViewBinding(LocalSearchActivity target, View source) {
        this.target = target;

        // A missing view, or one of the wrong class, throws during construction; the quoted field
        // name goes into that error message.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'searchView'", FloatingSearchView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.results_panel = Utils.findRequiredViewAsType(source, R.id.results_panel, "field 'results_panel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocalSearchActivity target = this.target;
        // unbind can only run once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.mRecyclerView = null;
        target.results_panel = null;
    }
}
