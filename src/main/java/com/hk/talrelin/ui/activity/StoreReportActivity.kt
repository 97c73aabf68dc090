/*
 * Shows a store report screen with two tabbed pages, finance and operations, for a date range
 * passed in through the launching intent. onCreate reads the title, display time, store number and
 * date map from the intent, builds or reuses both fragments, and attaches them to the pager
 * through ReportPagerAdapter. The adapter reads vpFragments and tbLayoutStrs, so both must be
 * filled before it is set. The toolbar time item opens ChooseTimeActivity with request code 10000.
 * onActivityResult checks the chosen range, builds a new date map and passes it to both fragments,
 * with true going only to the fragment of the selected tab.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.Intent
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
import com.hk.talrelin.ui.fragment.StoreFinanceFragment
import com.hk.talrelin.ui.fragment.StoreOperateFragment
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_store_report.*
import java.util.HashMap

/**
 *  门店报表
 */
class StoreReportActivity : BaseActivity() {
    /**
     * Index order sets the page order and must match tbLayoutStrs: index 0 is finance and index 1
     * is operations.
     */
    private var vpFragments: Array<Fragment>? = null
    private var operateFragment: StoreOperateFragment? = null
    private var financeFragment: StoreFinanceFragment? = null
    private var tbLayoutStrs: Array<String>? = null
    override fun getLayoutId(): Int = R.layout.activity_store_report


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var title = intent.getStringExtra("title")
        var showTime = intent.getStringExtra("showTime")
        var storeNum = intent.getStringExtra("store_num")
        // The cast is unchecked, and the "dateMap" extra must be present, because a null result
        // fails the cast to the non-null type.
        var dateMap = intent.getSerializableExtra("dateMap") as HashMap<String, String>
        tb_toolbar.title = title
        setSupportActionBar(tb_toolbar)
        tvAsrTime.text = showTime
        tbLayoutStrs = arrayOf("财务", "经营")

        // After the activity is recreated, the fragment manager still holds the fragments it
        // attached before. Looking them up first keeps the pager and onActivityResult working with
        // those instances rather than new copies that were never attached.
        financeFragment = supportFragmentManager.fragments.filterIsInstance<StoreFinanceFragment>().firstOrNull()
                ?: StoreFinanceFragment.getInstance(dateMap,storeNum, showTime, title)
        operateFragment = supportFragmentManager.fragments.filterIsInstance<StoreOperateFragment>().firstOrNull()
                ?: StoreOperateFragment.getInstance(dateMap,storeNum, showTime)
        vpFragments = arrayOf(financeFragment!!, operateFragment!!)
        var adapter = ReportPagerAdapter(supportFragmentManager)
        nsvpAsr.adapter = adapter
        // setupWithViewPager creates one tab per page, titled by getPageTitle. The custom tab
        // views can therefore only be set after this call.
        tlAsr.setupWithViewPager(nsvpAsr)
        for (i in 0 until tlAsr.tabCount) {
            var tab = tlAsr.getTabAt(i)
            tab!!.customView = getTabView(i)
        }
        // Together with the bold label getTabView gives position 0, this listener keeps only the
        // selected tab's label bold.
        tlAsr.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tp = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                tp.paint.isFakeBoldText = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tp = tab.customView!!.findViewById<View>(R.id.tv_itor) as TextView
                tp.paint.isFakeBoldText = false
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
            android.R.id.home -> {
                finish()
            }
            R.id.menu_report_fragment_time -> {
                // This request code must match the check in onActivityResult.
                startActivityForResult(ChooseTimeActivity::class.java, null, 10000)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    inner class ReportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return vpFragments!![position]
        }

        override fun getCount(): Int {
            // The count comes from the titles array. With two titles and two fragments, every
            // position is valid in both arrays.
            return tbLayoutStrs!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tbLayoutStrs!![position]
        }
    }

    private fun getTabView(position: Int): View {
        var view = LayoutInflater.from(this).inflate(R.layout.item_tablayout_order_record, null)
        var tv = view.findViewById<TextView>(R.id.tv_itor)
        tv.text = tbLayoutStrs!![position]
        // The pager opens on the first page and the listener fires only on later changes, so the
        // first label is bolded here.
        if (position == 0) {
            tv.paint.isFakeBoldText = true
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            var dateType = data!!.getStringExtra("dateType")
            var showTime = data?.getStringExtra("showTime")
            var startTime = data?.getStringExtra("startTime")
            var endTime = data?.getStringExtra("endTime")

            // Parsing the current month with "yyyy-MM" gives the first instant of that month. Any
            // start time at or after it is rejected, so only months that have fully passed are
            // accepted.
            if (dateType == "month") {
                var nowMonth = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM"), "yyyy-MM")
                if (nowMonth.time <= DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT).time) {
                    ToastUtils.getInstance().showShortToast("不能查询大于且包含当月的月份哦")
                    return
                }
            }

            // Parsing today with "yyyy-MM-dd" gives today's midnight. A start time at or after
            // that point is rejected, so day and custom ranges must start yesterday or earlier.
            if (dateType == "day"  || dateType == "custom") {
                var nowDay = DateUtils.stringToDate(DateUtils.getCurrentDateTime("yyyy-MM-dd"), "yyyy-MM-dd")
                if (nowDay.time <= DateUtils.stringToDate(startTime, DateUtils.DATE_TIME_FORMAT).time) {
                    ToastUtils.getInstance().showShortToast("不能查询大于且包含当天的日期哦")
                    return
                }
            }
            // "type" is always set. "date" is added for day and month, and "start" and "end" for
            // custom.
            var dateMap = HashMap<String, String>()
            dateMap["type"] = dateType!!
            when (dateType) {
                "day" -> {
                    // The dashed day from showTime is reformatted as eight digits with no
                    // separators.
                    var dateTime = DateUtils.dateToString(
                        DateUtils.stringToDate(
                            showTime,
                            "yyyy-MM-dd"
                        ), "yyyyMMdd"
                    )
                    dateMap["date"] = dateTime
                }
                "month" -> {
                    // The month from showTime becomes six digits, year then month, with no
                    // separator.
                    var dateTime = DateUtils.dateToString(
                        DateUtils.stringToDate(
                            showTime,
                            "yyyy-MM"
                        ), "yyyyMM"
                    )
                    dateMap["date"] = dateTime

                }
                "custom" -> {
                    // Start and end come in DATE_TIME_FORMAT and are cut down to the day, which
                    // drops any time of day.
                    var newStartTime =
                        DateUtils.dateToString(
                            DateUtils.stringToDate(
                                startTime,
                                DateUtils.DATE_TIME_FORMAT
                            ), "yyyy-MM-dd"
                        )
                    var newEndTime =
                        DateUtils.dateToString(
                            DateUtils.stringToDate(
                                endTime,
                                DateUtils.DATE_TIME_FORMAT
                            ), "yyyy-MM-dd"
                        )
                    // For a custom range, the display text becomes both days joined by 至 and
                    // replaces the picker's showTime.
                    showTime = "${newStartTime}至$newEndTime"
                    var st = DateUtils.dateToString(DateUtils.stringToDate(newStartTime, "yyyy-MM-dd"), "yyyyMMdd")
                    dateMap["start"] = st
                    var en = DateUtils.dateToString(DateUtils.stringToDate(newEndTime, "yyyy-MM-dd"), "yyyyMMdd")
                    dateMap["end"] = en
                }
            }
            tvAsrTime.text = showTime
            // The fragment of the currently selected tab gets true and the other gets false. Both
            // fragments receive the same map and text.
            if (tlAsr.selectedTabPosition == 0) {
                financeFragment?.chooseTimeRequest(dateMap,showTime!!,true)
                operateFragment?.chooseTimeRequest(dateMap,showTime!!,false)
            } else {
                financeFragment?.chooseTimeRequest(dateMap,showTime!!,false)
                operateFragment?.chooseTimeRequest(dateMap,showTime!!,true)
            }
        }
    }
}
