/*
 * Shows a staff member's report as one or two pages in a tabbed pager, built from intent extras,
 * and lets the user pick a new time range that is checked and then pushed to the page fragments.
 * onCreate reads the extras, chooses the pages by role, reuses fragments the fragment manager
 * already holds or creates new ones, then wires the adapter, the tabs and bold-on-select styling.
 * The options menu opens ChooseTimeActivity. onActivityResult rejects ranges that reach the
 * current day or month, builds a date map and an order map, and calls chooseTimeRequest on each
 * existing fragment, with true only for the fragment on the selected tab. tbLayoutStrs and
 * vpFragments are read by the adapter and tab code, so both must be set before the adapter is
 * attached.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.config.Roles
import com.hk.talrelin.ui.fragment.StaffFinanceFragment
import com.hk.talrelin.ui.fragment.StaffOperateFragment
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_store_report.*
import java.util.HashMap

//员工报表
class StaffReportActivity : BaseActivity() {
    /**
     * Stays null unless the role is "5", which is why onActivityResult checks it for null before
     * use.
     */
    private var financeFragment: StaffFinanceFragment? = null//财务Fragment
    private var operateFragment: StaffOperateFragment? = null//经营Fragment

    /**
     * Same length and order as vpFragments: tab index i shows vpFragments[i] under title
     * tbLayoutStrs[i].
     */
    private var tbLayoutStrs: Array<String>? = null
    private var vpFragments: Array<Fragment?>? = null

    override fun getLayoutId(): Int = R.layout.activity_store_report

    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the time picker.
         */
        const val CHOOSE_TIME_REQUEST_CODE = 10000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")  //标题
        val staffNum = intent.getStringExtra("staffNum") //员工号
        val showTime = intent.getStringExtra("showTime") //时间
        val storeNum = intent.getStringExtra("storeNum") //门店号
        // The non-null cast throws if the dateMap extra is absent.
        val dateMap = intent.getSerializableExtra("dateMap") as HashMap<String, String> //日期
        tb_toolbar.title = title
        setSupportActionBar(tb_toolbar)
        tvAsrTime.text = showTime
        val roleNum = Roles.getRole() //当前登录员工角色
        if (roleNum == "5") {
            tbLayoutStrs = arrayOf("财务", "经营")
            // Fragments that the manager restored after recreation are looked up first, so the
            // fields point at the instances actually on screen and not at new, unattached copies.
            financeFragment = supportFragmentManager.fragments.filterIsInstance<StaffFinanceFragment>().firstOrNull()
                    ?: StaffFinanceFragment.getInstance(dateMap, storeNum, staffNum, showTime, title)
            operateFragment = supportFragmentManager.fragments.filterIsInstance<StaffOperateFragment>().firstOrNull()
                    ?: StaffOperateFragment.getInstance(dateMap, storeNum, staffNum)
            // Finance comes first and operate second, matching the title order above.
            vpFragments = arrayOf(financeFragment!!, operateFragment!!)
        } else {
            tbLayoutStrs = arrayOf("经营")
            operateFragment = supportFragmentManager.fragments.filterIsInstance<StaffOperateFragment>().firstOrNull()
                    ?: StaffOperateFragment.getInstance(dateMap, storeNum, staffNum)
            vpFragments = arrayOf(operateFragment!!)
            // With a single page the tab strip is hidden and the time bar gets a white background
            // instead.
            tlAsr.visibility = View.GONE
            tvAsrTime.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        val pagerAdapter = ReportPagerAdapter(supportFragmentManager)
        nsvpAsr.adapter = pagerAdapter
        // This creates one tab per adapter page; the loop below then swaps each tab for a custom
        // view.
        tlAsr.setupWithViewPager(nsvpAsr)
        for (i in 0..(tlAsr.tabCount - 1)) {
            val tab = tlAsr.getTabAt(i)
            // The tab count comes from getCount, so every index here is valid in tbLayoutStrs.
            tab!!.customView = getTabView(i)
        }
        tlAsr.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Relies on every tab having the custom view set in the loop above; the selected
                // tab is drawn bold and the others plain.
                val tv = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                val tp = tv.paint
                tp.isFakeBoldText = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tv = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                val tp = tv.paint
                tp.isFakeBoldText = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        nsvpAsr.setScroll(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_report_fragment, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
            R.id.menu_report_fragment_time -> startActivityForResult(ChooseTimeActivity::class.java, null, CHOOSE_TIME_REQUEST_CODE)
        }
        // Home closes the screen, but the superclass result is still returned for every item.
        return super.onOptionsItemSelected(item)
    }

    //Tab文字设置
    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(this).inflate(R.layout.item_tablayout_order_record, null)
        val tv = view.findViewById<TextView>(R.id.tv_itor)
        // Tab 0 starts out selected and the listener only reacts to later changes, so its bold
        // text is set here.
        if (position == 0) {
            tv.text = tbLayoutStrs!![position]
            val tp = tv.paint
            tp.isFakeBoldText = true
        } else {
            tv.text = tbLayoutStrs!![position]
        }
        return view
    }

    //ViewPager适配
    inner class ReportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            // FragmentPagerAdapter calls getItem only when no fragment is already attached for the
            // position, and it is then handed the prebuilt instance.
            return vpFragments!![i]!!
        }
        override fun getCount(): Int = tbLayoutStrs!!.size

        override fun getPageTitle(position: Int): CharSequence {
            return tbLayoutStrs!![position]
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_TIME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 数据处理
            val dateType = data!!.getStringExtra("dateType") //时间类型，自定义/日/月
            var showTime = data.getStringExtra("showTime") //选中的时间显示
            val startTime = data.getStringExtra("startTime") //起始时间
            val endTime = data.getStringExtra("endTime") //结束时间
            // For a month, the first day of the current month is compared with the chosen start.
            // Choosing the current month gives equal times, so it is rejected; only earlier months
            // pass.
            if (dateType == "month") { //判断是否是属于月份
                val currentMonth = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM"), "yyyy-MM")
                if (currentMonth.time <= DateUtils.stringToDate(startTime, DateUtils.DATE_FORMAT).time) {
                    ToastUtils.getInstance().showShortToast("不能查询大于且包含当月的月份哦")
                    return
                }
            }
            // Today at midnight is compared with the start time, so today and later days are
            // rejected. For a custom range only its start is checked.
            if (dateType == "day" || dateType == "custom") { //判断是否是属于日期，及自定义日期
                val currentDate = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM-dd"), "yyyy-MM-dd")
                if (currentDate.time <= DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT).time) {
                    ToastUtils.getInstance().showShortToast("不能查询大于且包含当天的日期哦")
                    return
                }
            }
            // dateMap holds the type plus either "date" or "start"/"end" as digit strings without
            // dashes. orderMap holds the start and end strings exactly as the picker returned
            // them.
            val dateMap = HashMap<String, String>() //日期
            val orderMap = HashMap<String, String>()//时间
            orderMap["start"] = startTime
            orderMap["end"] = endTime
            // Throws if the picker returned no dateType.
            dateMap["type"] = dateType!!
            when (dateType) {
                "day" -> {
                    val date = DateUtils.stringToDate(showTime, "yyyy-MM-dd")
                    // Example of the format change: a yyyy-MM-dd string becomes eight digits in
                    // yyyyMMdd.
                    val dayTime = DateUtils.dateToString(date, "yyyyMMdd")
                    dateMap["date"] = dayTime
                }
                "month" -> {
                    val date = DateUtils.stringToDate(showTime, "yyyy-MM")
                    val monthTime = DateUtils.dateToString(date, "yyyyMM")
                    dateMap["date"] = monthTime
                }
                "custom" -> {
                    // Start and end are parsed with the date-time format and cut down to
                    // yyyy-MM-dd. showTime becomes "start至end" for display, and dateMap receives
                    // both ends in yyyyMMdd.
                    val monthStartTime = DateUtils.dateToString(DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT), "yyyy-MM-dd")
                    val monthEndTime = DateUtils.dateToString(DateUtils.stringToDate(endTime, DateUtils.DATE_TIME_FORMAT), "yyyy-MM-dd")
                    showTime = "$monthStartTime" + "至" + "$monthEndTime"
                    dateMap["start"] = DateUtils.dateToString(DateUtils.stringToDate(monthStartTime, "yyyy-MM-dd"), "yyyyMMdd")
                    dateMap["end"] = DateUtils.dateToString(DateUtils.stringToDate(monthEndTime, "yyyy-MM-dd"), "yyyyMMdd")
                }
            }
            tvAsrTime.text = showTime
            // Chooses by title rather than by index, because with a single page index 0 is the
            // operate page. The fragment on the selected tab gets true and the other gets false.
            if (tbLayoutStrs!![tlAsr.selectedTabPosition] == "财务") {
                if (financeFragment != null) {
                    financeFragment!!.chooseTimeRequest(dateMap, orderMap, showTime, true)
                }
                if (operateFragment != null) {
                    operateFragment!!.chooseTimeRequest(dateMap, orderMap, false)
                }
            } else {
                if (financeFragment != null) {
                    financeFragment!!.chooseTimeRequest(dateMap, orderMap, showTime, false)
                }
                if (operateFragment != null) {
                    operateFragment!!.chooseTimeRequest(dateMap, orderMap, true)
                }
            }
        }
    }
}
