/*
 * Connects BasicInfoActiity's annotated fields to the views of its window: a constructor looks up
 * each id and stores the typed view in the matching field, and unbind sets all thirteen fields
 * back to null. An instance holds the activity until unbind, which may succeed only once.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class BasicInfoActiity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value also marks that the bindings were already released.
   */
  private BasicInfoActiity target;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity when this runs, or the required lookups fail.
   */
  public BasicInfoActiity_ViewBinding(BasicInfoActiity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasicInfoActiity_ViewBinding(BasicInfoActiity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view is not of the
    // given class; the quoted field name only labels that error message.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.tvAbiFullName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_full_name, "field 'tvAbiFullName'", TextView.class);
    target.tvAbiServicePhone = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_service_phone, "field 'tvAbiServicePhone'", TextView.class);
    target.tvAbiRealAddress = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_real_address, "field 'tvAbiRealAddress'", TextView.class);
    target.tvAbiShortName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_short_name, "field 'tvAbiShortName'", TextView.class);
    target.tvAbiContactName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_contact_name, "field 'tvAbiContactName'", TextView.class);
    target.tvAbiContactDuties = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_contact_duties, "field 'tvAbiContactDuties'", TextView.class);
    target.tvAbiContactPhone = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_contact_phone, "field 'tvAbiContactPhone'", TextView.class);
    target.tvAbiContactEmail = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_contact_email, "field 'tvAbiContactEmail'", TextView.class);
    target.tvAbiBankAccountName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_bank_account_name, "field 'tvAbiBankAccountName'", TextView.class);
    target.tvAbiBankName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_bank_name, "field 'tvAbiBankName'", TextView.class);
    target.tvAbiBankBranchName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_bank_branch_name, "field 'tvAbiBankBranchName'", TextView.class);
    target.tvAbiBankAccountNo = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abi_bank_account_no, "field 'tvAbiBankAccountNo'", TextView.class);
  }

  @Override
  public void unbind() {
    BasicInfoActiity target = this.target;
    // A second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer keeps the
    // activity reachable.
    this.target = null;

    target.tbToolbar = null;
    target.tvAbiFullName = null;
    target.tvAbiServicePhone = null;
    target.tvAbiRealAddress = null;
    target.tvAbiShortName = null;
    target.tvAbiContactName = null;
    target.tvAbiContactDuties = null;
    target.tvAbiContactPhone = null;
    target.tvAbiContactEmail = null;
    target.tvAbiBankAccountName = null;
    target.tvAbiBankName = null;
    target.tvAbiBankBranchName = null;
    target.tvAbiBankAccountNo = null;
  }
}
