/*
 * Shows one staff member's operating figures for a chosen period, plus a paged list of that staff
 * member's orders split into a consumption tab and a recharge tab. getInstance turns the period
 * into three request maps: requestMap1 for the summary, requestMap2 for tab 0 orders and
 * requestMap3 for tab 1 orders. initView then adds store, staff, page and size, so a request sent
 * before it runs would lack them. Each request hands requestMap1 and the selected tab's map to the
 * presenter, which answers through reportStaffOperateSuccess, orderRecordSuccess,
 * orderRecordFailed and dismissDialog. Tab switches, refresh, load-more and chooseTimeRequest all
 * share page, loadedPage and selectPosition.
 */
package com.hk.talrelin.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.R
import com.hk.talrelin.adapter.OrderRecordAdapter
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.bean.ReportStaffOperateBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.StaffOperateFragmentPresenter
import com.hk.talrelin.mvp.v.IStaffOperateFragmentView
import com.hk.talrelin.ui.activity.TransactionDetailActivity
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.DecimalStyleUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_staff_operate.*
import kotlinx.android.synthetic.main.item_tablayout_order_record.view.*

/**
 * Describe：员工经营情况
 */
class StaffOperateFragment :
    BaseMvpFragment<StaffOperateFragmentPresenter>(),
    IStaffOperateFragmentView {


    // Index of the selected order tab. 0 sends reportStaffOperate with requestMap2 and 1 sends
    // reportStaffOperate2 with requestMap3; it also decides how item clicks map order types.
    private var selectPosition = 0

    // Set only by getInstance and read in initView, so the fragment has to be built through
    // getInstance or reading these lateinit properties throws.
    private lateinit var storeNum: String
    private lateinit var staffNum: String

    // Tab labels filled in initView; getTabView indexes into it, so it must be set before any tab
    // view is built.
    private var tbLayoutStrs: Array<out String>? = null

    //请求
    private var page = 1
    // The last page whose orders arrived; a load-more asks for the one after it.
    private var loadedPage = 1
    // Page size sent as "size" in both order maps.
    private var size = 20
    // Summary parameters: every entry of the period map, plus store_num and staff_num.
    private val requestMap1 = hashMapOf<String, String>()
    // Order parameters for tab 0: start and end bounds as yyyy-MM-dd HH:mm:ss, page, size, and
    // store/staff unless the role is "2".
    private val requestMap2 = hashMapOf<String, String>()
    // Same keys as requestMap2, used only while tab 1 is selected.
    private val requestMap3 = hashMapOf<String, String>()

    // Period map as last given by getInstance or chooseTimeRequest; the shown code only stores it.
    private var dateMap = hashMapOf<String, String>()

    //适配器
    private val orderList = mutableListOf<OrderRecordBean.ResultBean.DataBean>()
    // The adapter wraps orderList itself, so list changes appear after notifyDataSetChanged.
    private val orderAdapter by lazy { OrderRecordAdapter(R.layout.item_order_record, orderList) }

    // Built lazily on first show, which needs the fragment attached to an activity. It is not
    // cancelable, so it stays up until dismissDialog is called.
    private val requestDialog by lazy {
        MaterialDialog.Builder(activity!!)
            .content("加载中...")
            .progress(true, 0)
            .cancelable(false)
            .build()
    }

    companion object {
        /**
         * Derives the order bounds from dateMap's "type". "day" reads "date" as yyyyMMdd for both
         * bounds, and "month" reads "date" as yyyyMM from day 01 to maxDay. "custom" reads "start"
         * and "end" as yyyyMMdd. A day yyyyMMdd becomes "yyyy-MM-dd 00:00:00" to "yyyy-MM-dd
         * 23:59:59", and both order maps get the same bounds. Any other type leaves the order maps
         * without bounds.
         */
        fun getInstance(dateMap: HashMap<String, String>, store_num: String, staffNum: String): StaffOperateFragment {
            return StaffOperateFragment().apply {
                this.dateMap = dateMap
                // requestMap1 keeps the raw period keys unchanged.
                requestMap1.putAll(dateMap)
                when (dateMap["type"]) {
                    "day" -> {
                        requestMap2["start"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 00:00:00"
                        requestMap2["end"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 23:59:59"

                        requestMap3["start"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 00:00:00"
                        requestMap3["end"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 23:59:59"
                    }
                    "month" -> {
                        val date = DateUtils.stringToDate(dateMap["date"], "yyyyMM")
                        // Date.month is zero-based, so +1 gives a month of 1 to 12; the result
                        // becomes the day of the end bound.
                        val maxDay = DateUtils.getDayOfDate(date.year, date.month + 1)

                        requestMap2["start"] =
                            DateUtils.dateToString(date, "yyyy-MM") + "-01 00:00:00"
                        requestMap2["end"] =
                            DateUtils.dateToString(date, "yyyy-MM") + "-$maxDay 23:59:59"

                        requestMap3["start"] =
                            DateUtils.dateToString(date, "yyyy-MM") + "-01 00:00:00"
                        requestMap3["end"] =
                            DateUtils.dateToString(date, "yyyy-MM") + "-$maxDay 23:59:59"

                    }
                    "custom" -> {
                        requestMap2["start"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["start"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 00:00:00"
                        requestMap2["end"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["end"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 23:59:59"

                        requestMap3["start"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["start"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 00:00:00"
                        requestMap3["end"] =
                            DateUtils.dateToString(
                                DateUtils.stringToDate(dateMap["end"], "yyyyMMdd"),
                                "yyyy-MM-dd"
                            ) + " 23:59:59"
                    }
                }
                // Stored here, but copied into the request maps only when initView runs.
                this.storeNum = store_num
                this.staffNum = staffNum
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_staff_operate
    }

    override fun initPresenter() {
        // Every request below goes through p.
        p = StaffOperateFragmentPresenter(this, activity)
    }

    override fun loadData() {
        // The first load always asks for tab 0 with requestMap2.
        requestDialog.show()
        p.reportStaffOperate(requestMap1, requestMap2)
    }

    override fun initView() {
        tbLayoutStrs = arrayOf("消费订单", "充值订单")
        // Tabs are added before the listener is registered, so the automatic selection of the
        // first added tab fires no request; the first data comes from loadData.
        for (i in tbLayoutStrs!!.indices) {
            tlFso.addTab(tlFso.newTab())
            val tabAt = tlFso.getTabAt(i)
            tabAt!!.customView = getTabView(i)
        }
        // Selecting a tab here also selects that position in tlFsoTop, whose listener mirrors back
        // onto this already selected tab. That lands in the empty onTabReselected, which ends the
        // loop.
        tlFso.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab!!.customView!!.findViewById<View>(R.id.tv_itor) as TextView).paint.setFakeBoldText(false)
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val paint = (tab!!.customView!!.findViewById<View>(R.id.tv_itor) as TextView).paint
                paint.setFakeBoldText(true)
                val tabAt = tlFsoTop.getTabAt(tab.position)
                tabAt?.select()
                // Clears a no-more-data state that finishLoadMoreWithNoMoreData may have left from
                // the previous tab.
                srlOperate.setNoMoreData(false)
                requestDialog.show()
                //清理旧数据
                orderList.clear()
                orderAdapter.notifyDataSetChanged()

                selectPosition = tab.position
                page = 1
                // With loadedPage 0, a load-more before the first page arrives asks for page 1
                // again instead of skipping it.
                loadedPage = 0
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()

                if (selectPosition == 0) {
                    p.reportStaffOperate(requestMap1, requestMap2)
                } else {
                    p.reportStaffOperate2(requestMap1, requestMap3)
                }
            }
        })

        //顶部tab
        for (i in tbLayoutStrs!!.indices) {
            tlFsoTop.addTab(tlFsoTop.newTab())
            val tabAt = tlFsoTop.getTabAt(i)
            tabAt!!.customView = getTabView(i)
        }
        // Mirror of the listener above for the upper tab bar, so both bars always show the same
        // tab.
        tlFsoTop.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab!!.customView!!.findViewById<View>(R.id.tv_itor) as TextView).paint.setFakeBoldText(false)
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val paint = (tab!!.customView!!.findViewById<View>(R.id.tv_itor) as TextView).paint
                paint.setFakeBoldText(true)
                val tabAt = tlFso.getTabAt(tab.position)
                tabAt?.select()
                srlOperate.setNoMoreData(false)
                requestDialog.show()
                //清理旧数据
                orderList.clear()
                orderAdapter.notifyDataSetChanged()

                selectPosition = tab.position
                page = 1
                loadedPage = 0
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()

                if (selectPosition == 0) {
                    p.reportStaffOperate(requestMap1, requestMap2)
                } else {
                    p.reportStaffOperate2(requestMap1, requestMap3)
                }

            }
        })

        nsvOperate.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                nestedScrollView: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Shows the upper tab bar once scrolling reaches the inline title, so a tab bar
                // stays visible while the order list scrolls.
                if (scrollY >= llOperateTitle.top) {
                    llOperateTopTitle.visibility = View.VISIBLE
                } else {
                    llOperateTopTitle.visibility = View.GONE
                }
            }
        })

        val manager = LinearLayoutManager(activity)
        rvFso.layoutManager = manager
        rvFso.adapter = orderAdapter
        srlOperate.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the page after the last one that arrived, not page + 1, so a failed
                // page is asked for again. With loadedPage 2 it requests 3; if that fails,
                // loadedPage stays 2 and the next pull requests 3 again.
                page = loadedPage + 1
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()
                if (selectPosition == 0) {
                    p.reportStaffOperate(requestMap1, requestMap2)
                } else {
                    p.reportStaffOperate2(requestMap1, requestMap3)
                }
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 makes orderRecordSuccess clear the list before adding rows.
                page = 1
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()
                if (selectPosition == 0) {
                    p.reportStaffOperate(requestMap1, requestMap2)
                } else {
                    p.reportStaffOperate2(requestMap1, requestMap3)
                }
            }
        })
        // Opens the order detail with order_no and an orderType taken from the row's type. On tab
        // 0, "1" gives cash and "2" or "3" give mobile; on tab 1 only "2" and "3" map to mobile.
        // Any other type sends no orderType.
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("orderNo", orderList[position].order_no)
            if (selectPosition == 0) {
                when (orderList[position].type) {
                    "1" -> bundle.putString("orderType", "cash")
                    "2" -> bundle.putString("orderType", "mobile")
                    "3" -> bundle.putString("orderType", "mobile")
                }
            } else {
                when (orderList[position].type) {
                    "2" -> bundle.putString("orderType", "mobile")
                    "3" -> bundle.putString("orderType", "mobile")
                }
            }
            startActivity(TransactionDetailActivity::class.java, bundle)
        }

        requestMap1["store_num"] = storeNum
        requestMap1["staff_num"] = staffNum
        // The order maps get store and staff only when the role is not "2", while the summary map
        // always gets them.
        if (Roles.getRole() != "2") {
            requestMap2["store_num"] = storeNum
            requestMap2["staff_num"] = staffNum
        }
        // Page starts at 1 with size 20, so the first request covers rows 1 to 20.
        requestMap2["page"] = page.toString()
        requestMap2["size"] = size.toString()

        if (Roles.getRole() != "2") {
            requestMap3["store_num"] = storeNum
            requestMap3["staff_num"] = staffNum
        }

        requestMap3["page"] = page.toString()
        requestMap3["size"] = size.toString()
    }

    // Inflates the tab view without a parent, hence the lint suppression. It bolds tab 0's label
    // because that tab is selected when tabs are first added; later bolding is done by the tab
    // listeners.
    @SuppressLint("InflateParams")
    private fun getTabView(position: Int): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_tablayout_order_record, null)
        val tv = view.tv_itor
        tv.text = tbLayoutStrs!![position]
        if (position == 0) {
            val paint = tv.paint
            paint.setFakeBoldText(true)
        }
        return view
    }

    // Null data keeps the figures already shown. Amounts pass through
    // DecimalStyleUtils.decimalZoom, while counts are shown as returned.
    override fun reportStaffOperateSuccess(data: ReportStaffOperateBean?) {
        if (data != null) {

            tvOperateAmount.text = DecimalStyleUtils.decimalZoom(data.receivable_amount)
            tvOperateDiscountAmount.text = DecimalStyleUtils.decimalZoom(data.discount_amount)
            tvOperateSaleIncomeAmount.text = DecimalStyleUtils.decimalZoom(data.paid_amount)
            tvOperateRechargeAmount.text = DecimalStyleUtils.decimalZoom(data.recharge_amount)
            tvOperateRechargeDiscountAmount.text = DecimalStyleUtils.decimalZoom(data.gift_amount)
            tvOperateRechargeIncomeAmount.text = DecimalStyleUtils.decimalZoom(data.recharged_amount)

            tvOperateSaleCount.text = data.sale_count
            tvOperateSaleRefundCont.text = data.sale_refund_count
            tvOperateRechargeCount.text = data.recharge_count
            tvOperateRechargeRefundCount.text = data.recharge_refund_count

            tvOperateCouponCount.text = data.write_off_coupon_count
            tvOperateMemberCount.text = data.new_member_count
        }
    }


    // Marks page as loaded; on page 1 it replaces the list and re-enables load-more, otherwise it
    // appends. Each result group's data entries are flattened into orderList in order. When the
    // list size equals data.total, load-more is closed: with total 45, pages 1 to 3 give 20, 40
    // and 45 rows, and the third stops it. Null data still clears page 1. Both indicators are
    // finished, whichever one started the request.
    override fun orderRecordSuccess(data: OrderRecordBean?) {
        loadedPage = page
        if (page == 1) {
            orderList.clear()
            srlOperate.setEnableLoadMore(true)
        }
        data?.result?.forEach {
            it.data.forEach {
                orderList.add(it)
            }
        }
        orderAdapter.notifyDataSetChanged()
        if (orderList.size == data?.total) {
            srlOperate.finishLoadMoreWithNoMoreData()
        }
        srlOperate.finishRefresh(true)
        srlOperate.finishLoadMore(true)
    }

    // Ends both indicators as failed. orderList and loadedPage keep their values, so the next
    // load-more retries the same page.
    override fun orderRecordFailed() {
        srlOperate.finishLoadMore(false)
        srlOperate.finishRefresh(false)
    }


    // The only place requestDialog is closed.
    override fun dismissDialog() {
        requestDialog.dismiss()
    }

    // Applies a new period: orderMap is merged into both order maps and map into requestMap1, then
    // the selected tab is requested.
    fun chooseTimeRequest(map: HashMap<String, String>, orderMap: HashMap<String, String>, isRequest: Boolean) {
        dateMap = map
        // Page 1 makes orderRecordSuccess replace the list instead of appending to it.
        page = 1

        requestMap2["page"] = "1"
        requestMap2.putAll(orderMap)
        requestMap3["page"] = page.toString()
        requestMap3.putAll(orderMap)

        requestMap1.putAll(map)

        // putAll keeps keys from the previous period type, so stale ones are removed. Going from
        // day to custom leaves "date" behind, and going from custom to day or month leaves "start"
        // and "end".
        if (requestMap1["type"] == "custom") {
            requestMap1.remove("date")
        } else {
            requestMap1.remove("start")
            requestMap1.remove("end")
        }

        // isRequest only decides whether the dialog shows; the request below is sent either way.
        if (isRequest) {
            requestDialog.show()
        }

        if (selectPosition == 0) {
            p.reportStaffOperate(requestMap1, requestMap2)
        } else {
            p.reportStaffOperate2(requestMap1, requestMap3)
        }
    }
}
