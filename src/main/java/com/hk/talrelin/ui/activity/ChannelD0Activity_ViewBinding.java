/*
 * Binds ChannelD0Activity's toolbar, balance row, record list and refresh layout into its fields.
 * It sends clicks on the withdraw and description buttons to onViewClicked(View), which tells the
 * two apart by the view's id. unbind can run only once and clears the fields and both listeners.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** @noinspection ALL*/
public class ChannelD0Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private ChannelD0Activity target;

  private View llAcdBtnWithDrawView;
  private View llAcdBtnDescriptionView;

  public ChannelD0Activity_ViewBinding(ChannelD0Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listeners below capture it.
   */
  public ChannelD0Activity_ViewBinding(final ChannelD0Activity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw during binding if any id is missing or has another view type.
    // tb_toolbar is read from the imported R, the rest from com.hk.talrelin.R.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.llAcdMoney = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_acd_money, "field 'llAcdMoney'", LinearLayout.class);
    target.rvAcd = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.rv_acd, "field 'rvAcd'", RecyclerView.class);
    target.tvAcdMoney = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_acd_money, "field 'tvAcdMoney'", TextView.class);
    target.srlAcd = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.srl_acd, "field 'srlAcd'", SmartRefreshLayout.class);
    // Neither button has a field in the activity; its view is kept here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_acd_btn_with_draw, "method 'onViewClicked'");
    llAcdBtnWithDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the shared handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_acd_btn_description, "method 'onViewClicked'");
    llAcdBtnDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelD0Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing makes a repeated unbind throw instead of clearing twice.
    this.target = null;

    target.tbToolbar = null;
    target.llAcdMoney = null;
    target.rvAcd = null;
    target.tvAcdMoney = null;
    target.srlAcd = null;

    // Removing the listeners drops their captured reference to the activity, so the buttons no
    // longer keep it reachable.
    llAcdBtnWithDrawView.setOnClickListener(null);
    llAcdBtnWithDrawView = null;
    llAcdBtnDescriptionView.setOnClickListener(null);
    llAcdBtnDescriptionView = null;
  }
}
