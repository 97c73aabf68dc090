/*
 * Connects HandoverRecordActivity to its layout in the ButterKnife style. The constructor finds
 * each required view under the source root, stores it in the activity's fields, and gives the
 * store, start-time, end-time and confirm buttons debounced listeners that all call onViewClicked.
 * unbind reverses this by clearing the fields and the listeners. The toolbar id is taken from the
 * imported com.hk.talrelin_union.R, while the other ids use com.hk.talrelin.R.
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

import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HandoverRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HandoverRecordActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View viewStore;

  private View viewStartTime;

  private View viewEndTime;

  private View viewEnter;

  public HandoverRecordActivity_ViewBinding(HandoverRecordActivity target) {
    // Uses the window's decor view as the root, so every bound id must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public HandoverRecordActivity_ViewBinding(final HandoverRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_ahr_btn_store, "field 'tvAhrBtnStore' and method 'onViewClicked'");
    target.tvAhrBtnStore = Utils.castView(view, com.hk.talrelin.R.id.tv_ahr_btn_store, "field 'tvAhrBtnStore'", TextView.class);
    viewStore = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
    // main-thread message, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_ahr_btn_start_time, "field 'tvAhrBtnStartTime' and method 'onViewClicked'");
    target.tvAhrBtnStartTime = Utils.castView(view, com.hk.talrelin.R.id.tv_ahr_btn_start_time, "field 'tvAhrBtnStartTime'", TextView.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_ahr_btn_end_time, "field 'tvAhrBtnEndTime' and method 'onViewClicked'");
    target.tvAhrBtnEndTime = Utils.castView(view, com.hk.talrelin.R.id.tv_ahr_btn_end_time, "field 'tvAhrBtnEndTime'", TextView.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvAhr = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.rv_ahr, "field 'rvAhr'", RecyclerView.class);
    target.ivAhrNext = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_ahr_next, "field 'ivAhrNext'", ImageView.class);
    target.srlAhr = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.srl_ahr, "field 'srlAhr'", SmartRefreshLayout.class);
    // The confirm button only gets a click handler; no activity field holds it.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_ahr_btn_enter, "method 'onViewClicked'");
    viewEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HandoverRecordActivity target = this.target;
    // A second unbind fails here instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.tvAhrBtnStore = null;
    target.tvAhrBtnStartTime = null;
    target.tvAhrBtnEndTime = null;
    target.rvAhr = null;
    target.ivAhrNext = null;
    target.srlAhr = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    viewStore.setOnClickListener(null);
    viewStore = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewEnter.setOnClickListener(null);
    viewEnter = null;
  }
}
