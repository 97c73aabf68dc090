/*
 * Builds a report screen whose pages depend on the user's role and refreshes those pages when the
 * user picks a new date range. onCreate reads the role once and picks one or two fragments, which
 * share a query map for yesterday. It feeds them to a ViewPager with a custom-view TabLayout. The
 * toolbar menu opens one of two date pickers. onActivityResult checks the returned range, builds
 * new query maps and passes them to the fragments held in the fields. tbLayoutStrs and vpFragments
 * must be filled before the adapter is attached, because the adapter reads both.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.config.Roles
import com.hk.talrelin.ui.fragment.FinanceFragment
import com.hk.talrelin.ui.fragment.OperateFragment
import com.hk.talrelin.ui.fragment.StaffOperateFragment
import com.hk.talrelin.ui.fragment.StoreOperateFragment
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import kotlinx.android.synthetic.main.fragment_report.*
import java.util.Date

class ReportActivity : BaseActivity() {
    /**
     * Only assigned by getInstance; when the activity is started normally it stays null, so
     * initView shows no center title.
     */
    private var title: String? = null

    /**
     * Set in onCreate for the current role and called again in onActivityResult; fragments not
     * used by the role stay null, so those calls are skipped through the safe-call operator.
     */
    private var financeFragment: FinanceFragment? = null
    private var operateFragment: OperateFragment? = null
    private var storeOperateFragment: StoreOperateFragment? = null
    private var staffOperateFragment: StaffOperateFragment? = null

    /**
     * Pages for the ViewPager, index-aligned with tbLayoutStrs; the adapter takes its count from
     * tbLayoutStrs, so both arrays must have the same length.
     */
    private lateinit var vpFragments: Array<Fragment>
    private lateinit var tbLayoutStrs: Array<String>

    /**
     * Role cached at creation; onActivityResult dispatches on this value, not on a fresh read.
     */
    private var acountPosition: String? = null

    /**
     * The synthetic view properties used below (nsvp_report, tl_report, tb_toolbar) come from this
     * layout's import.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        acountPosition = Roles.getRole()

        // Reports start with yesterday's data
        val time = DateUtils.dateToString(Date(Date().time - 24 * 60 * 60 * 1000), DateUtils.DATE_FORMAT)
        val tvTime = findViewById<TextView>(R.id.tv_fr_time)
        tvTime.text = time

        // Initial query for yesterday, with type "day" and an 8-digit yyyyMMdd date; the offset is
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. This is the same shape onActivityResult builds for
        // a day selection.
        val dateMap = HashMap<String, String>()
        dateMap["type"] = "day"
        dateMap["date"] = DateUtils.dateToString(Date(Date().time - 24 * 60 * 60 * 1000), "yyyyMMdd")

        // Roles "3" and "5" get two tabs, "1" gets the store page, and every other value,
        // including "2", gets the staff page.
        when (acountPosition) {
            "3", "5" -> {
                tbLayoutStrs = arrayOf("财务", "经营")

                // After recreation the FragmentManager has already restored the pager's fragments,
                // and FragmentPagerAdapter reuses them by tag without calling getItem. Looking
                // them up first keeps these fields pointing at the fragments actually shown,
                // rather than at new, unattached instances.
                financeFragment = supportFragmentManager.fragments.filterIsInstance<FinanceFragment>().firstOrNull()
                        ?: FinanceFragment.getInstance(dateMap, time)
                operateFragment = supportFragmentManager.fragments.filterIsInstance<OperateFragment>().firstOrNull()
                        ?: OperateFragment.getInstance(dateMap, time)
                vpFragments = arrayOf(financeFragment!!, operateFragment!!)
            }
            "1" -> {
                val storeNum = SPUtils.getInstance().getString("STORE_NUM")

                tbLayoutStrs = arrayOf("经营")

                storeOperateFragment = supportFragmentManager.fragments.filterIsInstance<StoreOperateFragment>().firstOrNull()
                        ?: StoreOperateFragment.getInstance(dateMap, storeNum, time)

                vpFragments = arrayOf(storeOperateFragment!!)

                // With a single page the tab strip is hidden and the date label takes a white
                // background in its place.
                val tlReport = findViewById<TabLayout>(R.id.tl_report)
                tlReport.visibility = View.GONE
                tvTime.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            else -> {
                val storeNum = SPUtils.getInstance().getString("STORE_NUM")
                val staffNum = SPUtils.getInstance().getString("STAFF_NUM")

                tbLayoutStrs = arrayOf("经营")

                staffOperateFragment = supportFragmentManager.fragments.filterIsInstance<StaffOperateFragment>().firstOrNull()
                        ?: StaffOperateFragment.getInstance(dateMap, storeNum, staffNum)

                vpFragments = arrayOf(staffOperateFragment!!)

                val tlReport = findViewById<TabLayout>(R.id.tl_report)
                tlReport.visibility = View.GONE
                tvTime.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }

        // Tabs are created from the adapter's page titles, so the custom views must be set after
        // this call or they would be replaced.
        nsvp_report.adapter = ReportPagerAdapter(supportFragmentManager)
        tl_report.setupWithViewPager(nsvp_report)

        // Every tab gets a custom view here; the listener below unwraps customView with !! and
        // relies on this.
        var i = 0
        val count = tl_report.tabCount
        while (i < count) {
            val tab = tl_report.getTabAt(i)
            tab!!.customView = getTabView(i)
            i++
        }

        // Selected tab title is drawn bold
        tl_report.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            // Only changes fire this listener, so the initial bold state of tab 0 is set in
            // getTabView.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tvIncome = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                val tp = tvIncome.paint
                tp.isFakeBoldText = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tvIncome = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                val tp = tvIncome.paint
                tp.isFakeBoldText = false
            }
        })

        nsvp_report.setScroll(true)

        // Runs after the pager setup; it only touches the toolbar.
        initView()
    }

    /**
     * Sets up the toolbar: navigation closes the activity, and the time menu item opens a date
     * picker. The request code of that picker decides how onActivityResult parses the dates.
     */
    fun initView() {
        tv_toolbar_center_title.text = title

        tb_toolbar.inflateMenu(R.menu.menu_report_fragment)
        tb_toolbar.title = "报表"
        tb_toolbar.navigationClicks()
                .subscribe {
                    finish()
                }

        tb_toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_report_fragment_time) {
                when {
                    // Reads the role again instead of using acountPosition. Role "2" falls into
                    // onCreate's else branch, so its result reaches the staff fragment through
                    // request 10000.
                    Roles.getRole() == "2" ->
                        startActivityForResult(ChooseTimeActivity::class.java, null, 10000)
                    else ->

                        startActivityForResult(SelectTimeActivity::class.java, null, 10002)
                }

            }

            // Returning false tells Toolbar that the click was not consumed.
            false
        }
    }

    /**
     * Tab 0 is the one selected right after setupWithViewPager, so it starts bold; no tab-selected
     * event fires for it.
     */
    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(this).inflate(R.layout.item_tablayout_order_record, null)
        val tvIncome = view.findViewById<TextView>(R.id.tv_itor)
        tvIncome.text = tbLayoutStrs[position]
        if (position == 0) {
            val tp = tvIncome.paint
            tp.isFakeBoldText = true
        }
        return view
    }

    /**
     * Serves the fragments prepared in onCreate; getItem is only called for pages the
     * FragmentManager does not already hold.
     */
    inner class ReportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return vpFragments[position]
        }

        override fun getCount(): Int {
            return tbLayoutStrs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tbLayoutStrs[position]
        }
    }

    /**
     * Ignores cancelled picks and results without data. Both branches reject periods that are not
     * fully past, build dateMap (type plus either date or start/end) and push it to the role's
     * fragments. Only the format of the incoming times differs between them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // Result of ChooseTimeActivity: times come in DATE_TIME_FORMAT
                10000 -> {
                    var dateType = data.getStringExtra("dateType")

                    var dayTime = data.getStringExtra("showTime")

                    val startTime = data.getStringExtra("startTime")
                    val endTime = data.getStringExtra("endTime")

                    // Rejects a month whose start is not before the first instant of the current
                    // month. A start on day 1 of this month compares equal and is refused because
                    // of <=.
                    if (dateType == "month") {
                        val currentMonth = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM"), "yyyy-MM")
                        val currentMonthTime = currentMonth.time
                        val selectTime = DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT)
                        val selectTimeTime = selectTime.time
                        if (currentMonthTime <= selectTimeTime) {
                            ToastUtils.getInstance().showShortToast("不能查询大于且包含当月的月份哦")
                            return
                        }
                    }

                    // Same check against midnight today. A start at 00:00:00 today equals
                    // currentDayTime and is refused; yesterday's midnight, 86,400,000 ms earlier,
                    // passes.
                    if (dateType == "day" || dateType == "custom") {
                        val currentDay = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM-dd"), "yyyy-MM-dd")
                        val currentDayTime = currentDay.time
                        val selectTime = DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT)
                        val selectTimeTime = selectTime.time
                        if (currentDayTime <= selectTimeTime) {
                            ToastUtils.getInstance().showShortToast("不能查询大于且包含当天的日期哦")
                            return
                        }
                    }

                    val dateMap = HashMap<String, String>()
                    dateMap["type"] = dateType
                    val timeMap = HashMap<String, String>()
                    timeMap["start"] = startTime
                    timeMap["end"] = endTime

                    // Day gives an 8-digit yyyyMMdd date, month a 6-digit yyyyMM date. Custom
                    // gives start and end keys instead, and dayTime becomes the two yyyy-MM-dd
                    // dates joined by the separator character for the label.
                    when (dateType) {
                        "day" -> dateMap["date"] = DateUtils.dateToString(DateUtils.stringToDate(dayTime, "yyyy-MM-dd"), "yyyyMMdd")
                        "month" -> dateMap["date"] = DateUtils.dateToString(DateUtils.stringToDate(dayTime, "yyyy-MM"), "yyyyMM")
                        "custom" -> {
                            val sa = DateUtils.dateToString(DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT), "yyyy-MM-dd")
                            val sb = DateUtils.dateToString(DateUtils.stringToDate(endTime, DateUtils.DATE_TIME_FORMAT), "yyyy-MM-dd")
                            dayTime = sa + "至" + sb
                            dateMap["start"] = DateUtils.dateToString(DateUtils.stringToDate(sa, "yyyy-MM-dd"), "yyyyMMdd")
                            dateMap["end"] = DateUtils.dateToString(DateUtils.stringToDate(sb, "yyyy-MM-dd"), "yyyyMMdd")
                        }
                    }

                    val tvTime = findViewById<TextView>(R.id.tv_fr_time)
                    tvTime.text = dayTime

                    // Both fragments of the two-tab roles are refreshed. The third argument is
                    // true only for the fragment on the selected tab. The staff fragment receives
                    // timeMap rather than the label text.
                    when (acountPosition) {
                        "3", "5" -> {
                            if (tl_report.selectedTabPosition == 0) {
                                financeFragment?.chooseTimeRequest(dateMap, dayTime, true)
                                operateFragment?.chooseTimeRequest(dateMap, dayTime, false)
                            } else {
                                financeFragment?.chooseTimeRequest(dateMap, dayTime, false)
                                operateFragment?.chooseTimeRequest(dateMap, dayTime, true)
                            }
                        }
                        "1" -> {
                            storeOperateFragment?.chooseTimeRequest(dateMap, dayTime, true)
                        }
                        else -> {
                            staffOperateFragment?.chooseTimeRequest(dateMap, timeMap, true)
                        }
                    }
                }
                // Result of SelectTimeActivity: times come in DATE_FORMAT
                10002 -> {
                    var dateType = data.getStringExtra("dateType")

                    var dayTime = data.getStringExtra("showTime")

                    val startTime = data.getStringExtra("startTime")
                    val endTime = data.getStringExtra("endTime")

                    // Same month check as for request 10000, but startTime is parsed with
                    // DATE_FORMAT because this picker returns dates without times.
                    if (dateType == "month") {
                        val currentMonth = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM"), "yyyy-MM")
                        val currentMonthTime = currentMonth.time
                        val selectTime = DateUtils.stringToDate(startTime, DateUtils.DATE_FORMAT)
                        val selectTimeTime = selectTime.time
                        if (currentMonthTime <= selectTimeTime) {
                            ToastUtils.getInstance().showShortToast("不能查询大于且包含当月的月份哦")
                            return
                        }
                    }

                    if (dateType == "day" || dateType == "custom") {
                        val currentDay = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM-dd"), "yyyy-MM-dd")
                        val currentDayTime = currentDay.time
                        val selectTime = DateUtils.stringToDate(startTime, DateUtils.DATE_FORMAT)
                        val selectTimeTime = selectTime.time
                        if (currentDayTime <= selectTimeTime) {
                            ToastUtils.getInstance().showShortToast("不能查询大于且包含当天的日期哦")
                            return
                        }
                    }

                    val dateMap = HashMap<String, String>()
                    dateMap["type"] = dateType
                    // The staff page's order lists take whole days in DATE_TIME_FORMAT.
                    val timeMap = HashMap<String, String>()
                    timeMap["start"] = "$startTime 00:00:00"
                    timeMap["end"] = "$endTime 23:59:59"

                    // Builds the same keys as the 10000 branch, so the fragments receive one map
                    // shape whichever picker was used.
                    when (dateType) {
                        "day" -> dateMap["date"] = DateUtils.dateToString(DateUtils.stringToDate(dayTime, "yyyy-MM-dd"), "yyyyMMdd")
                        "month" -> dateMap["date"] = DateUtils.dateToString(DateUtils.stringToDate(dayTime, "yyyy-MM"), "yyyyMM")
                        "custom" -> {
                            val sa = DateUtils.dateToString(DateUtils.stringToDate(startTime, DateUtils.DATE_FORMAT), "yyyy-MM-dd")
                            val sb = DateUtils.dateToString(DateUtils.stringToDate(endTime, DateUtils.DATE_FORMAT), "yyyy-MM-dd")
                            dayTime = sa + "至" + sb
                            dateMap["start"] = DateUtils.dateToString(DateUtils.stringToDate(sa, DateUtils.DATE_FORMAT), "yyyyMMdd")
                            dateMap["end"] = DateUtils.dateToString(DateUtils.stringToDate(sb, DateUtils.DATE_FORMAT), "yyyyMMdd")
                        }
                    }

                    val tvTime = findViewById<TextView>(R.id.tv_fr_time)
                    tvTime.text = dayTime

                    // Same dispatch as for request 10000. Only the staff branch uses the whole-day
                    // timeMap built above.
                    when (acountPosition) {
                        "3", "5" -> {
                            if (tl_report.selectedTabPosition == 0) {
                                financeFragment?.chooseTimeRequest(dateMap, dayTime, true)
                                operateFragment?.chooseTimeRequest(dateMap, dayTime, false)
                            } else {
                                financeFragment?.chooseTimeRequest(dateMap, dayTime, false)
                                operateFragment?.chooseTimeRequest(dateMap, dayTime, true)
                            }
                        }
                        "1" -> {
                            storeOperateFragment?.chooseTimeRequest(dateMap, dayTime, true)
                        }
                        else -> {
                            staffOperateFragment?.chooseTimeRequest(dateMap, timeMap, true)
                        }
                    }
                }
            }
        }
    }

    companion object {
        @Deprecated("UI refactor")
        @JvmStatic
        fun getInstance(title: String): ReportActivity {
            val fragment = ReportActivity()
            fragment.title = title
            return fragment
        }
    }

}
