/*
 * Looks up the toolbar and four TextViews for WithDrawExplainActivity under a source view and
 * assigns them to the activity's fields. unbind nulls them again. No click handler is registered,
 * so the target is the only reference kept.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class WithDrawExplainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, where null marks the binding as already
   * released.
   */
  private WithDrawExplainActivity target;

  public WithDrawExplainActivity_ViewBinding(WithDrawExplainActivity target) {
    // The decor view is the search root, so the layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public WithDrawExplainActivity_ViewBinding(WithDrawExplainActivity target, View source) {
    this.target = target;

    // Each call throws if its id is absent or the view is not of the given class, naming the field
    // in the message.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvAwdeTxt1 = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_awde_txt1, "field 'tvAwdeTxt1'", TextView.class);
    target.tvAwdeTxt2 = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_awde_txt2, "field 'tvAwdeTxt2'", TextView.class);
    target.tvAwdeTxt3 = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_awde_txt3, "field 'tvAwdeTxt3'", TextView.class);
    target.tvAwdeTxt4 = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_awde_txt4, "field 'tvAwdeTxt4'", TextView.class);
  }

  @Override
  public void unbind() {
    WithDrawExplainActivity target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.tvAwdeTxt1 = null;
    target.tvAwdeTxt2 = null;
    target.tvAwdeTxt3 = null;
    target.tvAwdeTxt4 = null;
  }
}
