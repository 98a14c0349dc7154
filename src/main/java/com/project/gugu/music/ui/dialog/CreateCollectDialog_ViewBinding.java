/*
 * Connects CreateCollectDialog to its layout. It looks up the name field and both buttons in the
 * given root view, stores the field on the dialog and sends both buttons' clicks to the dialog's
 * onClick. unbind reverses this and may run only once.
 */
package com.project.gugu.music.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.gugu.music.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CreateCollectDialog_ViewBinding implements Unbinder {
  private CreateCollectDialog target;

  private View view7f09030d;

  private View view7f090310;

  public CreateCollectDialog_ViewBinding(CreateCollectDialog target) {
    // With no root given, it searches the dialog window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateCollectDialog_ViewBinding(final CreateCollectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout.
    target.editCollectName = Utils.findRequiredViewAsType(source, R.id.edit_collect_name, "field 'editCollectName'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
    view7f09030d = view;
    // The debouncing listener drops clicks that follow the first in quick succession, which helps
    // keep a double tap on confirm to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_confirm, "method 'onClick'");
    view7f090310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateCollectDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCollectName = null;

    view7f09030d.setOnClickListener(null);
    view7f09030d = null;
    view7f090310.setOnClickListener(null);
    view7f090310 = null;
  }
}
