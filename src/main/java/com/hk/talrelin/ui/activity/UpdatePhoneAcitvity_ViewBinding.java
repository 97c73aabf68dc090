/*
 * Looks up two required views under a root view and stores them on the activity, and unbind nulls
 * them again so the activity drops its view references.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

/**
 * Binds UpdatePhoneAcitvity's toolbar and the pager that holds its two steps. The buttons inside
 * the pages are wired by the activity itself.
 */
public class UpdatePhoneAcitvity_ViewBinding implements Unbinder {
  private UpdatePhoneAcitvity target;

  public UpdatePhoneAcitvity_ViewBinding(UpdatePhoneAcitvity target) {
    // Lookups search the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneAcitvity_ViewBinding(UpdatePhoneAcitvity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws at once, naming the field in the message.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.vpAup = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.vp_aup, "field 'vpAup'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UpdatePhoneAcitvity target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.vpAup = null;
  }
}
