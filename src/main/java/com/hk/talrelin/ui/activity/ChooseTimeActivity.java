/*
 * Lets the user pick a time span in one of three modes: a whole month, a single day, or a custom
 * start and end second. Each mode has its own wheel pickers and its own fields, filled from the
 * current date in onCreate. The wheel listeners copy each selected value into those fields and
 * rebuild the matching display text. The tab clicks switch the visible panel and typePosition. The
 * confirm button turns the display text of the active mode into start and end strings, returns
 * them in a result Intent and finishes.
 */
package com.hk.talrelin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.hk.talrelin.R;
import com.hk.talrelin.app.BaseActivity;
import com.hk.talrelin.util.DateUtils;
import com.hk.talrelin.util.ToastUtils;
import com.hk.talrelin.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseTimeActivity extends BaseActivity {

    @BindView(R.id.tv_act_btn_month)
    TextView tvActBtnMonth;
    @BindView(R.id.tv_act_m_time)
    TextView tvActMTime;
    @BindView(R.id.wp_act_m_year)
    WheelPicker<Integer> wpActMYear;
    @BindView(R.id.wp_act_m_month)
    WheelPicker<Integer> wpActMMonth;
    @BindView(R.id.ll_act_month)
    LinearLayout llActMonth;
    @BindView(R.id.tv_act_btn_day)
    TextView tvActBtnDay;
    @BindView(R.id.tv_act_d_time)
    TextView tvActDTime;
    @BindView(R.id.wp_act_d_year)
    WheelPicker<Integer> wpActDYear;
    @BindView(R.id.wp_act_d_month)
    WheelPicker<Integer> wpActDMonth;
    @BindView(R.id.wp_act_d_day)
    WheelPicker<Integer> wpActDDay;
    @BindView(R.id.ll_act_day)
    LinearLayout llActDay;
    @BindView(R.id.tv_act_btn_diy)
    TextView tvActBtnDiy;
    @BindView(R.id.ll_act_btn_start_time)
    LinearLayout llActBtnStartTime;
    @BindView(R.id.tv_act_start_time)
    TextView tvActStartTime;
    @BindView(R.id.line_act_start_time)
    View lineActStartTime;
    @BindView(R.id.ll_act_btn_end_time)
    LinearLayout llActBtnEndTime;
    @BindView(R.id.tv_act_end_time)
    TextView tvActEndTime;
    @BindView(R.id.line_act_end_time)
    View lineActEndTime;
    @BindView(R.id.wp_act_diy_year)
    WheelPicker<Integer> wpActDiyYear;
    @BindView(R.id.wp_act_diy_month)
    WheelPicker<Integer> wpActDiyMonth;
    @BindView(R.id.wp_act_diy_day)
    WheelPicker<Integer> wpActDiyDay;
    @BindView(R.id.wp_act_diy_hour)
    WheelPicker<Integer> wpActDiyHour;
    @BindView(R.id.wp_act_diy_minutes)
    WheelPicker<Integer> wpActDiyMinutes;
    @BindView(R.id.wp_act_diy_second)
    WheelPicker<Integer> wpActDiySecond;
    @BindView(R.id.ll_act_diy)
    LinearLayout llActDiy;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;

    private int typePosition = 0;// 0月 1日 2自定义时间
    /**
     * Year and month shown in month mode, kept in step with the month wheels by their listeners
     * and read again when the month's end day is worked out.
     */
    private int monthYear, monthMonth;
    /**
     * Current day-mode date. dayDay is kept across month and year changes so the same day number
     * can be re-selected when it still exists.
     */
    private int dayYear, dayMonth, dayDay;
    /**
     * One shared value for custom mode. The start and end labels are both written from these six
     * fields, whichever of them is focused.
     */
    private int diyYear, diyMonth, diyDay, diyHour, diyMinutes, diySecond;
    /**
     * Day lists currently loaded into the day wheel of day mode and custom mode. They are rebuilt
     * whenever the year or month changes.
     */
    private List<Integer> dayDays, diyDays;
    /**
     * Label that custom-mode wheel changes are written into. It stays null until the custom tab or
     * a start/end row is tapped, and the listeners skip writing while it is null.
     */
    private TextView focusView;
    public static final int CHOOSE_TIME_REQUEST_CODE = 10000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar and every wheel are set up from bound fields, so this must come after the
        // superclass setup.
        super.onCreate(savedInstanceState);
        tbToolbar.setTitle("选择时间");
        setSupportActionBar(tbToolbar);
        initMonth();
        initDay();
        initDiy();
    }

    /**
     * Fills the month-mode wheels with years 1900 to 2099 and months 1 to 12, selects the current
     * year and month, and writes the "yyyy-MM" label, for example "2024-03".
     */
    private void initMonth() {
        monthYear = DateUtils.getYearOfDate(new Date());
        monthMonth = DateUtils.getMonthOfDate(new Date());
        tvActMTime.setText(monthYear + "-" + getDoubleStr(monthMonth));
        List<Integer> years = new ArrayList<>();
        for (int i = 1900; i < 2100; i++) {
            years.add(i);
        }
        List<Integer> months = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            months.add(i);
        }
        // indexOf returns -1 when a value is not in the list, for example a current year outside
        // 1900 to 2099.
        int yearPosition = years.indexOf(monthYear);
        int monthPosition = months.indexOf(monthMonth);
        wpActMYear.setDataList(years);
        wpActMMonth.setDataList(months);
        wpActMYear.setCurrentPosition(yearPosition);
        wpActMMonth.setCurrentPosition(monthPosition);
        // The label is built from item because monthYear is only updated after the text is set.
        wpActMYear.setOnWheelChangeListener((item, position) -> {
            tvActMTime.setText(item + "-" + getDoubleStr(monthMonth));
            monthYear = item;
        });
        wpActMMonth.setOnWheelChangeListener((item, position) -> {
            monthMonth = item;
            tvActMTime.setText(monthYear + "-" + getDoubleStr(monthMonth));
        });
    }

    /**
     * Pads single-digit numbers to two characters: 7 becomes "07", 0 becomes "00" and 12 stays
     * "12". Used for every month, day, hour, minute and second in the labels.
     */
    private String getDoubleStr(int num) {
        return num > 9 ? num + "" : "0" + num;
    }

    /**
     * Same as month mode with a third wheel whose length depends on the selected year and month.
     * The label has the form "yyyy-MM-dd".
     */
    private void initDay() {
        dayYear = DateUtils.getYearOfDate(new Date());
        dayMonth = DateUtils.getMonthOfDate(new Date());
        dayDay = DateUtils.getDayOfDate(new Date());
        tvActDTime.setText(dayYear + "-" + getDoubleStr(dayMonth) + "-" + getDoubleStr(dayDay));
        List<Integer> years = new ArrayList<>();
        for (int i = 1900; i < 2100; i++) {
            years.add(i);
        }
        List<Integer> months = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            months.add(i);
        }
        wpActDYear.setDataList(years);
        wpActDMonth.setDataList(months);
        wpActDYear.setCurrentPosition(years.indexOf(dayYear), false);
        wpActDMonth.setCurrentPosition(months.indexOf(dayMonth), false);
        // The day wheel can only be filled once year and month are known, because getDayList gives
        // 28 to 31 entries from them.
        dayDays = getDayList(dayYear, dayMonth);
        wpActDDay.setDataList(dayDays);
        wpActDDay.setCurrentPosition(dayDays.indexOf(dayDay));
        // Changing the year can change February's length, so the day list is rebuilt. If the kept
        // dayDay no longer exists, the wheel moves to the last entry. Example: day 29, moving from
        // 2024 to 2023 with month 2, gives 28 entries, indexOf is -1, and position 27 (day 28) is
        // selected.
        wpActDYear.setOnWheelChangeListener((item, position) -> {
            dayYear = item;
            dayDays = getDayList(dayYear, dayMonth);
            wpActDDay.setDataList(dayDays);
            wpActDDay.setCurrentPosition(dayDays.indexOf(dayDay) == -1 ? dayDays.size() - 1 : dayDays.indexOf(dayDay));
            tvActDTime.setText(dayYear + "-" + getDoubleStr(dayMonth) + "-" + getDoubleStr(dayDay));
        });
        // Same rebuild as the year listener, triggered by a month change. Example: day 31 in
        // January, switching to April, gives 30 entries and selects position 29.
        wpActDMonth.setOnWheelChangeListener((item, position) -> {
            dayMonth = item;
            dayDays = getDayList(dayYear, dayMonth);
            wpActDDay.setDataList(dayDays);
            wpActDDay.setCurrentPosition(dayDays.indexOf(dayDay) == -1 ? dayDays.size() - 1 : dayDays.indexOf(dayDay));
            tvActDTime.setText(dayYear + "-" + getDoubleStr(dayMonth) + "-" + getDoubleStr(dayDay));
        });
        // A day change needs no list rebuild, only the stored value and the label.
        wpActDDay.setOnWheelChangeListener((item, position) -> {
            dayDay = item;
            tvActDTime.setText(dayYear + "-" + getDoubleStr(dayMonth) + "-" + getDoubleStr(dayDay));
        });

    }

    /**
     * Sets up the six custom-mode wheels from the current date and time. The wheels only ever
     * write into focusView, never into both labels at once.
     */
    private void initDiy() {
        diyYear = DateUtils.getYearOfDate(new Date());
        diyMonth = DateUtils.getMonthOfDate(new Date());
        diyDay = DateUtils.getDayOfDate(new Date());
        diyHour = DateUtils.getHourOfDate(new Date());
        diyMinutes = DateUtils.getMinutesOfDate(new Date());
        diySecond = DateUtils.getSecondOfDate(new Date());
        // Ranges are years 1900 to 2099, months 1 to 12, hours 0 to 23, and minutes and seconds 0
        // to 59. Each value equals its own index except for years and months.
        List<Integer> years = new ArrayList<>();
        for (int i = 1900; i < 2100; i++) {
            years.add(i);
        }
        List<Integer> months = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            months.add(i);
        }
        List<Integer> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(i);
        }
        List<Integer> minuteses = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            minuteses.add(i);
        }
        List<Integer> seconds = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            seconds.add(i);
        }
        wpActDiyYear.setDataList(years);
        wpActDiyMonth.setDataList(months);
        wpActDiyHour.setDataList(hours);
        wpActDiyMinutes.setDataList(minuteses);
        wpActDiySecond.setDataList(seconds);
        wpActDiyHour.setCurrentPosition(hours.indexOf(diyHour), false);
        wpActDiyMinutes.setCurrentPosition(minuteses.indexOf(diyMinutes), false);
        wpActDiySecond.setCurrentPosition(seconds.indexOf(diySecond), false);
        wpActDiyYear.setCurrentPosition(years.indexOf(diyYear), false);
        wpActDiyMonth.setCurrentPosition(months.indexOf(diyMonth), false);
        // As in day mode, the day list depends on year and month, so it is built after those two
        // are selected.
        diyDays = getDayList(diyYear, diyMonth);
        wpActDiyDay.setDataList(diyDays);
        wpActDiyDay.setCurrentPosition(diyDays.indexOf(diyDay));
        // Rebuilds the custom day list just as the day-mode year listener does, then writes the
        // full "yyyy-MM-dd HH:mm:ss" string into the focused label.
        wpActDiyYear.setOnWheelChangeListener((item, position) -> {
            diyYear = item;
            diyDays = getDayList(diyYear, diyMonth);
            wpActDiyDay.setDataList(diyDays);
            wpActDiyDay.setCurrentPosition(diyDays.indexOf(diyDay) == -1 ? diyDays.size() - 1 : diyDays.indexOf(diyDay));
            // Every custom listener writes all six fields, not only the one that changed. Moving
            // any single wheel therefore writes the whole current combination into the focused
            // label.
            if (focusView != null) {
                focusView.setText(diyYear + "-" + getDoubleStr(diyMonth) + "-" + getDoubleStr(diyDay)
                        + " " + getDoubleStr(diyHour)
                        + ":" + getDoubleStr(diyMinutes)
                        + ":" + getDoubleStr(diySecond));
            }
        });
        wpActDiyMonth.setOnWheelChangeListener((item, position) -> {
            diyMonth = item;
            diyDays = getDayList(diyYear, diyMonth);
            wpActDiyDay.setDataList(diyDays);
            wpActDiyDay.setCurrentPosition(diyDays.indexOf(diyDay) == -1 ? diyDays.size() - 1 : diyDays.indexOf(diyDay));
            if (focusView != null) {
                focusView.setText(diyYear + "-" + getDoubleStr(diyMonth) + "-" + getDoubleStr(diyDay)
                        + " " + getDoubleStr(diyHour)
                        + ":" + getDoubleStr(diyMinutes)
                        + ":" + getDoubleStr(diySecond));
            }
        });
        // The day, hour, minute and second listeners only store their value and refresh the
        // focused label. None of them touches the day list.
        wpActDiyDay.setOnWheelChangeListener((item, position) -> {
            diyDay = item;
            if (focusView != null) {
                focusView.setText(diyYear + "-" + getDoubleStr(diyMonth) + "-" + getDoubleStr(diyDay)
                        + " " + getDoubleStr(diyHour)
                        + ":" + getDoubleStr(diyMinutes)
                        + ":" + getDoubleStr(diySecond));
            }
        });
        wpActDiyHour.setOnWheelChangeListener((item, position) -> {
            diyHour = item;
            if (focusView != null) {
                focusView.setText(diyYear + "-" + getDoubleStr(diyMonth) + "-" + getDoubleStr(diyDay)
                        + " " + getDoubleStr(diyHour)
                        + ":" + getDoubleStr(diyMinutes)
                        + ":" + getDoubleStr(diySecond));
            }
        });
        wpActDiyMinutes.setOnWheelChangeListener((item, position) -> {
            diyMinutes = item;
            if (focusView != null) {
                focusView.setText(diyYear + "-" + getDoubleStr(diyMonth) + "-" + getDoubleStr(diyDay)
                        + " " + getDoubleStr(diyHour)
                        + ":" + getDoubleStr(diyMinutes)
                        + ":" + getDoubleStr(diySecond));
            }
        });
        wpActDiySecond.setOnWheelChangeListener((item, position) -> {
            diySecond = item;
            if (focusView != null) {
                focusView.setText(diyYear + "-" + getDoubleStr(diyMonth) + "-" + getDoubleStr(diyDay)
                        + " " + getDoubleStr(diyHour)
                        + ":" + getDoubleStr(diyMinutes)
                        + ":" + getDoubleStr(diySecond));
            }
        });
    }

    /**
     * Handles the three mode tabs, the two custom-mode field rows and the confirm button in one
     * switch on the clicked view's id.
     */
    @OnClick({R.id.tv_act_btn_month, R.id.tv_act_btn_day, R.id.tv_act_btn_diy, R.id.ll_act_btn_start_time, R.id.ll_act_btn_end_time, R.id.tv_act_btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_act_btn_month:
                typePosition = 0;
                llActMonth.setVisibility(View.VISIBLE);
                llActDay.setVisibility(View.GONE);
                llActDiy.setVisibility(View.GONE);
                // The arguments are in the order month, day, custom: the selected drawable and
                // white text go to the chosen tab, grey to the others.
                changeSelect(R.drawable.shape_choose_time_selected, R.drawable.shape_choose_time_unselected, R.drawable.shape_choose_time_unselected,
                        "#FFFFFF", "#8E8E8E", "#8E8E8E");
                break;
            case R.id.tv_act_btn_day:
                typePosition = 1;
                llActMonth.setVisibility(View.GONE);
                llActDay.setVisibility(View.VISIBLE);
                llActDiy.setVisibility(View.GONE);
                changeSelect(R.drawable.shape_choose_time_unselected, R.drawable.shape_choose_time_selected, R.drawable.shape_choose_time_unselected,
                        "#8E8E8E", "#FFFFFF", "#8E8E8E");
                break;
            // Opening custom mode always focuses the start field, so the next wheel change fills
            // the start time.
            case R.id.tv_act_btn_diy:
                typePosition = 2;
                llActMonth.setVisibility(View.GONE);
                llActDay.setVisibility(View.GONE);
                llActDiy.setVisibility(View.VISIBLE);
                changeSelect(R.drawable.shape_choose_time_unselected, R.drawable.shape_choose_time_unselected, R.drawable.shape_choose_time_selected,
                        "#8E8E8E", "#8E8E8E", "#FFFFFF");
                // The focused field and its underline get the highlight colour and the other field
                // gets the dim colour. The same pattern is repeated for the start and end rows
                // below.
                focusView = tvActStartTime;
                tvActStartTime.setTextColor(Color.parseColor("#F4C866"));
                lineActStartTime.setBackgroundColor(Color.parseColor("#F4C866"));
                tvActEndTime.setTextColor(Color.parseColor("#444444"));
                lineActEndTime.setBackgroundColor(Color.parseColor("#444444"));
                break;
            // Changing focus does not copy the wheel values into the newly focused label. It only
            // redirects later wheel changes.
            case R.id.ll_act_btn_start_time:
                focusView = tvActStartTime;
                tvActStartTime.setTextColor(Color.parseColor("#F4C866"));
                lineActStartTime.setBackgroundColor(Color.parseColor("#F4C866"));
                tvActEndTime.setTextColor(Color.parseColor("#444444"));
                lineActEndTime.setBackgroundColor(Color.parseColor("#444444"));
                break;
            case R.id.ll_act_btn_end_time:
                focusView = tvActEndTime;
                tvActEndTime.setTextColor(Color.parseColor("#F4C866"));
                lineActEndTime.setBackgroundColor(Color.parseColor("#F4C866"));
                tvActStartTime.setTextColor(Color.parseColor("#444444"));
                lineActStartTime.setBackgroundColor(Color.parseColor("#444444"));
                break;
            // Only one of the three typePosition branches below applies. Custom mode may return
            // early with a toast and no result.
            case R.id.tv_act_btn_enter:
                Intent intent = new Intent();
                if (typePosition == 2) {
                    String startTime = tvActStartTime.getText().toString().trim();
                    String endTime = tvActEndTime.getText().toString().trim();
                    // Either custom label can still be empty if no wheel was moved while it had
                    // focus. A toast asks the user to pick the start or the end date.
                    if (TextUtils.isEmpty(startTime)) {
                        ToastUtils.getInstance().showShortToast("请选择开始日期");
                        return;
                    }
                    if (TextUtils.isEmpty(endTime)) {
                        ToastUtils.getInstance().showShortToast("请选择结束日期");
                        return;
                    }
                    // Both labels hold the "yyyy-MM-dd HH:mm:ss" text built by the custom
                    // listeners and are parsed back with DateUtils.DATE_TIME_FORMAT to compare
                    // them.
                    Date dateTime1 = DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT);
                    Date dateTime2 = DateUtils.stringToDate(endTime, DateUtils.DATE_TIME_FORMAT);
                    // Only a start strictly later than the end is rejected. Equal start and end
                    // times are accepted.
                    if (dateTime1.getTime() > dateTime2.getTime()) {
                        ToastUtils.getInstance().showShortToast("开始时间不能晚于结束时间");
                        return;
                    }
                    // showTime joins the two strings with the character 至 between them, and
                    // dateType "custom" marks this mode for the receiver.
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("showTime", startTime + "至" + endTime);
                    intent.putExtra("dateType", "custom");
                }
                if (typePosition == 0) {
                    // A month covers its first day from midnight. For example, "2024-03" gives
                    // "2024-03-01 00:00:00".
                    intent.putExtra("startTime", tvActMTime.getText().toString().trim() + "-01" + " " + "00:00:00");
                    // The last day comes from DateUtils.getDayNum for the stored monthYear and
                    // monthMonth. It is appended without padding and followed by " 23:59:59".
                    intent.putExtra("endTime", tvActMTime.getText().toString().trim() + "-" + DateUtils.getDayNum(monthYear, monthMonth) + " " + "23:59:59");
                    intent.putExtra("showTime", tvActMTime.getText().toString().trim());
                    intent.putExtra("dateType", "month");
                }
                // A day covers 00:00:00 to 23:59:59. For example, "2024-03-05" gives "2024-03-05
                // 00:00:00" and "2024-03-05 23:59:59".
                if (typePosition == 1) {
                    intent.putExtra("startTime", tvActDTime.getText().toString().trim() + " " + "00:00:00");
                    intent.putExtra("endTime", tvActDTime.getText().toString().trim() + " " + "23:59:59");
                    intent.putExtra("showTime", tvActDTime.getText().toString().trim());
                    intent.putExtra("dateType", "day");
                }
                // timeType repeats the mode as 0, 1 or 2, alongside the dateType string.
                intent.putExtra("timeType", typePosition);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Applies one background drawable and one text colour to each of the three tab labels. The
     * first three arguments are drawable resource ids and the last three are colour strings that
     * Color.parseColor accepts.
     */
    private void changeSelect(int month, int day, int diy, String monthStr, String dayStr, String diyStr) {
        tvActBtnMonth.setBackground(getResources().getDrawable(month));
        tvActBtnDay.setBackground(getResources().getDrawable(day));
        tvActBtnDiy.setBackground(getResources().getDrawable(diy));
        tvActBtnMonth.setTextColor(Color.parseColor(monthStr));
        tvActBtnDay.setTextColor(Color.parseColor(dayStr));
        tvActBtnDiy.setTextColor(Color.parseColor(diyStr));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 判断是否点击的是返回箭头
        if (item.getItemId() == android.R.id.home) {
            // Leaving through the toolbar's home arrow finishes without calling setResult, so the
            // caller gets Android's default canceled result and no extras.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the day numbers 1 to n for the given month, where n is 28 to 31.
     */
    private List<Integer> getDayList(int year, int month) {
        List<Integer> days = new ArrayList<>();
        int dayNum = 0;
        // A month outside 1 to 12 matches no case, so dayNum stays 0 and an empty list is
        // returned.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayNum = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayNum = 30;
                break;
            case 2:
                // Gregorian leap-year rule: 2024 gives 29, 1900 gives 28 (divisible by 100 but not
                // by 400), and 2000 gives 29 (divisible by 400).
                dayNum = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
                break;
        }
        for (int i = 1; i <= dayNum; i++) {
            days.add(i);
        }
        return days;
    }
}
