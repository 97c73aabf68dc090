/*
 * Shows a full-width dialog pinned to the bottom of the screen with integer wheels for year,
 * month, day, hour, minute and second. It returns the chosen date and time as text through
 * OnTimeCallBack. The range argument sets the precision: M hides the second wheel and leaves
 * seconds out of the text, and any other value, including the default S, keeps them. onCreate
 * applies the layout and window, then initWheel seeds the diy fields from the current date, fills
 * and positions the wheels, and adds listeners that write each picked item back to its field. Year
 * and month changes rebuild the day list through getDayList so the day wheel matches that month's
 * length.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.hk.talrelin.R
import com.hk.talrelin.util.DateUtils
import java.util.Date

/**
 * range is only ever compared with M; S is just the default, so any value other than M behaves
 * like S.
 */
class TimeChooseDialog(context: Context, theme: Int, val range: Int = S) : AppCompatDialog(context, theme) {

    companion object {
        const val M = 3 // 分
        const val S = 4 // 秒
    }

    /** 返回回调 */
    var onTimeCallBack: OnTimeCallBack? = null

    /** 当前时间 */
    private var diyYear = 0
    private var diyMonth = 0
    private var diyDay = 0
    private var diyHour = 0
    private var diyMinutes = 0
    private var diySecond = 0
    /** 当前月份的日期List */
    private var diyDays: ArrayList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_time_choose)

        val window = window!!
        window.setGravity(Gravity.BOTTOM)

        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params

        // The second wheel is only hidden: it is still filled and positioned in initWheel, and
        // diySecond is simply not read when range is M.
        if (range == M) {
            findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_second).visibility = View.GONE
        }
        initWheel()

        findViewById<TextView>(R.id.tv_dtc_btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_dtc_btn_enter).setOnClickListener {
            // time is assigned on both branches below, so the !! on the callback cannot throw.
            var time: String? = null
            val month = if (diyMonth < 10) "0$diyMonth" else diyMonth
            val day = if (diyDay < 10) "0$diyDay" else diyDay
            val hour = if (diyHour < 10) "0$diyHour" else diyHour
            val minutes = if (diyMinutes < 10) "0$diyMinutes" else diyMinutes
            // The M branch stops at minutes; otherwise the zero-padded seconds are appended.
            if (range == M) {
                time = "$diyYear-$month-$day $hour:$minutes"
            } else {
                val second = if (diySecond < 10) "0$diySecond" else diySecond
                time = "$diyYear-$month-$day $hour:$minutes:$second"
            }
            onTimeCallBack?.onCallBack(time!!)
            dismiss()
        }
    }

    /**
     * 初始化滚轮
     */
    private fun initWheel() {

        diyYear = DateUtils.getYearOfDate(Date())
        diyMonth = DateUtils.getMonthOfDate(Date())
        diyDay = DateUtils.getDayOfDate(Date())
        diyHour = DateUtils.getHourOfDate(Date())
        diyMinutes = DateUtils.getMinutesOfDate(Date())
        diySecond = DateUtils.getSecondOfDate(Date())

        // year
        val years = ArrayList<Int>()
        for (i in 1900..2099) {
            years.add(i)
        }
        // month
        val months = ArrayList<Int>()
        // Month values 1..12 sit at index value - 1, e.g. month 7 at index 6, so positions are
        // found with indexOf rather than by using the value directly.
        for (i in 1..12) {
            months.add(i)
        }
        // hour
        val hours = ArrayList<Int>()
        for (i in 0..23) {
            hours.add(i)
        }
        // minuteses
        val minuteses = ArrayList<Int>()
        for (i in 0..59) {
            minuteses.add(i)
        }
        // second
        val seconds = ArrayList<Int>()
        for (i in 0..59) {
            seconds.add(i)
        }

        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_year).setDataList(years)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_month).setDataList(months)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_hour).setDataList(hours)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_minutes).setDataList(minuteses)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_second).setDataList(seconds)

        // 始于当前
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_hour)
            .setCurrentPosition(hours.indexOf(diyHour), false)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_minutes)
            .setCurrentPosition(minuteses.indexOf(diyMinutes), false)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_second)
            .setCurrentPosition(seconds.indexOf(diySecond), false)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_year)
            .setCurrentPosition(years.indexOf(diyYear), false)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_month)
            .setCurrentPosition(months.indexOf(diyMonth), false)

        // day
        diyDays = getDayList(diyYear, diyMonth)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_day).setDataList(diyDays)
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_day).setCurrentPosition(diyDays!!.indexOf(diyDay))

        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_year).setOnWheelChangeListener { item, _ ->
            diyYear = item
            // A year change can change the length of the current month's day list, e.g. February,
            // so the day wheel is refilled and repositioned like on a month change.
            diyDays = getDayList(diyYear, diyMonth)
            findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_day).setDataList(diyDays)
            findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_day)
                .setCurrentPosition(if (diyDays!!.indexOf(diyDay) == -1) diyDays!!.size - 1 else diyDays!!.indexOf(diyDay))
        }
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_month).setOnWheelChangeListener { item, _ ->
            diyMonth = item
            diyDays = getDayList(diyYear, diyMonth)
            findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_day).setDataList(diyDays)
            // If the kept day is past the new month's end, the wheel goes to the last day; e.g.
            // day 31 with a 30-entry list gives indexOf -1, so position 29 (day 30) is shown.
            findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_day)
                .setCurrentPosition(if (diyDays!!.indexOf(diyDay) == -1) diyDays!!.size - 1 else diyDays!!.indexOf(diyDay))
        }

        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_day).setOnWheelChangeListener { item, _ -> diyDay = item }
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_hour).setOnWheelChangeListener { item, _ -> diyHour = item }
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_minutes).setOnWheelChangeListener { item, _ -> diyMinutes = item }
        findViewById<WheelPicker<Int>>(R.id.wp_dtc_diy_second).setOnWheelChangeListener { item, _ -> diySecond = item }
    }

    /**
     * 获取指定年月的日期列表
     */
    private fun getDayList(year: Int, month: Int): ArrayList<Int> {
        // The list is 1..maxDay, so the day at index i is i + 1; a maxDay below 1 gives an empty
        // list.
        val maxDay = DateUtils.getDayNum(year, month)
        val days = ArrayList<Int>()
        for (i in 1..maxDay) {
            days.add(i)
        }
        return days
    }

    /**
     * Receives the formatted text: "HH:mm-HH:mm" from the area dialog, or "yyyy-MM-dd HH:mm" (with ":ss" for S) here.
     */
    interface OnTimeCallBack {
        fun onCallBack(time: String)
    }
}
