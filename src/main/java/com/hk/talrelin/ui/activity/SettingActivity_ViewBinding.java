/*
 * Looks up the settings screen's toolbar, phone label and change-phone row, stores them in the
 * activity, and attaches click listeners to three views. All three forward the tapped view to
 * onViewClicked. unbind reverses this: it nulls the activity fields, detaches each listener, and
 * throws if called a second time.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These three fields hold the clickable views only so their listeners can be removed in unbind.
   * Of the three, only the change-phone row is also stored on the activity.
   */
  private View llSettingBtnUpdatePhoneView;

  private View updatePwdView;

  private View loginOutView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the search root, so ids resolve anywhere in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvSettingPhone = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_setting_phone, "field 'tvSettingPhone'", TextView.class);
    // This view is both an activity field and a click source, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_setting_btn_update_phone, "field 'llSettingBtnUpdatePhone' and method 'onViewClicked'");
    target.llSettingBtnUpdatePhone = Utils.castView(view, com.hk.talrelin.R.id.ll_setting_btn_update_phone, "field 'llSettingBtnUpdatePhone'", LinearLayout.class);
    llSettingBtnUpdatePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the activity's switch on view id tell which of the three views was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // The password and sign-out views have no activity field, so only the listener holders below
    // keep them.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_setting_btn_update_pwd, "method 'onViewClicked'");
    updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_setting_btn_login_out, "method 'onViewClicked'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.tvSettingPhone = null;
    target.llSettingBtnUpdatePhone = null;

    // Detaching each listener releases the reference its anonymous class holds to the activity.
    llSettingBtnUpdatePhoneView.setOnClickListener(null);
    llSettingBtnUpdatePhoneView = null;
    updatePwdView.setOnClickListener(null);
    updatePwdView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
  }
}
