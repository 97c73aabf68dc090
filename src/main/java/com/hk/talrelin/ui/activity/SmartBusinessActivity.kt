/*
 * Shows a paged list of merchant business figures, filtered by a date range and sorted by the
 * selected tab. Every filter control writes into the shared conditions map, and each change ends
 * in refresh.autoRefresh(), whose listener passes that same map to the presenter's refresh or
 * loadData. The presenter answers through showDataMain or loadError, which close the refresh or
 * load-more state and re-enable the tab strip that was disabled when the request began. Year,
 * month and day wheel pickers are kept consistent with one another and never offer days after
 * today. Their selection is written into whichever of the month, start or end fields was clicked
 * last.
 */
package com.hk.talrelin.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.FranchiseeBusinessBean
import com.hk.talrelin.bean.MainBusinessBean
import com.hk.talrelin.bean.MainBusinessRecord
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.SmartBusinessActivityPresenter
import com.hk.talrelin.mvp.v.ISmartBusinessActivityView
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.ToastUtils
import com.hk.talrelin.widget.WheelPicker
import com.jakewharton.rxbinding3.material.RxTabLayout
import com.jakewharton.rxbinding3.view.RxView
import com.jakewharton.rxbinding3.widget.RxCompoundButton
import com.jakewharton.rxbinding3.widget.RxRadioGroup
import com.jakewharton.rxbinding3.widget.RxTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observable
import io.reactivex.functions.Function3

import kotlinx.android.synthetic.main.activity_smart_business.*

import java.util.Date

class SmartBusinessActivity : BaseMvpActivity<SmartBusinessActivityPresenter>(),ISmartBusinessActivityView {

    /**
     * The date field the wheel pickers write into; it is set by clicks on month, start or end and
     * compared by reference in each picker listener.
     */
    private var currentView:TextView? = null
    private lateinit var yearPickerView: WheelPicker<Int>
    private lateinit var monthPickerView:WheelPicker<Int>
    private lateinit var dayPickerView:WheelPicker<Int>
    /**
     * Last values taken from the pickers; the listeners clamp them when the valid month or day
     * range shrinks, and together they form the text written into the date fields.
     */
    private var yearSelected = 0
    private var monthSelected = 0
    private var daySelected = 0
    /**
     * Query parameters shared with the presenter: type, either date or start/end, and sort_by.
     * LinkedHashMap keeps insertion order, and the same map instance is passed on every refresh
     * and load-more.
     */
    private val conditions:MutableMap<String,String> = LinkedHashMap()
    override fun initPresenter() {
        p = SmartBusinessActivityPresenter(this,this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_smart_business
    }

    /**
     * Called when a request fails; finishing both states with false covers a refresh or a
     * load-more that was in flight, and the tab strip is re-enabled.
     */
    override fun loadError() {
        refresh.finishRefresh(false)
        refresh.finishLoadMore(false)
        tab.isEnabled = true
    }

    val adapter: BaseQuickAdapter<MainBusinessRecord, BaseViewHolder> by lazy {
        SmartBusinessAdapter(R.layout.item_adapter_smart_business_detail)
    }

    /**
     * Page 1 replaces the list and any other page appends to it. Load-more stays enabled only
     * while fewer items are shown than data.total: 20 shown of 45 keeps it on, while 45 of 45
     * turns it off.
     */
    override fun showDataMain(data: MainBusinessBean) {
        if(p.page == 1){
            refresh.finishRefresh(true)
            adapter.setNewData(data.records)
        }else{
            refresh.finishLoadMore(true)
            adapter.addData(data.records)
        }
        refresh.setEnableLoadMore(adapter.itemCount < data.total)
        adapter.setEmptyView(R.layout.layout_default_list)
        tab.isEnabled = true
    }

    override fun showDataFranchisee(data: FranchiseeBusinessBean) {

    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The noPermission overlay is shown when the stored FRANCHISEE flag is 0 or the role is
        // anything other than "5", and hidden otherwise.
        noPermission.visibility = if(SPUtils.getInstance().getInt("FRANCHISEE") == 0 || Roles.getRole() != "5") View.VISIBLE else View.GONE
        time.text = DateUtils.getCurrentDate()
        // Only the detail child view reaches this listener, since the adapter registers no other
        // child click ids; it opens the detail screen for that row's merchantNum.
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.detail ->{
                    SmartBusinessDetailActivity.start(mContext,adapter.data[position].merchantNum)
                }
            }
        }
        adapter.bindToRecyclerView(recyclerview)
        RecyclerViewDivider.with(this).size(SizeUtils.dp2px(16f)).asSpace().build().addTo(recyclerview)
        tb_toolbar.setNavigationOnClickListener {
            finish()
        }

        tb_toolbar.title = "智慧商圈"

        tb_toolbar.findViewById<TextView>(R.id.tv_toolbar_right_btn).setTextColor(Color.parseColor("#000000"))
        tb_toolbar.findViewById<TextView>(R.id.tv_toolbar_right_btn).text = "核销"

        RxView.clicks(tb_toolbar.findViewById<TextView>(R.id.tv_toolbar_right_btn)).subscribe {
            startActivity(WriteOffFranchiseeCouponActivity::class.java)
        }

        // Both paths disable the tab strip until showDataMain or loadError re-enables it. The
        // conditions map is passed as it stands, so whatever filters were set last are used.
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.loadData(conditions)
                tab.isEnabled = false
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.refresh(conditions)
                tab.isEnabled = false
            }
        })
        refresh.setDisableContentWhenLoading(true)
        refresh.setDisableContentWhenRefresh(true)
        // initPickers must run before initClicks: the custom_type listener touches dayPickerView,
        // a lateinit field, and RxBinding's checkedChanges fires once on subscribe.
        initPickers()
        initClicks()
    }

    private fun initPickers(){
        // These picker ids come from the talrelin_union R class, not com.hk.talrelin.R.
        yearPickerView = findViewById(com.hk.talrelin_union.R.id.yearPicker)
        monthPickerView = findViewById(com.hk.talrelin_union.R.id.monthPicker)
        dayPickerView = findViewById(com.hk.talrelin_union.R.id.dayPicker)
        // Years run from 2000 through the current year, and the month list for the current year
        // stops at the current month.
        for (i in 2000..DateUtils.getYearOfDate(Date())){
            years.add(i)
        }
        months.clear()
        months.addAll(getMonthList(DateUtils.getYearOfDate(Date())))
        yearPickerView.setDataList(years)
        monthPickerView.setDataList(months)
        // Opens on the current year and month. Where the month position is read, it is clamped to
        // the end of the list.
        yearPickerView.currentPosition = years.indexOf(DateUtils.getYearOfDate(Date()))
        monthPickerView.currentPosition = months.indexOf(DateUtils.getMonthOfDate(Date()))
        days.clear()
        days.addAll(getDayList(years[yearPickerView.currentPosition],months[if(monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]))
        dayPickerView.setDataList(days)
        // The day wheel starts on the last allowed day, which for the current month is today.
        dayPickerView.currentPosition = days.indexOf(days.last())
        yearSelected = years[yearPickerView.currentPosition]
        monthSelected = months[if(monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
        daySelected = days[dayPickerView.currentPosition]
        // Changing the year can shorten the month list, because the current year ends at this
        // month. The month is clamped to the last entry, the day list is rebuilt for the resulting
        // year and month, and the day is clamped the same way. Example: with month 11 selected and
        // the current month at 5, scrolling to the current year clamps monthSelected to 5.
        yearPickerView.setOnWheelChangeListener { item, _ ->
            yearSelected = item
            months.clear()
            months.addAll(getMonthList(item))
            monthPickerView.setDataList(months)
            if(monthSelected >= months.last()){
                monthSelected = months.last()
                monthPickerView.currentPosition = months.indexOf(monthSelected)
            }
            days.clear()
            days.addAll(getDayList(years[yearPickerView.currentPosition],months[if(monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]))
            dayPickerView.setDataList(days)
            if(daySelected >= days.last()){
                daySelected = days.last()
                dayPickerView.currentPosition = days.indexOf(daySelected)
            }
            // In by-day mode the new value goes to start or end, whichever was clicked last. In
            // by-month mode only the month field is updated, with no day part.
            if(custom_type.isChecked){
                if(currentView == start){
                    start.text = "${yearSelected}-${monthSelected}-${daySelected}"
                }else if(currentView == end){
                    end.text = "${yearSelected}-${monthSelected}-${daySelected}"
                }
            }else{
                if(currentView == month){
                    month.text = "${yearSelected}-${monthSelected}"
                }
            }
        }
        // Applies the same day rebuilding and clamping as the year listener, for a month change
        // within one year. Example: with day 31 selected, moving to a 30-day month leaves
        // daySelected at 30.
        monthPickerView.setOnWheelChangeListener { item, _ ->
            monthSelected = item
            days.clear()
            days.addAll(getDayList(years[yearPickerView.currentPosition],months[if(monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]))
            dayPickerView.setDataList(days)
            if(daySelected >= days.last()){
                daySelected = days.last()
                dayPickerView.currentPosition = days.indexOf(daySelected)
            }
            if(custom_type.isChecked){
                if(currentView == start){
                    start.text = "${yearSelected}-${monthSelected}-${daySelected}"
                }else if(currentView == end){
                    end.text = "${yearSelected}-${monthSelected}-${daySelected}"
                }
            }else{
                if(currentView == month){
                    month.text = "${yearSelected}-${monthSelected}"
                }
            }
        }
        // The day wheel is only visible in by-day mode, so only start and end are updated here.
        dayPickerView.setOnWheelChangeListener { item, _ ->
            daySelected = item
            if(currentView == start){
                start.text = "${yearSelected}-${monthSelected}-${daySelected}"
            }else if(currentView == end){
                end.text = "${yearSelected}-${monthSelected}-${daySelected}"
            }
        }
    }
    /**
     * Pads one-digit numbers with a leading zero: 7 becomes 07 and 12 stays 12.
     */
    private fun getDoubleStr(num:Int):String{
        return if(num > 9) {
            "$num"
        } else{
            "0$num"
        }
    }
    private val years:MutableList<Int> = mutableListOf()
    private val months:MutableList<Int> = mutableListOf()
    private val days:MutableList<Int> = mutableListOf()
    /**
     * Returns months 1 to 12, or 1 to the current month when year is the current year.
     */
    private fun getMonthList(year:Int):List<Int>{
        val list:MutableList<Int> = mutableListOf()
        (1..if(year == DateUtils.getYearOfDate(Date())) DateUtils.getMonthOfDate(Date()) else 12).forEach {
            list.add(it)
        }
        return list
    }
    /**
     * Returns days 1 to n. For the current year and month, n is today's day of month; otherwise it
     * is the value DateUtils.getDayOfDate(year, month) returns. The range 0..n-1, each plus one,
     * gives 1..n.
     */
    private fun getDayList(year:Int,month:Int):List<Int>{
        val list:MutableList<Int> = mutableListOf()
        (0..(if(year == DateUtils.getYearOfDate(Date()) && month == DateUtils.getMonthOfDate(Date())) DateUtils.getDayOfDate(Date()) - 1 else DateUtils.getDayOfDate(year,month) - 1)).forEach {
            list.add(it + 1)
        }
        return list
    }


    @SuppressLint("CheckResult")
    private fun initClicks(){
        // checkedChanges emits the currently checked id on subscribe, so the matching branch runs
        // once at start-up. The today and yesterday branches set a single-day filter, drop any
        // start/end range, close the time panel and refresh. The custom branch only reveals the
        // custom inputs and selects the month field, leaving the query unchanged until submit.
        RxRadioGroup.checkedChanges(type).subscribe {
            when(it){
                R.id.today ->{
                    time.text = DateUtils.getCurrentDate()
                    custom_time_layout.visibility = LinearLayout.GONE
                    conditions["type"] = "day"
                    conditions["date"] = formatTimeString(DateUtils.getCurrentDate())
                    conditions.remove("start")
                    conditions.remove("end")
                    button.text = "今日"
                    button.isChecked = false
                    refresh.autoRefresh()
                }
                R.id.yesterday ->{
                    time.text = DateUtils.getYesterdayDate()
                    custom_time_layout.visibility = LinearLayout.GONE
                    conditions["type"] = "day"
                    conditions["date"] = formatTimeString(DateUtils.getYesterdayDate())
                    conditions.remove("start")
                    conditions.remove("end")
                    button.text = "昨日"
                    button.isChecked = false
                    refresh.autoRefresh()
                }
                R.id.custom ->{
                    custom_time_layout.visibility = LinearLayout.VISIBLE
                    button.text = "自定义"
                    month.performClick()
                }
            }
        }
        // Checked means by-day mode, with start and end fields and a visible day wheel; unchecked
        // means by-month mode. Switching clears the other mode's fields, so the submit check sees
        // only one mode's input. Unchecking also clicks month, making it the target field again.
        RxCompoundButton.checkedChanges(custom_type).subscribe {
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            if(it){
                custom_type.text = "按日选择"
                month.visibility = TextView.GONE
                by_day.visibility = LinearLayout.VISIBLE
                month.text = ""
                dayPickerView.visibility = View.VISIBLE
            }else{
                custom_type.text = "按月选择"
                month.visibility = TextView.VISIBLE
                by_day.visibility = LinearLayout.GONE
                start.text = ""
                end.text = ""
                month.performClick()
                dayPickerView.visibility = View.GONE
            }
        }
        // This button toggles the time selection panel; onBackPressed unchecks it before leaving
        // the screen.
        RxCompoundButton.checkedChanges(button).subscribe {
            timeview.visibility = if(it) LinearLayout.VISIBLE else LinearLayout.GONE
        }

        // Submit is allowed for a month alone, or for both a start and an end date
        val monthStartEndCombiner = Function3<CharSequence, CharSequence, CharSequence, Boolean> { t1, t2, t3 ->
            when{
                !t1.isBlank() && t2.isBlank() && t3.isBlank() ->{
                    true
                }
                t1.isBlank() && t2.isBlank() && t3.isBlank() ->{
                    false
                }
                t1.isBlank() && t2.isBlank() && !t3.isBlank() ->{
                    false
                }
                t1.isBlank() && !t2.isBlank() && t3.isBlank() ->{
                    false
                }
                t1.isBlank() && !t2.isBlank() && !t3.isBlank() ->{
                    true
                }
                !t1.isBlank() && t2.isBlank() && !t3.isBlank() ->{
                    false
                }
                !t1.isBlank() && !t2.isBlank() && t3.isBlank() ->{
                    false
                }
                !t1.isBlank() && !t2.isBlank() && !t3.isBlank() ->{
                    false
                }
                else ->{
                    false
                }
            }
        }
        // textChanges emits each field's current text on subscribe, so combineLatest sets the
        // enabled state of submit at once and again on every edit. Example: month blank, start
        // filled and end blank gives false.
        Observable.combineLatest(RxTextView.textChanges(month),RxTextView.textChanges(start),RxTextView.textChanges(end),monthStartEndCombiner).subscribe { submit.isEnabled = it }

        // Month mode sets type to month; the date itself is only written on submit.
        RxView.clicks(month).subscribe {
            conditions["type"] = "month"
            currentView = month
            month.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
        }

        // Start and end set type to custom and open the picker panel if it is hidden.
        RxView.clicks(start).subscribe {
            conditions["type"] = "custom"
            currentView = start
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            if(pickers.visibility != LinearLayout.VISIBLE){
                pickers.visibility = LinearLayout.VISIBLE
            }
        }
        RxView.clicks(end).subscribe {
            conditions["type"] = "custom"
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            currentView = end
            if(pickers.visibility != LinearLayout.VISIBLE){
                pickers.visibility = LinearLayout.VISIBLE
            }
        }
        // Maps the click to the label shown in time while also writing the query. A filled month
        // takes priority and replaces any range; otherwise date is removed and start and end are
        // stored as padded digit strings.
        RxView.clicks(submit).map {
            if(!month.text.isBlank()){
                conditions["date"] = formatTimeString(month.text.toString())
                conditions.remove("start")
                conditions.remove("end")
                month.text
            }else{
                conditions.remove("date")
                conditions["start"] = formatTimeString(start.text.toString())
                conditions["end"] = formatTimeString(end.text.toString())
                "${start.text}至${end.text}"
            }
        }.subscribe{
            // Padding keeps numeric order equal to calendar order. Within one year, 1-25 and 2-3
            // become 0125 and 0203, whereas unpadded 125 and 23 would compare the wrong way. When
            // start is after end, a toast is shown and no refresh runs.
            if(!conditions.containsKey("date") && conditions["start"]!!.toInt() > conditions["end"]!!.toInt()){
                ToastUtils.getInstance().showShortToast("开始时间应在结束时间之前")
            }else{
                time.text = it
                button.isChecked = false
                refresh.autoRefresh()
            }
        }

        // These lines run after the radio group's initial emission, so they overwrite whatever
        // date and type that branch wrote. The tab subscription below emits the selected tab on
        // subscribe, which sets sort_by and triggers the first refresh with these values.
        conditions["date"] = formatTimeString(DateUtils.getYesterdayDate())
        conditions["type"] = "day"
        // Each tab position maps to a sort_by key, and a position outside 0–3 keeps the previous
        // key. The page is reset to 0 before the refresh.
        RxTabLayout.selections(tab).map { it.position }.subscribe {
            p.page = 0
            when(it){
                0 ->{
                    conditions["sort_by"] = "real_amount"
                }
                1 ->{
                    conditions["sort_by"] = "sale_count"
                }
                2 ->{
                    conditions["sort_by"] = "discount_amount"
                }
                3 ->{
                    conditions["sort_by"] = "member_count"
                }
            }
            refresh.autoRefresh()
        }
    }

    /**
     * Splits on "-" and zero-pads each part, so year-month text gives six digits and
     * year-month-day text gives eight. A non-numeric part throws from toInt.
     */
    private fun formatTimeString(string:String):String{
        return string.split("-").map { getDoubleStr(it.toInt()) }.joinToString("")
    }

    /**
     * Back closes the time panel first when it is open, and only leaves the screen once the panel
     * is closed.
     */
    override fun onBackPressed() {
        if(button.isChecked){
            button.isChecked = false
        }else{
            super.onBackPressed()
        }
    }
}
