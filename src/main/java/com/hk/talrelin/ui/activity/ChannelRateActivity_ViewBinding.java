/*
 * Connects ChannelRateActivity's annotated fields and its click handler to the views of a layout.
 * The constructor looks up each view by id in a root view, casts it to the field's type and
 * assigns it to the target. It also registers a debounced click listener on ll_default that calls
 * target.onClick. unbind reverses this by nulling every field it set and removing the listener,
 * and it can succeed only once per instance.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class ChannelRateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private ChannelRateActivity target;

  /**
   * Kept so unbind can remove the click listener after target.llDefault has already been nulled.
   */
  private View llDefaultView;

  public ChannelRateActivity_ViewBinding(ChannelRateActivity target) {
    // Uses the activity window's decor view as the root, so every bound id is searched in the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelRateActivity_ViewBinding(final ChannelRateActivity target, View source) {
    this.target = target;

    // Unqualified R here is com.hk.talrelin_union.R and is used only for the toolbar and
    // ll_default; every other id is written as com.hk.talrelin.R in full. findRequiredViewAsType
    // throws, naming the field, if the id is absent or the view has the wrong type.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.ivAcrWechat = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_acr_wechat, "field 'ivAcrWechat'", ImageView.class);
    target.tvAcrWechat = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_wechat, "field 'tvAcrWechat'", TextView.class);
    target.tvAcrWechatRate = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_wechat_rate, "field 'tvAcrWechatRate'", TextView.class);
    target.ivAcrAlipay = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_acr_alipay, "field 'ivAcrAlipay'", ImageView.class);
    target.tvAcrAlipay = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_alipay, "field 'tvAcrAlipay'", TextView.class);
    target.tvAcrAlipayRate = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_alipay_rate, "field 'tvAcrAlipayRate'", TextView.class);
    target.ivAcrSwipe = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_acr_swipe, "field 'ivAcrSwipe'", ImageView.class);
    target.tvAcrSwipe = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_swipe, "field 'tvAcrSwipe'", TextView.class);
    target.rvAcr = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.rv_acr, "field 'rvAcr'", RecyclerView.class);
    // ll_default is looked up once and serves both the llDefault field and the onClick handler;
    // the description names both uses, so a lookup failure reports each.
    View view = Utils.findRequiredView(source, R.id.ll_default, "field 'llDefault' and method 'onClick'");
    target.llDefault = Utils.castView(view, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    llDefaultView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so rapid taps do
    // not each trigger a new rate request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.iv_acr_unionpay = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_acr_unionpay, "field 'iv_acr_unionpay'", ImageView.class);
    target.tv_acr_unionpay = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_unionpay, "field 'tv_acr_unionpay'", TextView.class);
    target.tv_acr_unionpay_rate = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_unionpay_rate, "field 'tv_acr_unionpay_rate'", TextView.class);
    target.iv_acr_threebank = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_acr_threebank, "field 'iv_acr_threebank'", ImageView.class);
    target.tv_acr_threebank = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_threebank, "field 'tv_acr_threebank'", TextView.class);
    target.tv_acr_threebank_rate = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acr_threebank_rate, "field 'tv_acr_threebank_rate'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelRateActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.ivAcrWechat = null;
    target.tvAcrWechat = null;
    target.tvAcrWechatRate = null;
    target.ivAcrAlipay = null;
    target.tvAcrAlipay = null;
    target.tvAcrAlipayRate = null;
    target.ivAcrSwipe = null;
    target.tvAcrSwipe = null;
    target.rvAcr = null;
    target.llDefault = null;
    target.iv_acr_unionpay = null;
    target.tv_acr_unionpay = null;
    target.tv_acr_unionpay_rate = null;
    target.iv_acr_threebank = null;
    target.tv_acr_threebank = null;
    target.tv_acr_threebank_rate = null;

    // Detaches the listener so the view no longer references the activity through it.
    llDefaultView.setOnClickListener(null);
    llDefaultView = null;
  }
}
