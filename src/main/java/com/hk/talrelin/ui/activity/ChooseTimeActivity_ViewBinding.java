/*
 * Wires ChooseTimeActivity to its layout. The constructor looks up each view by id and stores it
 * in the activity's fields. It attaches click listeners that all forward to the activity's single
 * onViewClicked(View), which must tell the buttons apart by the view it receives. The six
 * clickable views are also kept in this object's own fields so unbind can detach their listeners.
 * unbind may run only once; after it, the activity's view fields are null.
 */
package com.hk.talrelin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hk.talrelin.widget.WheelPicker;
import com.hk.talrelin_union.R;

public class ChooseTimeActivity_ViewBinding implements Unbinder {
  private ChooseTimeActivity target;

  /**
   * Each viewActBtn* field holds a clicked view only so unbind can remove its listener. These are
   * separate from the activity's fields, which unbind nulls first.
   */
  private View viewActBtnMonth;

  private View viewActBtnDay;

  private View viewActBtnDiy;

  private View viewActBtnEndTime;

  private View viewActBtnStartTime;

  private View viewActBtnEnter;

  public ChooseTimeActivity_ViewBinding(ChooseTimeActivity target) {
    // Uses the window's decor view as the lookup root. The activity's content view must already be
    // set before this constructor runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseTimeActivity_ViewBinding(final ChooseTimeActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar id is resolved through the imported R class, while every other id is qualified
    // with com.hk.talrelin.R. A lookup that finds no view with the id throws an exception naming
    // the field from the description string.
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    // findRequiredView followed by castView lets one lookup serve both the field assignment and
    // the listener. castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_act_btn_month, "field 'tvActBtnMonth' and method 'onViewClicked'");
    target.tvActBtnMonth = Utils.castView(view, com.hk.talrelin.R.id.tv_act_btn_month, "field 'tvActBtnMonth'", TextView.class);
    viewActBtnMonth = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_act_btn_day, "field 'tvActBtnDay' and method 'onViewClicked'");
    target.tvActBtnDay = Utils.castView(view, com.hk.talrelin.R.id.tv_act_btn_day, "field 'tvActBtnDay'", TextView.class);
    viewActBtnDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_act_btn_diy, "field 'tvActBtnDiy' and method 'onViewClicked'");
    target.tvActBtnDiy = Utils.castView(view, com.hk.talrelin.R.id.tv_act_btn_diy, "field 'tvActBtnDiy'", TextView.class);
    viewActBtnDiy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups attach no listener: the month-mode label, its two wheels and their container.
    // The day and custom blocks below follow the same pattern with three and six wheels.
    target.tvActMTime = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_act_m_time, "field 'tvActMTime'", TextView.class);
    target.wpActMYear = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_m_year, "field 'wpActMYear'", WheelPicker.class);
    target.wpActMMonth = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_m_month, "field 'wpActMMonth'", WheelPicker.class);
    target.llActMonth = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_act_month, "field 'llActMonth'", LinearLayout.class);
    target.tvActDTime = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_act_d_time, "field 'tvActDTime'", TextView.class);
    target.wpActDYear = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_d_year, "field 'wpActDYear'", WheelPicker.class);
    target.wpActDMonth = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_d_month, "field 'wpActDMonth'", WheelPicker.class);
    target.wpActDDay = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_d_day, "field 'wpActDDay'", WheelPicker.class);
    target.llActDay = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_act_day, "field 'llActDay'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_act_btn_start_time, "field 'llActBtnStartTime' and method 'onViewClicked'");
    target.llActBtnStartTime = Utils.castView(view, com.hk.talrelin.R.id.ll_act_btn_start_time, "field 'llActBtnStartTime'", LinearLayout.class);
    viewActBtnStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActStartTime = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_act_start_time, "field 'tvActStartTime'", TextView.class);
    // The start and end underline views are bound as plain View, so no cast or type check is
    // applied to them.
    target.lineActStartTime = Utils.findRequiredView(source, com.hk.talrelin.R.id.line_act_start_time, "field 'lineActStartTime'");
    target.tvActEndTime = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.tv_act_end_time, "field 'tvActEndTime'", TextView.class);
    target.lineActEndTime = Utils.findRequiredView(source, com.hk.talrelin.R.id.line_act_end_time, "field 'lineActEndTime'");
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.ll_act_btn_end_time, "field 'llActBtnEndTime' and method 'onViewClicked'");
    target.llActBtnEndTime = Utils.castView(view, com.hk.talrelin.R.id.ll_act_btn_end_time, "field 'llActBtnEndTime'", LinearLayout.class);
    viewActBtnEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wpActDiyYear = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_diy_year, "field 'wpActDiyYear'", WheelPicker.class);
    target.wpActDiyMonth = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_diy_month, "field 'wpActDiyMonth'", WheelPicker.class);
    target.wpActDiyDay = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_diy_day, "field 'wpActDiyDay'", WheelPicker.class);
    target.wpActDiyHour = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_diy_hour, "field 'wpActDiyHour'", WheelPicker.class);
    target.wpActDiyMinutes = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_diy_minutes, "field 'wpActDiyMinutes'", WheelPicker.class);
    target.wpActDiySecond = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.wp_act_diy_second, "field 'wpActDiySecond'", WheelPicker.class);
    target.llActDiy = Utils.findRequiredViewAsType(source, com.hk.talrelin.R.id.ll_act_diy, "field 'llActDiy'", LinearLayout.class);
    // The enter button has no field in the activity. It is looked up only to attach the listener,
    // and viewActBtnEnter keeps it so unbind can detach that listener.
    view = Utils.findRequiredView(source, com.hk.talrelin.R.id.tv_act_btn_enter, "method 'onViewClicked'");
    viewActBtnEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseTimeActivity target = this.target;
    // A second call throws here because the first call cleared target, so unbind cannot be
    // repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.tbToolbar = null;
    target.tvActBtnMonth = null;
    target.tvActBtnDay = null;
    target.tvActBtnDiy = null;
    target.tvActMTime = null;
    target.wpActMYear = null;
    target.wpActMMonth = null;
    target.llActMonth = null;
    target.tvActDTime = null;
    target.wpActDYear = null;
    target.wpActDMonth = null;
    target.wpActDDay = null;
    target.llActDay = null;
    target.llActBtnStartTime = null;
    target.tvActStartTime = null;
    target.lineActStartTime = null;
    target.tvActEndTime = null;
    target.lineActEndTime = null;
    target.llActBtnEndTime = null;
    target.wpActDiyYear = null;
    target.wpActDiyMonth = null;
    target.wpActDiyDay = null;
    target.wpActDiyHour = null;
    target.wpActDiyMinutes = null;
    target.wpActDiySecond = null;
    target.llActDiy = null;

    // Detaching each listener removes the anonymous listener's reference to the activity. These
    // calls rely on the constructor having set every viewActBtn* field.
    viewActBtnMonth.setOnClickListener(null);
    viewActBtnMonth = null;
    viewActBtnDay.setOnClickListener(null);
    viewActBtnDay = null;
    viewActBtnDiy.setOnClickListener(null);
    viewActBtnDiy = null;
    viewActBtnStartTime.setOnClickListener(null);
    viewActBtnStartTime = null;
    viewActBtnEndTime.setOnClickListener(null);
    viewActBtnEndTime = null;
    viewActBtnEnter.setOnClickListener(null);
    viewActBtnEnter = null;
  }
}
