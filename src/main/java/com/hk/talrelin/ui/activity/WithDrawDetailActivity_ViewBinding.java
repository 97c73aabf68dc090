/*
 * Looks up the toolbar and three detail TextViews for WithDrawDetailActivity under a source view,
 * and routes taps on the enter button to the activity's onViewClicked, which closes it. The
 * constructor assigns the activity's fields and keeps the button. unbind, callable once, nulls the
 * fields and removes the listener.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class WithDrawDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here marks the binding as released.
   */
  private WithDrawDetailActivity target;

  /**
   * Held only so unbind can remove the click listener it installed.
   */
  private View tvAwddBtnEnter;

  public WithDrawDetailActivity_ViewBinding(WithDrawDetailActivity target) {
    // Uses the decor view as the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WithDrawDetailActivity_ViewBinding(final WithDrawDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or of the wrong class. The toolbar id comes from the union R
    // class, the others from com.hk.talrelin.R.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvAwddTime = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_awdd_time, "field 'tvAwddTime'", TextView.class);
    target.tvAwddMoney = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_awdd_money, "field 'tvAwddMoney'", TextView.class);
    target.tvAwddBank = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_awdd_bank, "field 'tvAwddBank'", TextView.class);
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_awdd_btn_enter, "method 'onViewClicked'");
    tvAwddBtnEnter = view;
    // Repeat taps in quick succession are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WithDrawDetailActivity target = this.target;
    // Guards against a double unbind, which would otherwise dereference the nulled button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.tvAwddTime = null;
    target.tvAwddMoney = null;
    target.tvAwddBank = null;

    tvAwddBtnEnter.setOnClickListener(null);
    tvAwddBtnEnter = null;
  }
}
