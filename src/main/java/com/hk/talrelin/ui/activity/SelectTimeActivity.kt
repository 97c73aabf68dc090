/*
 * An activity for choosing a time span in one of three modes: a single day, a whole month, or a
 * custom start and end day. Three WheelPicker views for year, month and day are backed by the
 * years, months and days lists, and each wheel listener writes formatted text into the field that
 * matches the mode or currentView. The field clicks in initClicks set currentView, and the
 * RadioGroup sets the mode. The submit button reads those fields back and returns them as intent
 * extras with RESULT_OK, while toolbar navigation returns RESULT_CANCELED.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.exts.dateFormat
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.ToastUtils
import com.hk.talrelin.widget.WheelPicker
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges

import java.util.Date

class SelectTimeActivity : BaseActivity() {

    companion object {
        const val CHOOSE_DATE_REQUEST_CODE = 10002
    }

    override fun getLayoutId(): Int = R.layout.activity_select_time

    /**
     * Backing list for yearPicker; the selected index of the wheel is used as an index into it, so
     * the two must stay the same length and order.
     */
    private val years = mutableListOf<Int>()
    /**
     * The last year, month and day taken from the wheels; every listener builds its output text
     * from all three, so they are seeded in initPickers before any wheel event.
     */
    private var yearSelected = 0
    /**
     * Rebuilt in place by getMonthList whenever the year changes, so the same list object is
     * passed to setDataList again.
     */
    private val months = mutableListOf<Int>()
    private var monthSelected = 0
    private val days = mutableListOf<Int>()
    private var daySelected = 0
    /**
     * The TextView that day-level wheel output is written to: month, start or end. It stays null
     * until one of those fields is clicked.
     */
    private var currentView: TextView? = null

    /**
     * The toolbar title is set before initView, which later finds the same toolbar again to attach
     * its navigation handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tbToolbar = findViewById<Toolbar>(R.id.tb_toolbar)
        tbToolbar.setTitle("选择时间")
        initView()
    }

    /**
     * initPickers runs before initClicks so that the lists and selected values are filled before
     * the radio group's first mode emission.
     */
    fun initView() {
        initPickers()
        initClicks()
        findViewById<Toolbar>(R.id.tb_toolbar).apply {
            navigationClicks()
                    .subscribe {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
        }
        // Each branch checks that its fields are non-empty and then finishes with RESULT_OK. If no
        // radio button matches, the click does nothing.
        findViewById<TextView>(R.id.submit).clicks().subscribe {
            when (findViewById<RadioGroup>(R.id.type).checkedRadioButtonId) {
                R.id.typeCustom -> {
                    val start = findViewById<TextView>(R.id.start)
                    val end = findViewById<TextView>(R.id.end)
                    if (start.text.isEmpty()) {
                        ToastUtils.getInstance().showShortToast("请选择开始时间")
                        return@subscribe
                    }

                    if (end.text.isEmpty()) {
                        ToastUtils.getInstance().showShortToast("请选择结束时间")
                        return@subscribe
                    }


                    // The TextView text is put as a CharSequence, not a String. showTime is the
                    // start and end text joined by the separator character, and timeType 2 marks
                    // the custom mode.
                    intent.putExtra("startTime", findViewById<TextView>(R.id.start).text)
                    intent.putExtra("endTime", findViewById<TextView>(R.id.end).text)
                    intent.putExtra("showTime", "${findViewById<TextView>(R.id.start).text}至${findViewById<TextView>(R.id.end).text}")
                    intent.putExtra("dateType", "custom")
                    intent.putExtra("timeType", 2)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                R.id.typeMonth -> {
                    if (findViewById<TextView>(R.id.month).text.isEmpty()) {
                        ToastUtils.getInstance().showShortToast("请选择日期")
                        return@subscribe
                    }
                    val month = findViewById<TextView>(R.id.month)
                    // The month text is parsed with the "yyyy-MM" pattern and widened to the first
                    // and last day of that month through DateUtils. A text in another shape would
                    // reach stringToDate unparsed by this pattern.
                    val startTime = DateUtils.dateToString(DateUtils.getFirstDayOfMonth(DateUtils.stringToDate(month.text.toString(), "yyyy-MM")))
                    val endTime = DateUtils.dateToString(DateUtils.getLastDayOfMonth(DateUtils.stringToDate(month.text.toString(), "yyyy-MM")))
                    intent.putExtra("dateType", "month")
                    intent.putExtra("startTime", startTime)
                    intent.putExtra("endTime", endTime)
                    intent.putExtra("showTime", month.text)
                    intent.putExtra("timeType", 0)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                // Day mode reuses the month TextView as its field, so startTime and endTime get
                // the same text, and timeType is 1.
                R.id.typeDay -> {
                    val day = findViewById<TextView>(R.id.month)
                    if (day.text.isEmpty()) {
                        ToastUtils.getInstance().showShortToast("请选择日期")
                        return@subscribe
                    }
                    intent.putExtra("startTime", findViewById<TextView>(R.id.month).text)
                    intent.putExtra("endTime", findViewById<TextView>(R.id.month).text)
                    intent.putExtra("dateType", "day")
                    intent.putExtra("timeType", 1)
                    intent.putExtra("showTime", findViewById<TextView>(R.id.month).text)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun initPickers() {
        // Years run from 2000 up to and including the current year. The list is not cleared first,
        // so it relies on initPickers running once per activity instance.
        for (year in 2000..DateUtils.getYearOfDate()) {
            years.add(year)
        }
        months.clear()
        // Months are built for the current year because yearPicker is placed on the current year
        // just below. For the current year the list runs only up to the current month.
        months.addAll(getMonthList(DateUtils.getYearOfDate()))

        findViewById<WheelPicker<Int>>(R.id.yearPicker).setDataList(years)
        findViewById<WheelPicker<Int>>(R.id.monthPicker).setDataList(months)

        findViewById<WheelPicker<Int>>(R.id.yearPicker).setCurrentPosition(years.indexOf(DateUtils.getYearOfDate()))
        // Since months is 1..N, indexOf(month) is month minus 1, which places the wheel on the
        // current month.
        findViewById<WheelPicker<Int>>(R.id.monthPicker).setCurrentPosition(months.indexOf(DateUtils.getMonthOfDate()))

        days.clear()
        // The index is clamped to months.lastIndex in case the month wheel's position is past the
        // end of a list that has just become shorter.
        days.addAll(
                getDayList(
                        years[findViewById<WheelPicker<Int>>(R.id.yearPicker).currentPosition],
                        months[if (findViewById<WheelPicker<Int>>(R.id.monthPicker).currentPosition > months.lastIndex)
                            months.lastIndex
                        else
                            findViewById<WheelPicker<Int>>(R.id.monthPicker).currentPosition]
                )
        )
        findViewById<WheelPicker<Int>>(R.id.dayPicker).setDataList(days)
        // Day values are unique, so indexOf(days.last()) is days.lastIndex and the day wheel
        // starts on the last allowed day.
        findViewById<WheelPicker<Int>>(R.id.dayPicker).setCurrentPosition(days.indexOf(days.last()))

        yearSelected = years[findViewById<WheelPicker<Int>>(R.id.yearPicker).currentPosition]
        monthSelected = months[findViewById<WheelPicker<Int>>(R.id.monthPicker).currentPosition]
        daySelected = days[findViewById<WheelPicker<Int>>(R.id.dayPicker).currentPosition]

        // The year listener rebuilds the month list for the new year, clamps the month, then
        // rebuilds and clamps the day list, in that order. Day bounds depend on both the year and
        // the month.
        findViewById<WheelPicker<Int>>(R.id.yearPicker).setOnWheelChangeListener(
                object : WheelPicker.OnWheelChangeListener<Int> {
                    override fun onWheelSelected(item: Int?, position: Int) {
                        yearSelected = item as Int
                        months.clear()
                        months.addAll(getMonthList(years[findViewById<WheelPicker<Int>>(R.id.yearPicker).currentPosition]))
                        findViewById<WheelPicker<Int>>(R.id.monthPicker).setDataList(months)
                        // Moving to the current year can shorten the month list. For example, if
                        // monthSelected is 11 and the current month is 4, months becomes 1..4,
                        // monthSelected becomes 4, and the wheel moves to index 3. months is never
                        // empty, because maxMonth is at least 1.
                        if (monthSelected > months.last()) {
                            monthSelected = months.last()
                            findViewById<WheelPicker<Int>>(R.id.monthPicker).setCurrentPosition(months.lastIndex)
                        }

                        days.clear()
                        days.addAll(
                                getDayList(
                                        years[findViewById<WheelPicker<Int>>(R.id.yearPicker).currentPosition],
                                        months[if (findViewById<WheelPicker<Int>>(R.id.monthPicker).currentPosition > months.lastIndex)
                                            months.lastIndex
                                        else
                                            findViewById<WheelPicker<Int>>(R.id.monthPicker).currentPosition]
                                )
                        )
                        findViewById<WheelPicker<Int>>(R.id.dayPicker).setDataList(days)
                        // The same clamp is applied for days. A day past the new list's last value
                        // is pulled down to it, both in daySelected and on the wheel.
                        if (daySelected > days.last()) {
                            daySelected = days.last()
                            findViewById<WheelPicker<Int>>(R.id.dayPicker).setCurrentPosition(days.lastIndex)
                        }

                        // Output goes by mode. Day mode writes year-month-day and month mode
                        // writes year-month, both to the month field. Custom mode writes to start
                        // or end, whichever is current; if currentView is neither, it writes
                        // nothing.
                        when (findViewById<RadioGroup>(R.id.type).checkedRadioButtonId) {
                            R.id.typeDay -> {
                                findViewById<TextView>(R.id.month)
                                        .text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()

                            }
                            R.id.typeMonth -> {
                                findViewById<TextView>(R.id.month)
                                        .text = "${yearSelected}-${monthSelected}".dateFormat()
                            }
                            else -> {
                                if (currentView == findViewById<TextView>(R.id.start)) {
                                    findViewById<TextView>(R.id.start).text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()
                                } else if (currentView == findViewById<TextView>(R.id.end)) {
                                    findViewById<TextView>(R.id.end).text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()
                                }
                            }
                        }
                    }
                }
        )
        // The year stays the same when the month changes, so only the day list is rebuilt and
        // clamped before the text is rewritten.
        findViewById<WheelPicker<Int>>(R.id.monthPicker).setOnWheelChangeListener(
                object : WheelPicker.OnWheelChangeListener<Int> {
                    override fun onWheelSelected(item: Int?, position: Int) {
                        monthSelected = item as Int
                        days.clear()
                        days.addAll(
                                getDayList(
                                        years[findViewById<WheelPicker<Int>>(R.id.yearPicker).currentPosition],
                                        months[if (findViewById<WheelPicker<Int>>(R.id.monthPicker).currentPosition > months.lastIndex)
                                            months.lastIndex
                                        else
                                            findViewById<WheelPicker<Int>>(R.id.monthPicker).currentPosition]
                                )
                        )
                        findViewById<WheelPicker<Int>>(R.id.dayPicker).setDataList(days)
                        if (daySelected > days.last()) {
                            daySelected = days.last()
                            findViewById<WheelPicker<Int>>(R.id.dayPicker).setCurrentPosition(days.lastIndex)
                        }
                        when (findViewById<RadioGroup>(R.id.type).checkedRadioButtonId) {
                            R.id.typeDay -> {
                                findViewById<TextView>(R.id.month)
                                        .text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()

                            }
                            R.id.typeMonth -> {
                                findViewById<TextView>(R.id.month)
                                        .text = "${yearSelected}-${monthSelected}".dateFormat()
                            }
                            else -> {
                                if (currentView == findViewById<TextView>(R.id.start)) {
                                    findViewById<TextView>(R.id.start).text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()
                                } else if (currentView == findViewById<TextView>(R.id.end)) {
                                    findViewById<TextView>(R.id.end).text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()
                                }
                            }
                        }
                    }

                }
        )
        // The day listener routes by currentView, not by radio mode. The else branch writes to the
        // month field both when the month field is current and when currentView is still null.
        findViewById<WheelPicker<Int>>(R.id.dayPicker).setOnWheelChangeListener(
                object : WheelPicker.OnWheelChangeListener<Int> {
                    override fun onWheelSelected(item: Int?, position: Int) {
                        daySelected = item as Int
                        when (currentView) {
                            findViewById<TextView>(R.id.start) -> {
                                findViewById<TextView>(R.id.start)
                                        .text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()

                            }
                            findViewById<TextView>(R.id.end) -> {
                                findViewById<TextView>(R.id.end)
                                        .text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()
                            }
                            else -> {
                                findViewById<TextView>(R.id.month)
                                        .text = "${yearSelected}-${monthSelected}-${daySelected}".dateFormat()
                            }
                        }

                    }
                }
        )
    }

    /**
     * Returns 1..12 for past years and 1..current month for the current year; forEachIndexed adds
     * index+1, which equals each value in 1..maxMonth. For example, current month 5 gives [1, 2,
     * 3, 4, 5].
     */
    private fun getMonthList(year: Int): List<Int> {
        return mutableListOf<Int>().apply {
            val maxMonth = if (year == DateUtils.getYearOfDate()) DateUtils.getMonthOfDate() else 12
            (1..maxMonth).forEachIndexed { index, position ->
                add(index + 1)
            }
        }
    }

    /**
     * The bound is one less than the day count, so 0..maxDay adds maxDay+1 entries that become
     * 1..N. For the current year and month, N is today's day of month; for example, day 9 gives
     * maxDay 8 and a list of 1..9. Otherwise N is whatever DateUtils.getDayOfDate returns for that
     * year and month.
     */
    private fun getDayList(year: Int, month: Int): List<Int> {
        return mutableListOf<Int>().apply {
            val maxDay =
                    if (year == DateUtils.getYearOfDate(Date()) && month == DateUtils.getMonthOfDate(Date())) {
                        DateUtils.getDayOfDate(Date()) - 1
                    } else {
                        DateUtils.getDayOfDate(year, month) - 1
                    }
            (0..maxDay).forEachIndexed { index, position ->
                add(index + 1)
            }
        }
    }


    /**
     * RxBinding's checkedChanges emits the current checked id as soon as it is subscribed. That
     * first emission runs before the click subscriptions below exist, so its performClick does not
     * set currentView or change backgrounds; later mode changes do.
     */
    private fun initClicks() {
        findViewById<RadioGroup>(R.id.type).checkedChanges().subscribe {
            when {
                it == R.id.typeDay -> {
                    // performClick runs the month field's click handler once it is subscribed,
                    // making the month field current. The clear at the end of this branch then
                    // empties that newly chosen field, not the field used before the switch.
                    findViewById<TextView>(R.id.month).performClick()
                    findViewById<TextView>(R.id.month).hint = "选择日期"
                    findViewById<TextView>(R.id.month).visibility = View.VISIBLE
                    findViewById<WheelPicker<Int>>(R.id.dayPicker).visibility = View.VISIBLE
                    // Day mode shows the month field and the day wheel but hides the start/end
                    // row.
                    findViewById<LinearLayout>(R.id.by_day).visibility = View.GONE
                    currentView?.text = ""
                }
                it == R.id.typeCustom -> {
                    // Custom mode makes start the current field and hides the single month field.
                    // Only start is cleared below, while end keeps any earlier text.
                    findViewById<TextView>(R.id.start).performClick()
                    findViewById<TextView>(R.id.month).visibility = View.GONE
                    findViewById<WheelPicker<Int>>(R.id.dayPicker).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.by_day).visibility = View.VISIBLE
                    currentView?.text = ""
                }
                it == R.id.typeMonth -> {
                    findViewById<TextView>(R.id.month).performClick()
                    findViewById<TextView>(R.id.month).hint = "选择月份"
                    findViewById<TextView>(R.id.month).visibility = View.VISIBLE
                    // Month mode hides the day wheel because its output, year-month, has no day
                    // part.
                    findViewById<WheelPicker<Int>>(R.id.dayPicker).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.by_day).visibility = View.GONE
                    currentView?.text = ""
                }
            }
        }
        // Clicking a field makes it the wheels' write target and gives it the selected background,
        // while the other two get the unselected one. The start and end handlers below do the same
        // for their own fields.
        findViewById<TextView>(R.id.month).clicks().subscribe {
            currentView = findViewById<TextView>(R.id.month)
            findViewById<TextView>(R.id.month).setBackgroundResource(R.drawable.bg_select_time_selected)
            findViewById<TextView>(R.id.start).setBackgroundResource(R.drawable.bg_select_time_unselected)
            findViewById<TextView>(R.id.end).setBackgroundResource(R.drawable.bg_select_time_unselected)
        }
        findViewById<TextView>(R.id.start).clicks().subscribe {
            currentView = findViewById<TextView>(R.id.start)
            findViewById<TextView>(R.id.month).setBackgroundResource(R.drawable.bg_select_time_unselected)
            findViewById<TextView>(R.id.start).setBackgroundResource(R.drawable.bg_select_time_selected)
            findViewById<TextView>(R.id.end).setBackgroundResource(R.drawable.bg_select_time_unselected)
        }

        findViewById<TextView>(R.id.end).clicks().subscribe {
            currentView = findViewById<TextView>(R.id.end)
            findViewById<TextView>(R.id.month).setBackgroundResource(R.drawable.bg_select_time_unselected)
            findViewById<TextView>(R.id.start).setBackgroundResource(R.drawable.bg_select_time_unselected)
            findViewById<TextView>(R.id.end).setBackgroundResource(R.drawable.bg_select_time_selected)
        }
    }

}
