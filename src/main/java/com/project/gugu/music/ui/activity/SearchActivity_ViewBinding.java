/*
 * Fills SearchActivity's view fields from a view tree by id, and nulls them again on unbind so the
 * activity no longer holds those views.
 */
package com.project.gugu.music.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.material.tabs.TabLayout;
import com.project.gugu.music.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type; the quoted field name is used
    // in that error message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.results_panel = Utils.findRequiredViewAsType(source, R.id.results_panel, "field 'results_panel'", LinearLayout.class);
    target.suggestionsPanel = Utils.findRequiredViewAsType(source, R.id.suggestions_panel, "field 'suggestionsPanel'", FrameLayout.class);
    target.suggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestions_list, "field 'suggestionsRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.floating_search_view, "field 'searchView'", FloatingSearchView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.results_panel = null;
    target.suggestionsPanel = null;
    target.suggestionsRecyclerView = null;
    target.searchView = null;
    target.mAdView = null;
  }
}
