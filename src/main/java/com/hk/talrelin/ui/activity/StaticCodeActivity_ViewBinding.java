/*
 * Fills the static-code screen's toolbar, QR image, remark field and remark row from the window's
 * views. Taps on the save button go to the activity's onClick, which runs the permission check and
 * the image save. unbind nulls those fields, detaches the save listener, and throws on a repeated
 * call.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class StaticCodeActivity_ViewBinding implements Unbinder {
  private StaticCodeActivity target;

  /**
   * Holds the save button only so its listener can be removed in unbind; the activity has no field
   * for it.
   */
  private View saveView;

  public StaticCodeActivity_ViewBinding(StaticCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StaticCodeActivity_ViewBinding(final StaticCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.ivQr = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ivQr, "field 'ivQr'", ImageView.class);
    target.etAscRemark = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_asc_remark, "field 'etAscRemark'", EditText.class);
    target.llAscRemark = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_asc_remark, "field 'llAscRemark'", LinearLayout.class);
    // Looked up without a cast because the view is used only as a click source.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_asc_btn_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    StaticCodeActivity target = this.target;
    // Clearing target after the null check makes unbind one-shot: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.ivQr = null;
    target.etAscRemark = null;
    target.llAscRemark = null;

    // Detaching the listener drops its reference to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
