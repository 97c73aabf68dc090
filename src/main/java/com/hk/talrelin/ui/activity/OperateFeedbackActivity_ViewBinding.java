package com.hk.talrelin.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.R;

/**
 * Only the bottom button is bound; its clicks go to onViewClicked. No view fields are set on
 * OperateFeedbackActivity.
 */
public class OperateFeedbackActivity_ViewBinding implements Unbinder {
  private OperateFeedbackActivity target;

  private View tvAofBtnView;

  public OperateFeedbackActivity_ViewBinding(OperateFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OperateFeedbackActivity_ViewBinding(final OperateFeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_aof_btn, "method 'onViewClicked'");
    tvAofBtnView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the button's reference to the activity.
    tvAofBtnView.setOnClickListener(null);
    tvAofBtnView = null;
  }
}
