/*
 * Connects ConsumptionOrderFragment's view fields and click handler to its inflated layout and
 * later disconnects them. The constructor looks up the three views by id, failing if one is
 * missing or of the wrong type, and sends clicks on the choose-time button to target.onClick
 * through a debouncing listener; unbind clears those fields and the listener and may run only
 * once.
 */
package com.hk.talrelin.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsumptionOrderFragment_ViewBinding implements Unbinder {
  private ConsumptionOrderFragment target;

  /**
   * Holds the choose-time button so unbind can detach its listener.
   */
  private View view7f0801c9;

  public ConsumptionOrderFragment_ViewBinding(final ConsumptionOrderFragment target, View source) {
    this.target = target;

    View view;
    target.rvAor = Utils.findRequiredViewAsType(source, R.id.rv_aor, "field 'rvAor'", RecyclerView.class);
    target.flAor = Utils.findRequiredViewAsType(source, R.id.fl_aor, "field 'flAor'", FrameLayout.class);
    target.srlAor = Utils.findRequiredViewAsType(source, R.id.srl_aor, "field 'srlAor'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_aor_btn_choose_time, "method 'onClick'");
    view7f0801c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConsumptionOrderFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAor = null;
    target.flAor = null;
    target.srlAor = null;

    view7f0801c9.setOnClickListener(null);
    view7f0801c9 = null;
  }
}
