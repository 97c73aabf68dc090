/*
 * Connects StoreInfoActivity's annotated fields to views found under a root view and routes clicks
 * on the toolbar edit icon to onViewClicked. The one-argument constructor uses the activity's
 * window decor view as that root. Every lookup is required, so a missing id or a view of the wrong
 * type throws, and the message names the field. unbind nulls every field and removes the click
 * listener; a second call throws IllegalStateException.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class StoreInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it also serves as the "already unbound" marker.
   */
  private StoreInfoActivity target;

  /**
   * Kept apart from the activity field so unbind can still remove the listener after it has nulled
   * that field.
   */
  private View ivToolbarRightBtnView;

  @UiThread
  public StoreInfoActivity_ViewBinding(StoreInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreInfoActivity_ViewBinding(final StoreInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    target.tvAsiStoreName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_name, "field 'tvAsiStoreName'", TextView.class);
    target.tvAsiStoreArea = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_area, "field 'tvAsiStoreArea'", TextView.class);
    target.tvAsiStoreAddres = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_addres, "field 'tvAsiStoreAddres'", TextView.class);
    target.tvAsiStoreLeader = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_leader, "field 'tvAsiStoreLeader'", TextView.class);
    target.tvAsiStoreGroup = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_group, "field 'tvAsiStoreGroup'", TextView.class);
    target.tvAsiStoreStaffNum = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_staff_num, "field 'tvAsiStoreStaffNum'", TextView.class);
    target.tvAsiStoreCreateAt = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_create_at, "field 'tvAsiStoreCreateAt'", TextView.class);
    target.tvAsiStoreStatus = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_status, "field 'tvAsiStoreStatus'", TextView.class);
    // The same view is both a field and a click source, so it is fetched untyped and then cast.
    // The description names both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_right_btn, "field 'ivToolbarRightBtn' and method 'onViewClicked'");
    target.ivToolbarRightBtn = Utils.castView(view, R.id.iv_toolbar_right_btn, "field 'ivToolbarRightBtn'", ImageView.class);
    ivToolbarRightBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the edit screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.fl_toolbar_right = Utils.findRequiredViewAsType(source, R.id.fl_toolbar_right, "field 'fl_toolbar_right'", FrameLayout.class);
    target.tvAsiPhoto = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_photo, "field 'tvAsiPhoto'", TextView.class);
    target.rvAsiPhoto = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.rv_asi_photo, "field 'rvAsiPhoto'", RecyclerView.class);
    target.tvAsiStorePhone = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_phone, "field 'tvAsiStorePhone'", TextView.class);
    target.tvAsiStoreNum = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_asi_store_num, "field 'tvAsiStoreNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the null check above.
    this.target = null;

    target.tbToolbar = null;
    target.llDefault = null;
    target.tvAsiStoreName = null;
    target.tvAsiStoreArea = null;
    target.tvAsiStoreAddres = null;
    target.tvAsiStoreLeader = null;
    target.tvAsiStoreGroup = null;
    target.tvAsiStoreStaffNum = null;
    target.tvAsiStoreCreateAt = null;
    target.tvAsiStoreStatus = null;
    target.ivToolbarRightBtn = null;
    target.fl_toolbar_right = null;
    target.tvAsiPhoto = null;
    target.rvAsiPhoto = null;
    target.tvAsiStorePhone = null;
    target.tvAsiStoreNum = null;

    // Removing the listener lets the view stop referencing the activity through the anonymous
    // listener.
    ivToolbarRightBtnView.setOnClickListener(null);
    ivToolbarRightBtnView = null;
  }
}
