/*
 * Connects DownloadDialog to its layout. It finds the title, list, loading, error and ad container
 * views in the given root and stores them on the dialog, and it sends clicks on the error layout
 * and both buttons to onClick. unbind clears all of these and can run only once;
 * DownloadDialog.destroy calls it through the Unbinder returned by ButterKnife.bind.
 */
package com.project.gugu.music.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.gugu.music.R;

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;

  private View view7f09010f;

  private View view7f09009e;

  private View view7f090093;

  public DownloadDialog_ViewBinding(DownloadDialog target) {
    // Searches the window's decor view, so setContentView must already have run, as it has in
    // DownloadDialog.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadDialog_ViewBinding(final DownloadDialog target, View source) {
    this.target = target;

    View view;
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    // The list id comes from com.freemusic.offline.usb.R rather than the app's R class, matching
    // the field's annotation.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.freemusic.offline.usb.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'mLoadLayout'", LinearLayout.class);
    // error_layout is looked up once and serves both as the mErrorLayout field and as the retry
    // click target; castView checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout' and method 'onClick'");
    target.mErrorLayout = Utils.castView(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    view7f09010f = view;
    // Debouncing drops clicks that come right after one another, which helps keep a double tap
    // from starting two retries or two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'adContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'onClick'");
    view7f09009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view7f090093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadDialog target = this.target;
    // Throws on a second call; DownloadDialog.destroy nulls its unbinder after the first call so
    // it never calls this twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoTitle = null;
    target.mRecyclerView = null;
    target.mLoadLayout = null;
    target.mErrorLayout = null;
    target.adContainer = null;

    // The listeners are removed so these views no longer hold a reference to the dialog.
    view7f09010f.setOnClickListener(null);
    view7f09010f = null;
    view7f09009e.setOnClickListener(null);
    view7f09009e = null;
    view7f090093.setOnClickListener(null);
    view7f090093 = null;
  }
}
