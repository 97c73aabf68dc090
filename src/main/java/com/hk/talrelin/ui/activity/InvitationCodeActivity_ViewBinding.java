/*
 * Fills and clears the view fields of InvitationCodeActivity. A constructor looks up the toolbar,
 * the llAic layout and the two text views by id under a root view and stores them on the activity.
 * unbind sets them back to null so the activity no longer holds those views.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  private InvitationCodeActivity target;

  /**
   * With no root given, the search starts at the activity window's decor view, so the activity's
   * layout must already be set.
   */
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
    this.target = target;

    // Every id must exist in the inflated view, or findRequiredViewAsType throws. The toolbar id
    // comes from this file's R; the others use com.hk.talrelin.R.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.llAic = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_aic, "field 'llAic'", LinearLayout.class);
    target.tvAicRemaek = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_aic_remark, "field 'tvAicRemaek'", TextView.class);
    target.tvAicCode = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_aic_code, "field 'tvAicCode'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // Because target is cleared on the first call, any later unbind call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.llAic = null;
    target.tvAicRemaek = null;
    target.tvAicCode = null;
  }
}
