/*
 * Binds the activity's toolbar, list and refresh-layout fields to views found under a root view,
 * and sets those fields back to null on unbind.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionCodeChildActiity_ViewBinding implements Unbinder {
  private CollectionCodeChildActiity target;

  public CollectionCodeChildActiity_ViewBinding(CollectionCodeChildActiity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionCodeChildActiity_ViewBinding(CollectionCodeChildActiity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.rvAccc = Utils.findRequiredViewAsType(source, R.id.rv_accc, "field 'rvAccc'", RecyclerView.class);
    target.srlAccc = Utils.findRequiredViewAsType(source, R.id.srl_accc, "field 'srlAccc'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CollectionCodeChildActiity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.rvAccc = null;
    target.srlAccc = null;
  }
}
