/*
 * Connects TransactionDetailCashActivity's annotated fields to views found under a root view and
 * routes clicks on the copy button to onViewClicked. The one-argument constructor uses the window
 * decor view as that root. unbind nulls each field and removes the copy listener; a second call
 * throws IllegalStateException.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class TransactionDetailCashActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and it also marks whether unbind has already run.
   */
  private TransactionDetailCashActivity target;

  /**
   * The copy button has no field in the activity, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View copyButtonView;

  @UiThread
  public TransactionDetailCashActivity_ViewBinding(TransactionDetailCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionDetailCashActivity_ViewBinding(final TransactionDetailCashActivity target,
      View source) {
    this.target = target;

    View view;
    // tb_toolbar and ll_default come from the talrelin_union R class and the rest from
    // com.hk.talrelin.R. All of them must exist in the inflated layout, or this throws.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.ivAtdcIcon = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_atdc_icon, "field 'ivAtdcIcon'", ImageView.class);
    target.tvAtdcPaySoftware = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_pay_software, "field 'tvAtdcPaySoftware'", TextView.class);
    target.tvAtdcArriveMount = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_arrive_mount, "field 'tvAtdcArriveMount'", TextView.class);
    target.tvAtdcOrderNo = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_order_no, "field 'tvAtdcOrderNo'", TextView.class);
    target.tvAtdcPayAt = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_pay_at, "field 'tvAtdcPayAt'", TextView.class);
    target.tvAtdcDealAmount = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_deal_amount, "field 'tvAtdcDealAmount'", TextView.class);
    target.tvAtdcStoreName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_store_name, "field 'tvAtdcStoreName'", TextView.class);
    target.tvAtdcStaffName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_staff_name, "field 'tvAtdcStaffName'", TextView.class);
    target.tvAtdcRemark = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_atdc_remark, "field 'tvAtdcRemark'", TextView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    // The description names only the method, because this view is bound for clicks and not stored
    // in a field.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_atdc_btn_copy, "method 'onViewClicked'");
    copyButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap copies and shows
    // the toast once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDetailCashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the null check.
    this.target = null;

    target.tbToolbar = null;
    target.ivAtdcIcon = null;
    target.tvAtdcPaySoftware = null;
    target.tvAtdcArriveMount = null;
    target.tvAtdcOrderNo = null;
    target.tvAtdcPayAt = null;
    target.tvAtdcDealAmount = null;
    target.tvAtdcStoreName = null;
    target.tvAtdcStaffName = null;
    target.tvAtdcRemark = null;
    target.llDefault = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    copyButtonView.setOnClickListener(null);
    copyButtonView = null;
  }
}
