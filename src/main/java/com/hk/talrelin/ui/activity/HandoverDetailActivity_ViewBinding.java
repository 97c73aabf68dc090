package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.R;

/**
 * Binds HandoverDetailActivity's toolbar, list and bottom button; the button's clicks go to onViewClicked.
 */
public class HandoverDetailActivity_ViewBinding implements Unbinder {
  private HandoverDetailActivity target;

  private View tvAhsEnterView;

  public HandoverDetailActivity_ViewBinding(HandoverDetailActivity target) {
    // Lookups search the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HandoverDetailActivity_ViewBinding(final HandoverDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tbToolbar = Utils.findRequiredViewAsType(source, com.hk.talrelin_union.R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.rvAhs = Utils.findRequiredViewAsType(source, R.id.rv_ahs, "field 'rvAhs'", RecyclerView.class);
    // tv_ahs_enter is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_ahs_enter, "field 'tvAhsEnter' and method 'onViewClicked'");
    target.tvAhsEnter = Utils.castView(view, R.id.tv_ahs_enter, "field 'tvAhsEnter'", TextView.class);
    tvAhsEnterView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HandoverDetailActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.rvAhs = null;
    target.tvAhsEnter = null;

    // Removing the listener drops the button's reference to the activity.
    tvAhsEnterView.setOnClickListener(null);
    tvAhsEnterView = null;
  }
}
