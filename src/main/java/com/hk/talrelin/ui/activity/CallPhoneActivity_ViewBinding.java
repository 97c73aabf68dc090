/*
 * Binds a CallPhoneActivity's toolbar and service-phone text into its fields and routes clicks on
 * the phone row to the no-argument onViewClicked(). The toolbar and text lookups are optional, so
 * those fields stay null when the layout lacks the ids. unbind clears the fields and the row's
 * listener, and it throws if called a second time.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

/** @noinspection ALL*/
public final class CallPhoneActivity_ViewBinding implements Unbinder {
  private CallPhoneActivity target;

  private View llAcpPhoneView;

  public CallPhoneActivity_ViewBinding(CallPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallPhoneActivity_ViewBinding(final CallPhoneActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup returns null instead of throwing when the id is absent, so tbToolbar can
    // be null after binding.
    target.tbToolbar = Utils.findOptionalViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvAcpServicePhone = Utils.findOptionalViewAsType(source, com.hk.talrelin.R.id.tv_acp_service_phone, "field 'tvAcpServicePhone'", TextView.class);
    // Unlike the fields above, the phone row is required, and a layout without ll_acp_phone throws
    // here.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_acp_phone, "method 'onViewClicked'");
    // Held only so unbind can remove the row's listener.
    llAcpPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CallPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind fail the null check above.
    this.target = null;

    target.tbToolbar = null;
    target.tvAcpServicePhone = null;

    llAcpPhoneView.setOnClickListener(null);
    llAcpPhoneView = null;
  }
}
