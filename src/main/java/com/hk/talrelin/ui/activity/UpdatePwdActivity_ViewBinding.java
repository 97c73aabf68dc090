/*
 * Looks up the toolbar and the three password inputs for UpdatePwdActivity under a source view,
 * and sends taps on the enter button to the activity's onViewClicked. The constructor fills the
 * activity's fields and keeps the button. unbind may then run once, clearing those fields and
 * detaching the listener.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin_union.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeat call is detected.
   */
  private UpdatePwdActivity target;

  /**
   * Kept only so unbind can detach the listener from the same view.
   */
  private View tvAupBtnEnter;

  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in the message.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.etAupOldPwd = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_aup_old_pwd, "field 'etAupOldPwd'", EditText.class);
    target.etAupNewPwd = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_aup_new_pwd, "field 'etAupNewPwd'", EditText.class);
    target.etAupRepeatPwd = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.et_aup_repeat_pwd, "field 'etAupRepeatPwd'", EditText.class);
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_aup_btn_enter, "method 'onViewClicked'");
    tvAupBtnEnter = view;
    // The debouncing listener suppresses repeat taps in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePwdActivity target = this.target;
    // A second call fails here rather than touching the already-nulled button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.etAupOldPwd = null;
    target.etAupNewPwd = null;
    target.etAupRepeatPwd = null;

    tvAupBtnEnter.setOnClickListener(null);
    tvAupBtnEnter = null;
  }
}
