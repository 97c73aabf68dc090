/*
 * Binds CollectionCodeActivity's five annotated view fields to the views with matching ids and
 * clears them again in unbind. No listeners are attached here because the activity sets its own.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.SearchView;
import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionCodeActivity_ViewBinding implements Unbinder {
  private CollectionCodeActivity target;

  public CollectionCodeActivity_ViewBinding(CollectionCodeActivity target) {
    // Looks up views from the window's decor view, so the content view must be set first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionCodeActivity_ViewBinding(CollectionCodeActivity target, View source) {
    this.target = target;

    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.rvAcc = Utils.findRequiredViewAsType(source, R.id.rv_acc, "field 'rvAcc'", RecyclerView.class);
    target.srlAcc = Utils.findRequiredViewAsType(source, R.id.srl_acc, "field 'srlAcc'", SmartRefreshLayout.class);
    target.svAcc = Utils.findRequiredViewAsType(source, R.id.sv_acc, "field 'svAcc'", SearchView.class);
    target.tvToolbarRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_right_btn, "field 'tvToolbarRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionCodeActivity target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.rvAcc = null;
    target.srlAcc = null;
    target.svAcc = null;
    target.tvToolbarRightBtn = null;
  }
}
