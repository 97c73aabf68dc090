/*
 * Connects the four view fields of a CouponActivity to views found by id, either under the
 * window's decor view or under a given root. Each lookup is required, so a missing or wrongly
 * typed view fails at bind time. unbind clears those fields and may be called only once.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  public CouponActivity_ViewBinding(CouponActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    // The first argument to each lookup is the root searched, and the string names the field in
    // error messages when the view is missing or of the wrong type.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tlCouponTablayout = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tl_coupon_tablayout, "field 'tlCouponTablayout'", TabLayout.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
    target.srlCoupon = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.srl_coupon, "field 'srlCoupon'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.tlCouponTablayout = null;
    target.rvCoupon = null;
    target.srlCoupon = null;
  }
}
