/*
 * Binds the five views of GroupInfoActivity's layout to its fields, using the window's decor view
 * as the root, and clears them again in unbind. No click handlers are attached, so unbinding only
 * nulls fields.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type,
    // so the layout and the field types must stay in step.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvAgiGroupName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_agi_group_name, "field 'tvAgiGroupName'", TextView.class);
    target.tvAgiLeaderName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_agi_leader_name, "field 'tvAgiLeaderName'", TextView.class);
    target.tvAgiStoreNum = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_agi_store_num, "field 'tvAgiStoreNum'", TextView.class);
    target.tvAgiCreateAt = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_agi_create_at, "field 'tvAgiCreateAt'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInfoActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.tvAgiGroupName = null;
    target.tvAgiLeaderName = null;
    target.tvAgiStoreNum = null;
    target.tvAgiCreateAt = null;
  }
}
