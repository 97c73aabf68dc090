/*
 * Wires the scan-code collection screen's views into the activity's fields and routes taps on the
 * remark button to the activity's no-argument onViewClicked. unbind undoes all of this. Every
 * lookup is required and throws if its id is missing, so the layout must already be set when the
 * constructor runs. unbind works once; a second call throws.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.NumberKeyboardView;
import com.hk.talrelin_union.R;

public class ScanCodeCollectionActivity_ViewBinding implements Unbinder {
  private ScanCodeCollectionActivity target;

  /**
   * Kept apart from the activity field so unbind can still detach the listener after the
   * activity's fields are nulled.
   */
  private View tvBtnAsccRemarkView;

  public ScanCodeCollectionActivity_ViewBinding(ScanCodeCollectionActivity target) {
    // Searching from the window's decor view means every id is looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ScanCodeCollectionActivity_ViewBinding(final ScanCodeCollectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.nkvAscc = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.nkv_ascc, "field 'nkvAscc'", NumberKeyboardView.class);
    target.tvAsccMoney = Utils.findRequiredViewAsType(source, R.id.tv_ascc_money, "field 'tvAsccMoney'", TextView.class);
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_btn_ascc_remark, "field 'tvBtnAsccRemark' and method 'onViewClicked'");
    target.tvBtnAsccRemark = Utils.castView(view, com.hk.talrelin.R.id.tv_btn_ascc_remark, "field 'tvBtnAsccRemark'", TextView.class);
    tvBtnAsccRemarkView = view;
    // The debouncing listener filters rapid repeat taps before doClick reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvAsccName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_ascc_name, "field 'tvAsccName'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanCodeCollectionActivity target = this.target;
    // Nulling target right after the check makes it a one-shot guard: a second unbind throws
    // instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.nkvAscc = null;
    target.tvAsccMoney = null;
    target.tvBtnAsccRemark = null;
    target.tvAsccName = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it alive.
    tvBtnAsccRemarkView.setOnClickListener(null);
    tvBtnAsccRemarkView = null;
  }
}
