/*
 * Wires the views of a BuildMemberCardActivity layout into the activity's fields and routes clicks
 * on three views to its onViewClicked(View). The constructor looks up each view by id under one
 * root, either the window's decor view or a given source view, and stores it in the matching
 * target field. It also keeps the three clickable views in private fields so that unbind can
 * detach their listeners later. unbind works once after construction: it nulls every target field
 * and listener, and a second call throws.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.FilletLayout;
import com.hk.talrelin.widget.HkLinearLayout;
import com.hk.talrelin.widget.ScrollEditText;
import com.hk.talrelin_union.R;

/** @noinspection ALL*/
public class BuildMemberCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is what marks the bindings as
   * already cleared.
   */
  private BuildMemberCardActivity target;

  /**
   * The three click views are held only so unbind can remove their listeners; none of them is
   * exposed to the activity.
   */
  private View tvAmdErrorView;
  private View flAbmcBtnCardBgView;
  private View tvAbmcBtnCardWelfareView;

  /**
   * Uses the activity's decor view as the root, so a lookup only succeeds once the activity's
   * layout has been set into its window.
   */
  public BuildMemberCardActivity_ViewBinding(BuildMemberCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public BuildMemberCardActivity_ViewBinding(final BuildMemberCardActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw during binding if an id is missing or the view has another type.
    // tb_toolbar is read from the imported R, the rest from com.hk.talrelin.R.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.flAbmcLittleCardColor = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.fl_abmc_little_card_color, "field 'flAbmcLittleCardColor'", FilletLayout.class);
    target.flAmdFillet = Utils.findRequiredViewAsType(source, R.id.fl_amd_fillet, "field 'flAmdFillet'", FilletLayout.class);
    // tv_amd_error is both a field and a click source, so it is found untyped first and then cast;
    // the description string names both uses so a lookup failure reports which member needed it.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_amd_error, "field 'tvAmdError' and method 'onViewClicked'");
    target.tvAmdError = Utils.castView(view, com.hk.talrelin.R.id.tv_amd_error, "field 'tvAmdError'", TextView.class);
    tvAmdErrorView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and all three listeners share this handler, so
        // onViewClicked has to tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.switchAbmcCardStatus = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.switch_abmc_card_status, "field 'switchAbmcCardStatus'", Switch.class);
    target.tvAmdName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_name, "field 'tvAmdName'", TextView.class);
    target.tvAmdPhone = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_phone, "field 'tvAmdPhone'", TextView.class);
    target.tvAmdCardNo = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_amd_card_no, "field 'tvAmdCardNo'", TextView.class);
    // Resource ids are case-sensitive, and this one is spelled with a capital C, so the layout
    // must use the same spelling.
    target.ivAbmcLittleCardColor = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_abmc_little_Card_color, "field 'ivAbmcLittleCardColor'", ImageView.class);
    target.etAbmcCardName = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_abmc_card_name, "field 'etAbmcCardName'", EditText.class);
    target.switchAbmcFace = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.switch_abmc_face, "field 'switchAbmcFace'", Switch.class);
    target.setAbmcDetail = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.set_abmc_detail, "field 'setAbmcDetail'", ScrollEditText.class);
    target.ivLmcCardBg = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.iv_lmc_card_bg, "field 'ivLmcCardBg'", ImageView.class);
    target.rvAbmc = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.rv_abmc, "field 'rvAbmc'", RecyclerView.class);
    target.tvAbmcCardClose = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_abmc_card_close, "field 'tvAbmcCardClose'", TextView.class);
    target.llAbmcCardOpen = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_abmc_card_open, "field 'llAbmcCardOpen'", LinearLayout.class);
    target.hkllAbmc = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.hkll_abmc, "field 'hkllAbmc'", HkLinearLayout.class);
    // fl_abmc_btn_card_bg gets no field in the activity, only a click listener.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.fl_abmc_btn_card_bg, "method 'onViewClicked'");
    flAbmcBtnCardBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_abmc_btn_card_welfare, "method 'onViewClicked'");
    tvAbmcBtnCardWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so any later call to
    // unbind fails the check above instead of clearing twice.
    BuildMemberCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references from this binding, and any code that
    // touches these fields later will see null.
    target.tbToolbar = null;
    target.flAbmcLittleCardColor = null;
    target.flAmdFillet = null;
    target.tvAmdError = null;
    target.switchAbmcCardStatus = null;
    target.tvAmdName = null;
    target.tvAmdPhone = null;
    target.tvAmdCardNo = null;
    target.ivAbmcLittleCardColor = null;
    target.etAbmcCardName = null;
    target.switchAbmcFace = null;
    target.setAbmcDetail = null;
    target.ivLmcCardBg = null;
    target.rvAbmc = null;
    target.tvAbmcCardClose = null;
    target.llAbmcCardOpen = null;
    target.hkllAbmc = null;

    // Removing each listener drops its captured reference to the activity, so a view that outlives
    // unbind no longer keeps the activity reachable.
    tvAmdErrorView.setOnClickListener(null);
    tvAmdErrorView = null;
    flAbmcBtnCardBgView.setOnClickListener(null);
    flAbmcBtnCardBgView = null;
    tvAbmcBtnCardWelfareView.setOnClickListener(null);
    tvAbmcBtnCardWelfareView = null;
  }
}
