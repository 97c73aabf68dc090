package com.hk.talrelin.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.R;

/**
 * Binds ChooseStoreActivity's toolbar and list; the cancel and confirm buttons both go to
 * onViewClicked, which tells them apart by id.
 */
public class ChooseStoreActivity_ViewBinding implements Unbinder {
  private ChooseStoreActivity target;

  private View tvAcsBtnCancelView;
  private View tvAcsBtnEnterView;

  public ChooseStoreActivity_ViewBinding(ChooseStoreActivity target) {
    // Lookups search the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseStoreActivity_ViewBinding(final ChooseStoreActivity target, View source) {
    this.target = target;

    View view;
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.rvAcs = Utils.findRequiredViewAsType(source, R.id.rv_acs, "field 'rvAcs'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_acs_btn_cancel, "method 'onViewClicked'");
    tvAcsBtnCancelView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_acs_btn_enter, "method 'onViewClicked'");
    tvAcsBtnEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseStoreActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.rvAcs = null;

    // Removing the listeners drops the views' references to the activity.
    tvAcsBtnCancelView.setOnClickListener(null);
    tvAcsBtnCancelView = null;
    tvAcsBtnEnterView.setOnClickListener(null);
    tvAcsBtnEnterView = null;
  }
}
