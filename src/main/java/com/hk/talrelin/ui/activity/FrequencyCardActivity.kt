/*
 * Shows a paged list of per-item sale, receive and write-off figures, filtered by store or group
 * and by a date range, and passes every filter choice to FrequencyCardPresenter. initView wires
 * the toolbar, list, pull-to-refresh and filter dialog, then sets the starting filter by role. The
 * presenter answers through showFilterData, showData and loadDataFailed. Dates come from a
 * today/yesterday/custom radio group; custom ranges are built with three WheelPickers, whose
 * selections go into the month, start or end field named by currentView. Each filter change sets
 * presenter fields first and then calls refresh.autoRefresh(), which reaches p.refresh() through
 * the onRefresh listener.
 */
package com.hk.talrelin.ui.activity

import android.view.View
import android.widget.TextView
import com.fondesa.recyclerviewdivider.RecyclerViewDivider
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.FrequencyCardListBean
import com.hk.talrelin.bean.FrequencyGroupStores
import com.hk.talrelin.bean.SectionSelectItem
import com.hk.talrelin.bean.SelectItemBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.http.PageBean
import com.hk.talrelin.mvp.p.FrequencyCardPresenter
import com.hk.talrelin.mvp.v.IFrequencyCardView
import com.hk.talrelin.recyclerview.SpacingItemDecoration
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.ToastUtils
import com.hk.talrelin.widget.FilterFrequencyCardDialog
import com.hk.talrelin.widget.WheelPicker
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import io.reactivex.functions.Function3
import kotlinx.android.synthetic.main.activity_frequency_card.*
import java.util.Date

class FrequencyCardActivity : BaseMvpActivity<FrequencyCardPresenter>(), IFrequencyCardView {
    /**
     * Created lazily and bound in initView. It holds every row loaded so far, and showData
     * compares that count against the server total.
     */
    private val adapter by lazy { FrequencyCardAdapter(R.layout.item_frequency_card_list) }
    /**
     * Assigned in initView. showFilterData writes into its filterData list, so it must exist
     * before the presenter delivers filter data.
     */
    private lateinit var filterDialog: FilterFrequencyCardDialog
    /**
     * The date field (month, start or end) that wheel changes are written into. The click handlers
     * of those fields set it, and it stays null until one is clicked.
     */
    private var currentView: TextView? = null
    private lateinit var yearPickerView: WheelPicker<Int>
    /**
     * The last year, month and day taken from the wheels. Month and day are clamped when a year or
     * month change shortens the list below them.
     */
    private var yearSelected = 0
    /**
     * Backing lists for the pickers. They are cleared and refilled in place, then passed to
     * setDataList again so the wheels redraw.
     */
    private val years : MutableList<Int> = mutableListOf()
    private lateinit var monthPickerView : WheelPicker<Int>
    private var monthSelected = 0
    private val months : MutableList<Int> = mutableListOf()
    private lateinit var dayPickerView : WheelPicker<Int>
    private var daySelected = 0
    private val days : MutableList<Int> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_frequency_card
    }

    override fun initPresenter() {
        p = FrequencyCardPresenter(this, this)
    }

    /**
     * Builds the dialog's sectioned list in display order: an optional preselected all entry, a
     * group header with type-1 items, then a store header with type-2 items. The all entry appears
     * only for role "5", or for role "3" when the stored FREQUENCY_CARD_AUTHORITY is 1.
     */
    override fun showFilterData(data: FrequencyGroupStores) {
        if (Roles.getRole() == "5" || (Roles.getRole() == "3" && SPUtils.getInstance()
                .getInt("FREQUENCY_CARD_AUTHORITY") == 1)){
            SectionSelectItem(SelectItemBean("全部", "")).also {
                it.t.isSelected = true
                filterDialog.filterData.add(it)
            }
        }
        if (!data.groups.isNullOrEmpty()){
            filterDialog.filterData.add(SectionSelectItem(true, "分组"))
            filterDialog.filterData.addAll(data.groups.map {
                SectionSelectItem(SelectItemBean(it.name,it.code,1))
            })
        }else if (Roles.getRole() == "3"){
            filterDialog.filterData.add(SectionSelectItem(true, "分组"))
            SectionSelectItem(SelectItemBean(SPUtils.getInstance().getString("GROUP_NAME"),"",1)).also {
                it.t.isSelected = SPUtils.getInstance().getInt("FREQUENCY_CARD_AUTHORITY") != 1
                filterDialog.filterData.add(it)
            }
        }
        if (!data.stores.isNullOrEmpty()){
            filterDialog.filterData.add(SectionSelectItem(true,"门店"))
            filterDialog.filterData.addAll(data.stores.map {
                SectionSelectItem(SelectItemBean(it.name,it.code,2))
            })
        }
        // Items are appended to filterData directly, so the dialog's adapter has to be told to
        // redraw.
        filterDialog.adapter.notifyDataSetChanged()
    }

    /**
     * Page 1 replaces the list and ends pull-to-refresh; any later page is appended and ends
     * load-more. Load-more stays on while fewer rows are shown than total: with total 25, 20 rows
     * keep it on and 25 turn it off; a null total counts as 0 and turns it off.
     */
    override fun showData(data: PageBean<FrequencyCardListBean>) {
        if(data.page == 1){
            refresh.finishRefresh(true)
            adapter.setNewData(data.list)
        }else{
            refresh.finishLoadMore(true)
            // A null page list appends nothing.
            adapter.addData(data.list?.toMutableList() ?: mutableListOf())
        }
        refresh.setEnableLoadMore(adapter.data.size < (data.total ?: 0))
    }

    /**
     * Both finish calls are made because this callback does not say whether a refresh or a
     * load-more was running.
     */
    override fun loadDataFailed() {
        refresh.finishRefresh(false)
        refresh.finishLoadMore(false)
        ToastUtils.getInstance().showShortToast("加载数据失败")
    }

    override fun initView() {
        tb_toolbar.title = "次卡数据"
        tb_toolbar.navigationClicks().subscribe { finish() }
        adapter.bindToRecyclerView(recyclerView)
        button.checkedChanges().subscribe { timeView.visibility = if (it) View.VISIBLE else View.GONE }
        recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.layout_null_view)
        recyclerView.addItemDecoration(SpacingItemDecoration(SizeUtils.dp2px(10f), true))
        RecyclerViewDivider.with(this).asSpace().size(SizeUtils.dp2px(10f)).build().addTo(recyclerView)
        // Pulling down restarts from the first page through p.refresh(); pulling up asks for the
        // next page through p.loadData().
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.loadData()
            }

        })
        // Starts the first list load through the onRefresh listener above.
        refresh.autoRefresh()
        p.loadFilterData()
        filterDialog = FilterFrequencyCardDialog(this)
        filterDialog.listener = (object : FilterFrequencyCardDialog.OnEventListener{

            // Type 0 is the all entry and clears both codes, type 1 picks a group and type 2 picks
            // a store, so at most one of groupNum and storeNum is non-empty afterwards. For role
            // "3", isAll turns to 1 on the all entry when FREQUENCY_CARD_AUTHORITY is 1, and back
            // to 0 when a group is picked.
            override fun onSelected(code: String, name: String, type: Int) {
                storeName.text = name
                when(type){
                    0 -> {
                        if(Roles.getRole() == "3" && SPUtils.getInstance().getInt("FREQUENCY_CARD_AUTHORITY") == 1 && p.isAll == 0)
                            p.isAll = (1)
                        p.groupNum = ("")
                        p.storeNum = ("")
                    }
                    1 -> {
                        if(Roles.getRole() == "3" && p.isAll == 1)
                            p.isAll = (0)
                        p.groupNum = (code)
                        p.storeNum = ("")
                    }
                    2 -> {
                        p.groupNum = ("")
                        p.storeNum = (code)
                    }
                }
                refresh.autoRefresh()
            }

        })
        initPickers()
        initClicks()
        // Sets the starting filter by role. Roles "5" and "3" get the filter button with empty
        // group and store codes; role "1" hides the filter and shows the stored STORE_NAME. Any
        // other role leaves these views and presenter fields untouched.
        when(Roles.getRole()){
            "5" -> {
                filter.visibility = View.VISIBLE
                storeName.text = "全部"
                p.storeNum = ("")
                p.groupNum = ("")
            }
            "3" -> {
                filter.visibility = View.VISIBLE
                storeName.text = if(SPUtils.getInstance().getInt("FREQUENCY_CARD_AUTHORITY") == 1) "全部" else SPUtils.getInstance().getString("GROUP_NAME")
                p.groupNum = ("")
                p.storeNum = ("")
            }
            "1" -> {
                storeName.text = SPUtils.getInstance().getString("STORE_NAME")
                filter.visibility = View.GONE
                p.storeNum = ("")
                p.storeNum = ("")
            }
        }
    }
    private fun initClicks(){
        // Today and yesterday set start and end to the same day and reload at once. Custom only
        // opens the picker area and focuses the month field, so nothing reloads until submit is
        // pressed.
        type.checkedChanges().subscribe {
            when (it) {
                R.id.today -> {
                    time.text = DateUtils.getCurrentDate()
                    custom_time_layout.visibility = View.GONE
                    button.text = "今日"
                    // Unchecking button also collapses timeView through its checkedChanges
                    // handler.
                    button.isChecked = false
                    p.startTime = (time.text.toString())
                    p.endTime = (time.text.toString())
                    refresh.autoRefresh()
                }
                R.id.yesterday -> {
                    time.text = DateUtils.getYesterdayDate()
                    custom_time_layout.visibility = View.GONE
                    button.text = "昨日"
                    button.isChecked = false
                    p.startTime = (time.text.toString())
                    p.endTime = (time.text.toString())
                    refresh.autoRefresh()
                }
                R.id.custom -> {
                    custom_time_layout.visibility = View.VISIBLE
                    button.text = "自定义"
                    month.performClick()
                }
            }
        }
        filter.clicksFirst { filterDialog.show() }
        // Checked means picking by day with start and end fields; unchecked means picking a whole
        // month. Each branch clears the other mode's text, so submit's month-or-range test sees
        // only the active mode.
        custom_type.checkedChanges().subscribe {
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            if(it){
                custom_type.text = "按日选择"
                month.visibility = View.GONE
                by_day.visibility = View.VISIBLE
                month.text = ""
                dayPickerView.visibility = View.VISIBLE
            }else{
                custom_type.text = "按月选择"
                month.visibility = View.VISIBLE
                by_day.visibility = View.GONE
                start.text = ""
                end.text = ""
                month.performClick()
                dayPickerView.visibility = View.GONE
            }
        }
        button.checkedChanges().subscribe {
            timeView.visibility = if (it) View.VISIBLE else View.GONE
        }
        val source1 = month.textChanges()
        val source2 = start.textChanges()
        val source3 = end.textChanges()
        // submit is usable once a month or a complete date range has been picked
        Observable.combineLatest(source1, source2, source3,
            Function3<CharSequence, CharSequence, CharSequence, Boolean> { monthText, startText, endText ->
                monthText.isNotEmpty() || (startText.isNotEmpty() && endText.isNotEmpty())
            }).subscribe { submit.isEnabled = it }
        // Each field's click makes it the target of the wheels and highlights only that field.
        // Start and end also reveal the picker area.
        month.clicks().subscribe {
            currentView = month
            month.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
        }
        start.clicks().subscribe {
            currentView = start
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            if(pickers.visibility != View.VISIBLE) pickers.visibility = View.VISIBLE
        }
        end.clicks().subscribe {
            month.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            start.setBackgroundResource(R.drawable.bg_smart_business_time_unselected)
            end.setBackgroundResource(R.drawable.bg_smart_business_time_selected)
            currentView = end
            if(pickers.visibility != View.VISIBLE) pickers.visibility = View.VISIBLE
        }
        // The label shown in time is the month text, or, when no month is set, start and end
        // joined by a separator.
        submit.clicks().map { if (month.text.isNotEmpty()) month.text else "${start.text}至${end.text}" }.subscribe {
            // The pickers write start and end as year-MM-dd with a two-digit month and day.
            // Dropping the dashes therefore gives integers whose numeric order matches date order,
            // and a start after the end is rejected before any filter changes.
            if(start.text.isNotEmpty()){
                val s = start.text.toString().replace("-","").toInt()
                val e = end.text.toString().replace("-","").toInt()
                if(s > e){
                    ToastUtils.getInstance().showShortToast("开始时间应在结束时间之前")
                    return@subscribe
                }
            }
            // Month mode turns the picked year-month into the first and last day of that month
            // through DateUtils, formatted with DATE_FORMAT. Both modes therefore hand the
            // presenter a start day and an end day.
            if(month.text.isEmpty()){
                p.startTime = (start.text.toString())
                p.endTime = (end.text.toString())
            }else{
                p.startTime = (
                    DateUtils.dateToString(
                        DateUtils.getFirstDayOfMonth(DateUtils.stringToDate(month.text.toString())),
                        DateUtils.DATE_FORMAT
                    )
                )
                p.endTime = (
                    DateUtils.dateToString(
                        DateUtils.getLastDayOfMonth(DateUtils.stringToDate(month.text.toString())),
                        DateUtils.DATE_FORMAT
                    )
                )
            }
            time.text = it
            button.isChecked = false
            refresh.autoRefresh()
        }
    }

    /**
     * Fills the wheels with the years from 2000 to the current year, the months of that year and
     * the days of the chosen month. It defaults to the current year and month and to the last day
     * in the list, then keeps the three selections consistent as the wheels move.
     */
    private fun initPickers() {
        yearPickerView = findViewById(com.hk.talrelin_union.R.id.yearPicker)
        monthPickerView = findViewById(com.hk.talrelin_union.R.id.monthPicker)
        dayPickerView = findViewById(com.hk.talrelin_union.R.id.dayPicker)
        for (i in 2000..DateUtils.getYearOfDate(Date())) {
            years.add(i)
        }
        months.clear()
        months.addAll(getMonthList(DateUtils.getYearOfDate(Date())))
        yearPickerView.setDataList(years)
        monthPickerView.setDataList(months)
        // getMonthList for the current year ends at the current month, so the current month is the
        // last entry.
        yearPickerView.currentPosition = years.indexOf(DateUtils.getYearOfDate(Date()))
        monthPickerView.currentPosition = months.indexOf(DateUtils.getMonthOfDate(Date()))
        days.clear()
        // The position is clamped to lastIndex because a wheel position can be beyond the end of a
        // shorter list.
        days.addAll(
            getDayList(
                years[yearPickerView.currentPosition],
                months[if (monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
            )
        )
        dayPickerView.setDataList(days)
        // indexOf of the last element is the last index, so the day wheel starts on the final day
        // listed, which is today in the current month.
        dayPickerView.currentPosition = days.indexOf(days.last())
        //把默认参数给设置
        yearSelected = years[yearPickerView.currentPosition]
        monthSelected =
            months[if (monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
        daySelected = days[dayPickerView.currentPosition]
        // A year change can shorten the month list, because the current year ends at the current
        // month, and with it the day list. Selections past the new end move to the last entry
        // before the field text is rebuilt.
        yearPickerView.setOnWheelChangeListener(object :WheelPicker.OnWheelChangeListener<Int>{
            override fun onWheelSelected(item: Int, index: Int) {
                yearSelected = item
                months.clear()
                months.addAll(
                    getMonthList(
                        yearSelected
                    )
                )
                monthPickerView.setDataList(months)
                // If month 11 was selected and the new year's list is 1..5, monthSelected becomes
                // 5 and the wheel moves to index 4.
                if (monthSelected >= months.last()) {
                    monthSelected = months.last()
                    monthPickerView.currentPosition = months.indexOf(monthSelected)
                }
                days.clear()
                days.addAll(
                    getDayList(
                        years[yearPickerView.currentPosition],
                        months[if (monthPickerView.currentPosition > months.lastIndex) months.lastIndex else monthPickerView.currentPosition]
                    )
                )
                //设置当前天数；
                dayPickerView.setDataList(days)
                if (daySelected >= days.last()) {
                    daySelected = days.last()
                    dayPickerView.currentPosition = days.indexOf(daySelected)
                }
                // In by-day mode the start or end field gets year-MM-dd; in month mode only the
                // month field gets year-MM.
                if (custom_type.isChecked) {
                    when (currentView) {
                        start -> start.text = "${yearSelected}-${getDoubleStr(monthSelected)}-${getDoubleStr(daySelected)}"
                        end -> end.text = "${yearSelected}-${getDoubleStr(monthSelected)}-${getDoubleStr(daySelected)}"
                    }
                } else {
                    when (currentView) {
                        month -> month.text = "${yearSelected}-${getDoubleStr(monthSelected)}"
                    }
                }
            }
        })

        // A month change rebuilds only the day list, clamping daySelected the same way before the
        // target field is updated.
        monthPickerView.setOnWheelChangeListener(object :WheelPicker.OnWheelChangeListener<Int>{
            override fun onWheelSelected(item: Int, index: Int) {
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
                    dayPickerView.currentPosition = days.indexOf(daySelected)
                }
                if (custom_type.isChecked) {
                    when (currentView) {
                        start -> start.text = "${yearSelected}-${getDoubleStr(monthSelected)}-${getDoubleStr(daySelected)}"
                        end -> end.text = "${yearSelected}-${getDoubleStr(monthSelected)}-${getDoubleStr(daySelected)}"
                    }
                } else {
                    when (currentView) {
                        month -> month.text = "${yearSelected}-${getDoubleStr(monthSelected)}"
                    }
                }
            }
        })
        // Day changes write only to start or end, since the month field has no day part.
        dayPickerView.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener<Int> {
            override fun onWheelSelected(item: Int, index: Int) {
                daySelected = item
                when (currentView) {
                    start -> start.text = "${yearSelected}-${getDoubleStr(monthSelected)}-${getDoubleStr(daySelected)}"
                    end -> end.text = "${yearSelected}-${getDoubleStr(monthSelected)}-${getDoubleStr(daySelected)}"
                }
            }
        })
    }

    /**
     * Pads to two digits: 7 gives "07", and 12 gives "12".
     */
    private fun getDoubleStr(num: Int): String {
        return if (num > 9) "" + num else "0$num"
    }

    /**
     * Past years get all twelve months; the current year only goes up to the current month, so
     * future months cannot be picked.
     */
    private fun getMonthList(year: Int): List<Int> {
        val months: MutableList<Int> = ArrayList()
        var current = 12
        if (year == DateUtils.getYearOfDate(Date())) current = DateUtils.getMonthOfDate(Date())
        for (i in 1..current) {
            months.add(i)
        }
        return months
    }

    /**
     * Returns days 1 to the count from DateUtils.getDayOfDate(year, month), or 1 to today in the
     * current month. For example, a count of 30 gives 1..30, and the current month on day n gives
     * 1..n.
     */
    private fun getDayList(year: Int, month: Int): List<Int> {
        val days: MutableList<Int> = java.util.ArrayList()
        val current = if (year == DateUtils.getYearOfDate(Date()) && month == DateUtils.getMonthOfDate(Date()))
            DateUtils.getDayOfDate(Date()) - 1
        else
            DateUtils.getDayOfDate(year, month) - 1
        for (i in 0..current) {
            days.add(i + 1)
        }
        return days
    }
}
