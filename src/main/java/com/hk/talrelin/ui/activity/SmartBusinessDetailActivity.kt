/*
 * Shows a franchisee's business statistics (coupon usage count, discount amount, member count and
 * a per-coupon list) for a chosen day, month or date range. The radio groups, the text fields and
 * the three wheel pickers write the user's choices into the shared conditions map. Each refresh of
 * the refresh layout hands that map to the presenter's loadData. The presenter answers through
 * showDataFranchisee, which fills the summary and the list, or through loadError, which ends the
 * refresh as failed. initView must run initPickers before initClicks, and initClicks sets the
 * default query before the closing autoRefresh triggers the first load.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.FranchiseeBusinessBean
import com.hk.talrelin.bean.FranchiseeBusinessCouponBean
import com.hk.talrelin.bean.MainBusinessBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.SmartBusinessDetailActivityPresenter
import com.hk.talrelin.mvp.v.ISmartBusinessActivityView
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.ToastUtils
import com.hk.talrelin.widget.WheelPicker
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.Observable
import io.reactivex.functions.Function3

import kotlinx.android.synthetic.main.activity_smart_business_detail.*

import java.util.Date

class SmartBusinessDetailActivity :
    BaseMvpActivity<SmartBusinessDetailActivityPresenter>(),
    ISmartBusinessActivityView {
    /**
     * Query parameters sent to the presenter on every refresh. merchant_num is set once in
     * initView, and type is day, month or custom. date holds a yyyyMMdd or yyyyMM string for day
     * and month queries, while start and end hold yyyyMMdd strings for a range; each path removes
     * the keys of the other mode.
     */
    private val conditions = mutableMapOf<String, String>()

    companion object {
        // Opens the page for the given merchant number, which defaults to the one stored under
        // MERCHANT_NUM in SPUtils; initView reads it back from the merchantNum extra.
        fun start(
            context: Context,
            merchantNum: String = SPUtils.getInstance().getString("MERCHANT_NUM")
        ) {
            context.startActivity(
                Intent(context, SmartBusinessDetailActivity::class.java)
                    .putExtra("merchantNum", merchantNum)
            )
        }
    }

    override fun initPresenter() {
        p =
            SmartBusinessDetailActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_smart_business_detail

    /**
     * Ends both the pull-to-refresh and the load-more states as failed, so neither indicator is
     * left running after an error.
     */
    override fun loadError() {
        refresh.finishRefresh(false)
        refresh.finishLoadMore(false)
    }

    override fun showDataMain(data: MainBusinessBean) {

    }

    /**
     * Handles a successful load: it ends the refresh, fills the three summary fields and replaces
     * the list contents with the returned coupons.
     */
    override fun showDataFranchisee(data: FranchiseeBusinessBean) {
        refresh.finishRefresh(true)
        count.text = data.couponUsedCount
        money.text = data.discountAmount
        people.text = data.memberCount
        adapter.setNewData(data.list)
    }

    /**
     * Created on first use, which is in initView when it is bound to the recycler view; the header
     * and the spacing divider are added after binding.
     */
    val adapter: BaseQuickAdapter<FranchiseeBusinessCouponBean, BaseViewHolder> by lazy {
        SmartBusinessDetailAdapter(R.layout.item_smart_business_detail_coupnon)
    }

    override fun initView() {
        // The merchant number passed to start() becomes a fixed query key that later condition
        // changes never remove.
        conditions["merchant_num"] = intent.getStringExtra("merchantNum")

        // account type and role decide whether the page content may be shown
        when (SPUtils.getInstance().getInt("FRANCHISEE")) {
            // A value of 0 always shows the no-permission view, whatever the role.
            0 -> {
                noPermission.visibility = View.VISIBLE
            }
            1 -> {
                // With a value of 1, roles 1 to 3 see the no-permission view and any other role
                // gets the main content made visible.
                when (Roles.getRole()) {
                    "1", "2", "3" -> {
                        noPermission.visibility = View.VISIBLE
                    }
                    else -> {
                        main.visibility = View.VISIBLE
                    }
                }
            }
            2 -> {
                // With a value of 2, only roles 1 to 3 change visibility here; other roles leave
                // both views as the layout defines them.
                when (Roles.getRole()) {
                    "1", "2", "3" -> {
                        noPermission.visibility = View.VISIBLE
                    }
                }
            }
        }

        //初始化时间
        time.text = DateUtils.getCurrentDate()

        adapter.bindToRecyclerView(recyclerview)

        // A fixed 50dp header sits above the coupon rows; inflating with a null parent means its
        // layout params must be set explicitly.
        val headerView =
            LayoutInflater.from(this).inflate(R.layout.header_samrt_business_detail, null)
        headerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50f))
        adapter.addHeaderView(headerView)

        // Adds 16dp of empty space between list items instead of a drawn line.
        val decoration = RecyclerViewDivider
            .with(this)
            .size(SizeUtils.dp2px(16f))
            .asSpace()
            .build()
        decoration.addTo(recyclerview)
        tb_toolbar.setNavigationOnClickListener {
            finish()
        }
        tb_toolbar.title = "智慧商圈"
        // The toolbar's right-hand button is recoloured black, labelled as the write-off entry,
        // and opens WriteOffFranchiseeCouponActivity on each click.
        tb_toolbar.findViewById<TextView>(R.id.tv_toolbar_right_btn)
            .setTextColor(Color.parseColor("#000000"))
        val rightTv = tb_toolbar.findViewById<TextView>(R.id.tv_toolbar_right_btn)
        rightTv.text = "核销"
        tb_toolbar.findViewById<TextView>(R.id.tv_toolbar_right_btn).clicks()
            .subscribe {
                startActivity(WriteOffFranchiseeCouponActivity::class.java)
            }

        // Every refresh sends the current conditions to the presenter, including the autoRefresh
        // calls made by the filter handlers.
        refresh.setOnRefreshListener {
            p.loadData(conditions)
        }

        // Blocks interaction with the refresh layout's content while a refresh or load-more is
        // running.
        refresh.setDisableContentWhenLoading(true)
        refresh.setDisableContentWhenRefresh(true)

        // initPickers must come first: the custom_type subscription in initClicks runs at once
        // with the current checked state and touches the lateinit dayPickerView.
        initPickers()
        initClicks()

        // The first load uses whatever conditions initClicks left, and initClicks ends by setting
        // type day and yesterday's date.
        refresh.autoRefresh()
    }

    /**
     * The text field that wheel changes are written into. The month, start and end click handlers
     * set it to their own field.
     */
    private var currentView: TextView? = null
    /**
     * The date currently shown by the three wheels, kept in step with them by the change
     * listeners.
     */
    private var yearSelected: Int = 0
    private var monthSelected: Int = 0
    private var daySelected: Int = 0
    private lateinit var yearPickerView: WheelPicker<Int>
    private lateinit var monthPickerView: WheelPicker<Int>
    private lateinit var dayPickerView: WheelPicker<Int>
    /**
     * Backing lists for the wheels. They are cleared and refilled in place when the year or month
     * changes, then given to the wheels again with setDataList.
     */
    private val years = mutableListOf<Int>()
    private val months = mutableListOf<Int>()
    private val days = mutableListOf<Int>()

    /**
     * Fills the wheels with the years from 2000 to the current one and with the months allowed for
     * the current year. It points the year and month wheels at the present, then seeds the
     * selected values from the wheel positions.
     */
    private fun initPickers() {
        yearPickerView = findViewById(com.hk.talrelin_union.R.id.yearPicker)
        monthPickerView = findViewById(com.hk.talrelin_union.R.id.monthPicker)
        dayPickerView = findViewById(com.hk.talrelin_union.R.id.dayPicker)

        for (i in 2000..DateUtils.getYearOfDate(Date())) years.add(i)
        months.clear()
        months.addAll(getMonthList(DateUtils.getYearOfDate(Date())))
        yearPickerView.setDataList(years)
        monthPickerView.setDataList(months)
        yearPickerView.setCurrentPosition(years.indexOf(DateUtils.getYearOfDate(Date())))
        monthPickerView.setCurrentPosition(months.indexOf(DateUtils.getMonthOfDate(Date())))
        days.clear()
        days.addAll(
            getDayList(
                years[yearPickerView.currentPosition],
                months[if (monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
            )
        )
        dayPickerView.setDataList(days)
        // The day wheel starts on the last entry, which for the current month is today: on the
        // 14th the list is 1 to 14 and the wheel starts at 14.
        dayPickerView.setCurrentPosition(days.indexOf(days.last()))
        yearSelected = years[yearPickerView.currentPosition]
        monthSelected =
            months[if (monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
        daySelected = days[dayPickerView.currentPosition]

        // A year change rebuilds the month list, because the current year only offers months up to
        // the present. If the selected month lies at or beyond the new last month, it is pulled
        // back: choosing the current year in month 4 with month 9 selected moves the wheel to 4.
        // The day list is then rebuilt the same way for the resulting month.
        yearPickerView.setOnWheelChangeListener { item, _ ->
            yearSelected = item
            months.clear()
            months.addAll(getMonthList(years[yearPickerView.currentPosition]))
            monthPickerView.setDataList(months)
            if (monthSelected >= months.last()) {
                monthSelected = months.last()
                monthPickerView.setCurrentPosition(months.indexOf(monthSelected))
            }
            days.clear()
            // The month wheel's position may still point past the end of a list that has just
            // become shorter, so it is clamped to months.lastIndex before indexing.
            days.addAll(
                getDayList(
                    years[yearPickerView.currentPosition],
                    months[if (monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
                )
            )
            dayPickerView.setDataList(days)
            if (daySelected >= days.last()) {
                daySelected = days.last()
                dayPickerView.setCurrentPosition(days.indexOf(daySelected))
            }
            // Only the field that currentView refers to is updated: start or end in by-day mode,
            // or month in by-month mode. The submit handler later reads these texts.
            run {
                if (custom_type.isChecked) {
                    if (currentView == start) {
                        start.text = "$yearSelected-$monthSelected-$daySelected"
                    } else if (currentView == end) {
                        end.text = "$yearSelected-$monthSelected-$daySelected"
                    }
                } else if (currentView == month) {
                    month.text = "$yearSelected-$monthSelected"
                }
            }
        }

        // A month change only rebuilds the day list and clamps the day, since the month list
        // depends on the year alone.
        monthPickerView.setOnWheelChangeListener { item, _ ->
            monthSelected = item
            days.clear()
            days.addAll(
                getDayList(
                    years[yearPickerView.currentPosition],
                    months[if (monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
                )
            )
            dayPickerView.setDataList(days)
            if (daySelected >= days.last()) {
                daySelected = days.last()
                dayPickerView.setCurrentPosition(days.indexOf(daySelected))
            }
            run {
                if (custom_type.isChecked) {
                    if (currentView == start) {
                        start.text = "$yearSelected-$monthSelected-$daySelected"
                    } else if (currentView == end) {
                        end.text = "$yearSelected-$monthSelected-$daySelected"
                    }
                } else if (currentView == month) {
                    month.text = "$yearSelected-$monthSelected"
                }
            }
        }

        // Day changes only go to start or end, because the month field holds no day.
        dayPickerView.setOnWheelChangeListener { item, _ ->
            daySelected = item
            if (currentView == start) {
                start.text = "$yearSelected-$monthSelected-$daySelected"
            } else if (currentView == end) {
                end.text = "$yearSelected-$monthSelected-$daySelected"
            }
        }
    }

    /**
     * Pads single digits with a leading zero, so 7 gives 07 and 12 stays 12, which keeps formatted
     * dates at a fixed width.
     */
    private fun getDoubleStr(num: Int): String {
        return if (num > 9) {
            num.toString()
        } else {
            "0$num"
        }
    }


    /**
     * Back first closes the open time selector by unchecking button, and only leaves the page once
     * it is already closed.
     */
    override fun onBackPressed() {
        if (button.isChecked) {
            button.isChecked = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Lists months 1 to 12, or only up to the present month when year is the current year, so
     * future months cannot be picked.
     */
    private fun getMonthList(year: Int): List<Int> {
        val list = arrayListOf<Int>()
        val maxMonth =
            if (year == DateUtils.getYearOfDate(Date())) {
                DateUtils.getMonthOfDate(Date())
            } else {
                12
            }
        for (i in 1..maxMonth) list.add(i)
        return list
    }

    /**
     * Lists days 1 through today's day for the current month, or 1 through
     * DateUtils.getDayOfDate(year, month) otherwise. The loop runs 0..maxDay and stores i + 1, so
     * a value of 5 gives 1, 2, 3, 4, 5.
     */
    private fun getDayList(year: Int, month: Int): List<Int> {
        val list = arrayListOf<Int>()
        val maxDay =
            when {
                (year == DateUtils.getYearOfDate(
                    Date()
                ) && month == DateUtils.getMonthOfDate(
                    Date()
                )) -> {
                    DateUtils.getDayOfDate(Date()) - 1
                }
                else -> {
                    DateUtils.getDayOfDate(year, month) - 1
                }
            }
        // A day value of 0 or less gives an empty list.
        if (maxDay < 0) return list
        for (i in 0..maxDay) {
            list.add(i + 1)
        }
        return list
    }

    private fun initClicks() {
        // Today and Yesterday apply a day query and refresh at once. Custom only shows the custom
        // controls and selects the month field; nothing loads until submit.
        type.checkedChanges().subscribe {
            when (it) {
                R.id.today -> {
                    time.text = DateUtils.getCurrentDate()
                    custom_time_layout.visibility = View.GONE
                    conditions["type"] = "day"
                    conditions["date"] = formatTimeString(DateUtils.getCurrentDate())
                    conditions.remove("start")
                    conditions.remove("end")
                    button.text = "今日"
                    button.isChecked = false
                    refresh.autoRefresh()
                }
                R.id.yesterday -> {
                    time.text = DateUtils.getYesterdayDate()
                    custom_time_layout.visibility = View.GONE
                    conditions["type"] = "day"
                    conditions["date"] = formatTimeString(DateUtils.getYesterdayDate())
                    conditions.remove("start")
                    conditions.remove("end")
                    button.text = "昨日"
                    button.isChecked = false
                    refresh.autoRefresh()
                }
                R.id.custom -> {
                    custom_time_layout.visibility = View.VISIBLE
                    button.text = "自定义"
                    // performClick runs the month click handler, which sets type month and makes
                    // month the picker target.
                    month.performClick()
                }
            }
        }

        // Checked means by-day range mode. Switching modes clears the other mode's text, which
        // through the combineLatest below disables submit until the new fields are filled.
        custom_type.checkedChanges().subscribe {
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            if (it) {
                custom_type.text = "按日选择"
                month.visibility = View.GONE
                by_day.visibility = View.VISIBLE
                month.text = ""
                dayPickerView.visibility = View.VISIBLE
            } else {
                custom_type.text = "按月选择"
                month.visibility = View.VISIBLE
                by_day.visibility = View.GONE
                start.text = ""
                end.text = ""
                // Reselects the month field so that picker changes go to it again.
                month.performClick()
                dayPickerView.visibility = View.GONE
            }
        }

        // The toggle opens and closes the time selector panel; onBackPressed also closes it by
        // unchecking.
        button.checkedChanges().subscribe {
            timeview.visibility = if (it) View.VISIBLE else View.GONE
        }

        // submit is enabled once a month or a start and end date are chosen
        Observable.combineLatest(
            month.textChanges(),
            start.textChanges(),
            end.textChanges(),
            Function3<CharSequence, CharSequence, CharSequence, Boolean> { monthText, startText, endText ->
                monthText.isNotBlank() || (startText.isNotBlank() && endText.isNotBlank())
            }
        ).subscribe {
            // textChanges emits the current text on subscription, so submit gets its enabled state
            // straight away.
            submit.isEnabled = it
        }

        // Month clicks mark a month query and direct picker changes to the month field, without
        // revealing the pickers.
        month.clicks().subscribe {
            conditions["type"] = "month"
            currentView = month
            month.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
        }

        // Start and end clicks switch the query to a custom range and reveal the pickers if they
        // are hidden.
        start.clicks().subscribe {
            conditions["type"] = "custom"
            currentView = start
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            if (pickers.visibility != View.VISIBLE) {
                pickers.visibility = View.VISIBLE
            }
        }

        end.clicks().subscribe {
            conditions["type"] = "custom"
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            currentView = end
            if (pickers.visibility != View.VISIBLE) {
                pickers.visibility = View.VISIBLE
            }
        }

        // The map step writes the query into conditions and returns the label for the time view.
        // That label is the month text (a year-3 entry is stored as the year followed by 03) or
        // start至end for a range.
        submit.clicks().map {
            if (month.text.isNotBlank()) {
                conditions["date"] = formatTimeString(month.text.toString())
                conditions.remove("start")
                conditions.remove("end")
                month.text
            } else {
                conditions.remove("date")
                conditions["start"] = formatTimeString(start.text.toString())
                conditions["end"] = formatTimeString(end.text.toString())
                "${start.text}至${end.text}"
            }
        }.subscribe {
            // For a range, start and end are compared as eight-digit yyyyMMdd numbers, where zero
            // padding makes numeric order match date order. If start is later, a toast is shown
            // and nothing is refreshed.
            if (!conditions.containsKey("date")) {
                if (conditions["start"]!!.toInt() > conditions["end"]!!.toInt()) {
                    ToastUtils.getInstance().showShortToast("开始时间应在结束时间之前")
                    return@subscribe
                }
            }
            time.text = it
            button.isChecked = false
            refresh.autoRefresh()
        }

        // Default query for the first load in initView; it overrides whatever the initial
        // checked-state emissions above put into conditions.
        conditions["date"] = formatTimeString(DateUtils.getYesterdayDate())
        conditions["type"] = "day"
    }

    /**
     * Splits a dash-separated date and joins the padded parts: year-3-7 becomes the year followed
     * by 0307, and year-11 becomes the year followed by 11. A non-numeric part makes toInt throw.
     */
    private fun formatTimeString(string: String): String {
        var parseString = ""
        string.split("-").map { getDoubleStr(it.toInt()) }.forEach { parseString += it }
        return parseString
    }
}
