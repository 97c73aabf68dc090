/*
 * Connects MemberDetailActivity's view fields and click handling to its layout and releases them
 * again. The constructor looks up each view by id under the source view, using the window's decor
 * view when none is given, and assigns it to the activity's field. Clicks on the error text and
 * the two buttons are routed to onViewClicked through debouncing listeners. unbind undoes this
 * once: it nulls the fields, removes the listeners, and throws if called a second time.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.FilletLayout;
import com.hk.talrelin_union.R;

public class MemberDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null target marks the bindings as already cleared.
   */
  private MemberDetailActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View tvAmdErrorView;
  private View clAmdBtnIntegralView;
  private View clAmdBtnBalanceView;

  public MemberDetailActivity_ViewBinding(MemberDetailActivity target) {
    // The single-argument form searches the whole decor view, so every required id must be
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public MemberDetailActivity_ViewBinding(final MemberDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type, so a layout change surfaces here rather than as a later null.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvAmdIntegral = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_integral, "field 'tvAmdIntegral'", TextView.class);
    target.tvAmdBalance = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_balance, "field 'tvAmdBalance'", TextView.class);
    target.tvAmdCoupon = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_coupon, "field 'tvAmdCoupon'", TextView.class);
    target.tvAmdName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_name, "field 'tvAmdName'", TextView.class);
    target.tvAmdPhone = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_phone, "field 'tvAmdPhone'", TextView.class);
    target.tvAmdCardNo = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_card_no, "field 'tvAmdCardNo'", TextView.class);
    target.flAmdFillet = Utils.findRequiredViewAsType(source, R.id.fl_amd_fillet, "field 'flAmdFillet'", FilletLayout.class);
    target.rvAmd = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.rv_amd, "field 'rvAmd'", RecyclerView.class);
    target.ivLmcCardBg = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_lmc_card_bg, "field 'ivLmcCardBg'", ImageView.class);
    // The error text is both a field and a click target, so it is found once, then cast and given
    // a listener.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_amd_error, "field 'tvAmdError' and method 'onViewClicked'");
    target.tvAmdError = Utils.castView(view, com.hk.talrelin.R.id.tv_amd_error, "field 'tvAmdError'", TextView.class);
    tvAmdErrorView = view;
    // A debouncing listener ignores further clicks until the main thread has run again, so a fast
    // double tap does not open two dialogs or send two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.cl_amd_btn_integral, "method 'onViewClicked'");
    clAmdBtnIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.cl_amd_btn_balance, "method 'onViewClicked'");
    clAmdBtnBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberDetailActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding views after they are released.
    target.tbToolbar = null;
    target.tvAmdIntegral = null;
    target.tvAmdBalance = null;
    target.tvAmdCoupon = null;
    target.tvAmdName = null;
    target.tvAmdPhone = null;
    target.tvAmdCardNo = null;
    target.flAmdFillet = null;
    target.rvAmd = null;
    target.ivLmcCardBg = null;
    target.tvAmdError = null;

    // Each listener captures target, so removing them drops the views' references back to the
    // activity.
    tvAmdErrorView.setOnClickListener(null);
    tvAmdErrorView = null;
    clAmdBtnIntegralView.setOnClickListener(null);
    clAmdBtnIntegralView = null;
    clAmdBtnBalanceView.setOnClickListener(null);
    clAmdBtnBalanceView = null;
  }
}
