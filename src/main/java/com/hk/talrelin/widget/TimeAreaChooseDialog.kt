/*
 * Shows a full-width dialog pinned to the bottom of the screen with four integer wheels: start
 * hour, start minute, end hour and end minute. It reports the chosen span as one string through
 * the shared TimeChooseDialog.OnTimeCallBack. onCreate sets the layout and window, then initWheel
 * seeds all four fields with the current hour and minute, fills and positions the wheels, and adds
 * listeners that copy each picked item into its field. The confirm button reads only those four
 * fields, so the text reflects the last wheel changes, or the current time for wheels never moved.
 */
package com.hk.talrelin.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.hk.talrelin.R
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.ToastUtils
import java.util.Date

/**
 * 时间区间选择
 */
class TimeAreaChooseDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    /** 返回回调 */
    var onTimeCallBack: TimeChooseDialog.OnTimeCallBack? = null

    /** 起止时间 */
    private var startHour = 0
    private var startMinutes = 0
    private var endHour = 0
    private var endMinutes = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_time_area_choose)

        // The !! throws if the dialog has no window; the attributes are assigned back so the
        // MATCH_PARENT width takes effect.
        val window = window!!
        window.setGravity(Gravity.BOTTOM)

        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params

        initWheel()
        findViewById<TextView>(R.id.tv_dtac_btn_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_dtac_btn_enter).setOnClickListener {
            // 开始时间须早于结束时间
            if (startHour * 60 + startMinutes < endHour * 60 + endMinutes) {
                // Times compare as minutes since midnight, so 09:30 to 09:31 (570 < 571) passes
                // and equal times fail; each part is padded to two digits, e.g. 9:5 to 13:0 gives
                // "09:05-13:00".
                val start = "${if (startHour < 10) "0$startHour" else startHour}:${if (startMinutes < 10) "0$startMinutes" else startMinutes}"
                val end = "${if (endHour < 10) "0$endHour" else endHour}:${if (endMinutes < 10) "0$endMinutes" else endMinutes}"
                onTimeCallBack?.onCallBack("$start-$end")
                dismiss()
            } else {
                // Nothing is sent and the dialog stays open, so the user can adjust the wheels and
                // confirm again.
                ToastUtils.getInstance().showShortToast("请选择正确的时间区域")
            }
        }
    }

    /**
     * 初始化滚轮
     */
    private fun initWheel() {

        // Start and end begin at the same current time, so confirming without moving a wheel fails
        // the start-before-end check.
        startHour = DateUtils.getHourOfDate(Date())
        startMinutes = DateUtils.getMinutesOfDate(Date())
        endHour = DateUtils.getHourOfDate(Date())
        endMinutes = DateUtils.getMinutesOfDate(Date())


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

        // The hour wheels share one list and the minute wheels share another; every value equals
        // its index, so indexOf below returns the value itself, e.g. 14 at index 14.
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_hour).setDataList(hours)
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_minutes).setDataList(minuteses)
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_hour_end).setDataList(hours)
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_minutes_end).setDataList(minuteses)


        // 始于当前
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_hour)
            .setCurrentPosition(hours.indexOf(startHour), false)
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_minutes)
            .setCurrentPosition(minuteses.indexOf(startMinutes), false)
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_hour_end)
            .setCurrentPosition(hours.indexOf(endHour), false)
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_minutes_end)
            .setCurrentPosition(minuteses.indexOf(endMinutes), false)


        // Listeners are attached after the initial positions are set, so only later wheel changes
        // overwrite the seeded fields.
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_hour)
            .setOnWheelChangeListener { item, _ -> startHour = item }
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_minutes)
            .setOnWheelChangeListener { item, _ -> startMinutes = item }
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_hour_end)
            .setOnWheelChangeListener { item, _ -> endHour = item }
        findViewById<WheelPicker<Int>>(R.id.wp_dtac_diy_minutes_end)
            .setOnWheelChangeListener { item, _ -> endMinutes = item }

    }
}
