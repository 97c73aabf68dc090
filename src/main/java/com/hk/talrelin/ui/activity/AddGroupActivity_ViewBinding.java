/*
 * Wires AddGroupActivity to its layout. The constructor fills the three view fields and attaches
 * debounced listeners, keeping the two clickable views so unbind can detach them. unbind clears
 * everything and may run only once.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

/**
 * Binds AddGroupActivity's toolbar, name field and leader text, and sends the leader row and the
 * save button to onViewClicked(View).
 */
public class AddGroupActivity_ViewBinding implements Unbinder {
  private AddGroupActivity target;

  private View llAagBtnLeader;

  private View tvAagBtnEnter;

  public AddGroupActivity_ViewBinding(AddGroupActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddGroupActivity_ViewBinding(final AddGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.etAagGroupName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_aag_group_name, "field 'etAagGroupName'", EditText.class);
    target.tvAagLeaderName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_aag_leader_name, "field 'tvAagLeaderName'", TextView.class);
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_aag_btn_leader, "method 'onViewClicked'");
    llAagBtnLeader = view;
    // Both listeners forward to the same onViewClicked, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_aag_btn_enter, "method 'onViewClicked'");
    tvAagBtnEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddGroupActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.etAagGroupName = null;
    target.tvAagLeaderName = null;

    // Removing the listeners drops the references to the activity that the views hold.
    llAagBtnLeader.setOnClickListener(null);
    llAagBtnLeader = null;
    tvAagBtnEnter.setOnClickListener(null);
    tvAagBtnEnter = null;
  }
}
