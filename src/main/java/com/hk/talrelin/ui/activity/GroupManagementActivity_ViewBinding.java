/*
 * Binds GroupManagementActivity's toolbar, search view, list, refresh layout and add button, and
 * sends clicks on the add button to onViewClicked(). unbind nulls every field and removes the
 * listener, and it must run only once.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.SearchView;
import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupManagementActivity_ViewBinding implements Unbinder {
  private GroupManagementActivity target;

  /**
   * Kept so unbind can still remove the add button's listener after the activity field is cleared.
   */
  private View tvAsmBtnEnterView;

  public GroupManagementActivity_ViewBinding(GroupManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagementActivity_ViewBinding(final GroupManagementActivity target, View source) {
    this.target = target;

    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.svAsm = Utils.findRequiredViewAsType(source, R.id.sv_asm, "field 'svAsm'", SearchView.class);
    target.rvAsm = Utils.findRequiredViewAsType(source, R.id.rv_asm, "field 'rvAsm'", RecyclerView.class);
    target.srlAsm = Utils.findRequiredViewAsType(source, R.id.srl_asm, "field 'srlAsm'", SmartRefreshLayout.class);
    View view;
    // The add button is both a field and a click target, so it is found as a View, cast for the
    // field and also kept here.
    view = Utils.findRequiredView(source, R.id.tv_asm_btn_enter, "field 'tvAsmBtnEnter' and method 'onViewClicked'");
    target.tvAsmBtnEnter = Utils.castView(view, R.id.tv_asm_btn_enter, "field 'tvAsmBtnEnter'", TextView.class);
    tvAsmBtnEnterView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick repeat
    // does not start the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupManagementActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.svAsm = null;
    target.rvAsm = null;
    target.srlAsm = null;
    target.tvAsmBtnEnter = null;

    tvAsmBtnEnterView.setOnClickListener(null);
    tvAsmBtnEnterView = null;
  }
}
