/*
 * Binds one click listener on the staff management screen's enter button to the activity's
 * no-argument onViewClicked, and removes it on unbind.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public final class StaffManagementActivity_ViewBinding implements Unbinder {
  private StaffManagementActivity target;

  private View enterView;

  public StaffManagementActivity_ViewBinding(StaffManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StaffManagementActivity_ViewBinding(final StaffManagementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_asm_btn_enter, "method 'onViewClicked'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // No activity fields are set here, so unbind only needs to clear target for the one-shot check
    // and detach the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    enterView.setOnClickListener(null);
    enterView = null;
  }
}
