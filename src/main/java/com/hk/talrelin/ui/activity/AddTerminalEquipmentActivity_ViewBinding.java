/*
 * Fills the toolbar and RecyclerView fields when constructed and nulls them in unbind. With no
 * listeners bound, unbinding only has fields to clear.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin.R;

/**
 * Binds AddTerminalEquipmentActivity's toolbar and category list. No click handlers are bound.
 */
public class AddTerminalEquipmentActivity_ViewBinding implements Unbinder {
  private AddTerminalEquipmentActivity target;

  /**
   * The single-argument form binds against the activity window's decor view.
   */
  public AddTerminalEquipmentActivity_ViewBinding(AddTerminalEquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTerminalEquipmentActivity_ViewBinding(AddTerminalEquipmentActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw here, at bind
    // time.
    target.tbToolbar = Utils.findRequiredViewAsType(source, com.hk.talrelin_union.R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.rvAate = Utils.findRequiredViewAsType(source, R.id.rv_aate, "field 'rvAate'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddTerminalEquipmentActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.tbToolbar = null;
    target.rvAate = null;
  }
}
