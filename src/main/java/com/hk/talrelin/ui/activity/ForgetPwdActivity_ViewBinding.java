/*
 * Binds the password-reset screen's views to the fields of a ForgetPwdActivity and routes clicks
 * on its two buttons to the activity's onViewClicked(View). The constructor must run after the
 * activity's layout is in place, because every lookup is required. unbind reverses the binding by
 * clearing the fields and detaching both listeners, and it may run only once.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View tvBtnAfpCodeView;

  /**
   * The enter button has no field on the activity, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View tvBtnAfpEnterView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.etAfpPhone = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_afp_phone, "field 'etAfpPhone'", EditText.class);
    target.etAfpCode = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_afp_code, "field 'etAfpCode'", EditText.class);
    // The code button is both assigned to a field and wired to a click handler, so it is found as
    // a plain View first and cast separately.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_btn_afp_code, "field 'tvBtnAfpCode' and method 'onViewClicked'");
    target.tvBtnAfpCode = Utils.castView(view, com.hk.talrelin.R.id.tv_btn_afp_code, "field 'tvBtnAfpCode'", TextView.class);
    tvBtnAfpCodeView = view;
    // Both buttons pass the clicked view to the same handler, which lets the activity tell them
    // apart by id. The debouncing listener drops clicks that follow another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAfpPwd = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_afp_pwd, "field 'etAfpPwd'", EditText.class);
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_btn_afp_enter, "method 'onViewClicked'");
    tvBtnAfpEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Because target is nulled first, a second unbind fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.etAfpPhone = null;
    target.etAfpCode = null;
    target.tvBtnAfpCode = null;
    target.etAfpPwd = null;

    tvBtnAfpCodeView.setOnClickListener(null);
    tvBtnAfpCodeView = null;
    tvBtnAfpEnterView.setOnClickListener(null);
    tvBtnAfpEnterView = null;
  }
}
