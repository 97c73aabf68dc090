/*
 * Shows one staff member's finance report and a paged list of their orders, split into consume and
 * recharge tabs. getInstance fills three query maps: requestMap1 drives the report, requestMap2
 * the consume-tab order list and requestMap3 the recharge-tab order list. initView adds store and
 * staff numbers and paging fields to the maps and wires the tabs, scrolling, refresh and clicks.
 * Tab changes, refresh, load-more and chooseTimeRequest all send these maps to the presenter,
 * which answers through reportStaffFinanceSuccess, orderRecordSuccess or orderRecordFailed. The
 * fragment must come from getInstance before initView runs, because initView reads storeNum and
 * staffNum with !!.
 */
package com.hk.talrelin.ui.fragment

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
import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.mvp.p.StaffFinanceFragmentPresenter
import com.hk.talrelin.mvp.v.IStaffFinanceFragmentView
import com.hk.talrelin.ui.activity.RealIncomeStatActivity
import com.hk.talrelin.ui.activity.TransactionDetailActivity
import com.hk.talrelin.util.DateUtils
import com.hk.talrelin.util.DecimalStyleUtils
import com.hk.talrelin.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_staff_finance.*

import java.io.Serializable

class StaffFinanceFragment : BaseMvpFragment<StaffFinanceFragmentPresenter>(), IStaffFinanceFragmentView, View.OnClickListener {
    //数据实体类
    private var mReportMerchantFinanceBean: ReportMerchantFinanceBean? = null

    //当前选择的是哪个TabLayout 0为消费订单，1为充值订单
    private var selectPosition = 0

    //TabLayout数据
    private lateinit var tbLayoutStrs: Array<String>

    //查询参数，用于报表和订单列表
    private val requestMap1 = HashMap<String, String>()
    /**
     * Order query for the consume tab (selectPosition 0), sent with requestMap1 to
     * reportStaffFinance.
     */
    private val requestMap2 = HashMap<String, String>()
    /**
     * Order query for the recharge tab, sent with requestMap1 to reportStaffFinance2; it gets the
     * same time range as requestMap2 but its own page number.
     */
    private val requestMap3 = HashMap<String, String>()

    /**
     * Set only by getInstance and copied into all three query maps at the end of initView.
     */
    private var storeNum: String? = null
    private var staffNum: String? = null
    private var dateMap = HashMap<String, String>()

    //订单适配器
    private val orderList = arrayListOf<OrderRecordBean.ResultBean.DataBean>()
    /**
     * Built on orderList, which is cleared and appended in place and then announced with
     * notifyDataSetChanged.
     */
    private val orderAdapter: OrderRecordAdapter by lazy {
        OrderRecordAdapter(R.layout.item_order_record, orderList)
    }

    //请求dialog
    private val requestDialog: MaterialDialog by lazy {
        // Built lazily and needs the fragment attached because of activity!!. It cannot be
        // cancelled by the user, so it stays up until the presenter calls dismissDialog.
        MaterialDialog.Builder(activity!!).content("加载中...").progress(true, 0).cancelable(false).build()
    }

    //查询订单当前是第几页
    private var page = 1
    // The last page whose orders arrived; a load-more asks for the one after it.
    private var loadedPage = 1
    /**
     * Page size written into requestMap2 and requestMap3 as "size".
     */
    private var size = 20

    private var showTime = ""
    private var title = ""

    companion object {
        /**
         * Copies dateMap unchanged into requestMap1 and turns it into full-day "start"/"end"
         * timestamps for the two order queries. A type other than month, day or custom leaves
         * requestMap2 and requestMap3 without start and end.
         */
        fun getInstance(dateMap: HashMap<String, String>, store_num: String, staffNum: String, showTime: String, title: String): StaffFinanceFragment {
            val fragment = StaffFinanceFragment()
            fragment.dateMap = dateMap
            fragment.requestMap1.putAll(dateMap)

            when (dateMap["type"]) {
                "month" -> {
                    // For date "201903" the range is "2019-03-01 00:00:00" to "2019-03-<maxDay>
                    // 23:59:59", where maxDay comes from DateUtils.getDayOfDate.
                    val data = DateUtils.stringToDate(dateMap["date"], "yyyyMM")
                    val maxDay = DateUtils.getDayOfDate(data.year, data.month + 1)

                    fragment.requestMap2["start"] = "${DateUtils.dateToString(data, "yyyy-MM")}-01 00:00:00"
                    fragment.requestMap2["end"] = "${DateUtils.dateToString(data, "yyyy-MM")}-$maxDay 23:59:59"

                    fragment.requestMap3["start"] = "${DateUtils.dateToString(data, "yyyy-MM")}-01 00:00:00"
                    fragment.requestMap3["end"] = "${DateUtils.dateToString(data, "yyyy-MM")}-$maxDay 23:59:59"
                }

                "day" -> {
                    // For date "20190315" the range is "2019-03-15 00:00:00" to "2019-03-15
                    // 23:59:59".
                    fragment.requestMap2["start"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"), "yyyy-MM-dd")} 00:00:00"
                    fragment.requestMap2["end"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"), "yyyy-MM-dd")} 23:59:59"

                    fragment.requestMap3["start"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"), "yyyy-MM-dd")} 00:00:00"
                    fragment.requestMap3["end"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["date"], "yyyyMMdd"), "yyyy-MM-dd")} 23:59:59"
                }

                "custom" -> {
                    // Uses the "start" and "end" keys instead of "date". For example, 20190301 and
                    // 20190310 give "2019-03-01 00:00:00" to "2019-03-10 23:59:59".
                    fragment.requestMap2["start"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["start"], "yyyyMMdd"), "yyyy-MM-dd")} 00:00:00"
                    fragment.requestMap2["end"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["end"], "yyyyMMdd"), "yyyy-MM-dd")} 23:59:59"

                    fragment.requestMap3["start"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["start"], "yyyyMMdd"), "yyyy-MM-dd")} 00:00:00"
                    fragment.requestMap3["end"] = "${DateUtils.dateToString(DateUtils.stringToDate(dateMap["end"], "yyyyMMdd"), "yyyy-MM-dd")} 23:59:59"
                }
            }

            fragment.storeNum = store_num
            fragment.staffNum = staffNum
            fragment.showTime = showTime
            fragment.title = title
            return fragment
        }
    }


    override fun onClick(v: View?) {
        when (v) {
            llFinanceBtnShangJiaShiShou -> {
                // The report arrives through reportStaffFinanceSuccess. Until it has arrived, or
                // if it lacks this payment list, a toast is shown and nothing opens.
                if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean?.paid_payments == null) {
                    ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                    return
                }

                val bundle = getBundle()
                // Each of the four buttons sends its own payment list and amount, and TAG 1 to 4
                // tells RealIncomeStatActivity which one it received.
                bundle.putSerializable("data", mReportMerchantFinanceBean?.paid_payments as Serializable?)
                bundle.putString("money", mReportMerchantFinanceBean?.total_income)
                bundle.putInt("TAG", 1)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            }

            llFinanceBtnTuiKuan -> {
                if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean?.refund_payments == null) {
                    ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                    return
                }

                val bundle = getBundle()
                bundle.putString("money", mReportMerchantFinanceBean?.total_refund)
                bundle.putSerializable("data", mReportMerchantFinanceBean?.refund_payments as Serializable?)
                bundle.putInt("TAG", 2)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            }

            llFinanceBtnFuWuFei -> {
                if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean?.commission_charge_payments == null) {
                    ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                    return
                }

                val bundle = getBundle()
                bundle.putString("money", mReportMerchantFinanceBean?.commission_charge)
                bundle.putSerializable("data", mReportMerchantFinanceBean?.commission_charge_payments as Serializable?)
                bundle.putInt("TAG", 3)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            }

            llFinanceBtnJieSuan -> {
                if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean?.arrive_amount_payments == null) {
                    ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                    return
                }

                val bundle = getBundle()
                bundle.putString("money", mReportMerchantFinanceBean?.arrive_amount)
                bundle.putSerializable("data", mReportMerchantFinanceBean?.arrive_amount_payments as Serializable?)
                bundle.putInt("TAG", 4)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            }

            tv_finance_btn_jiaoyi -> {
                MaterialDialog.Builder(activity!!)
                        .content("交易实收：商家通过交易收到的钱（未包含优惠金额）")
                        .positiveText("知道了")
                        .show()
            }

            tv_finance_btn_chongzhi -> {
                MaterialDialog.Builder(activity!!)
                        .content("充值实收：商家通过会员充值收到的钱（未包含赠送金额）")
                        .positiveText("知道了")
                        .show()
            }

            ivFinanceFenZhangTip -> {
                MaterialDialog.Builder(activity!!)
                        .content("指我分账给到其他商户的钱，\n分账支出金额=订单金额*分账比例")
                        .positiveText("知道了")
                        .show()
            }
        }
    }

    //获取一些数据
    private fun getBundle(): Bundle {
        // Extras shared by all four report buttons, holding the time label and title given to
        // getInstance or updated by chooseTimeRequest.
        val bundle = Bundle()
        bundle.putString("show_time", showTime)
        bundle.putString("title", title)
        return bundle
    }


    override fun dismissDialog() {
        // Checks isShowing first so that several callbacks can each ask to dismiss.
        if (requestDialog.isShowing) requestDialog.dismiss()
    }


    override fun reportStaffFinanceSuccess(data: ReportMerchantFinanceBean?) {
        // Stored so that onClick can pass the payment lists on. A null report clears the text
        // fields and makes every report button show the toast.
        mReportMerchantFinanceBean = data

        // Only the four headline totals pass through DecimalStyleUtils.decimalZoom; the breakdown
        // amounts are shown as they arrive.
        tvFinanceTotalIncome.text = DecimalStyleUtils.decimalZoom(data?.total_income)
        tvFinanceConsumeIncome.text = data?.consume_income
        tvFinanceRechargeIncome.text = data?.recharge_income
        tvFinanceTotalRefund.text = DecimalStyleUtils.decimalZoom(data?.total_refund)
        tvFinanceConsumeRefund.text = data?.consume_refund
        tvFinanceRechargeRefund.text = data?.recharge_refund
        tvFinanceCommissionCharge.text = DecimalStyleUtils.decimalZoom(data?.commission_charge)
        tvFinanceArriveAmount.text = DecimalStyleUtils.decimalZoom(data?.arrive_amount)
        tvFinanceFenZhang.text = data?.separate_amount
    }

    override fun orderRecordSuccess(data: OrderRecordBean?) {
        // Only a successful reply moves loadedPage. After a failed load-more it stays put, so the
        // next load-more asks for the same page again.
        loadedPage = page
        // Page 1 means a new query, from a tab change, refresh or time change. The old rows go and
        // load-more is turned back on, since it may have been stopped at the end of the last
        // query.
        if (page == 1) {
            orderList.clear()
            srlFinance.setEnableLoadMore(true)
        }

        // Each result group carries its own data list, and all groups are flattened into one list
        // in order.
        data?.result?.forEach {
            it.data.forEach {
                orderList.add(it)
            }
        }
        orderAdapter.notifyDataSetChanged()

        // This local is the number of rows held, not the page size field. With total 45 and size
        // 20, pages 1, 2 and 3 give 20, 40 and 45 rows, and only at 45 does load-more stop.
        val size = orderList.size
        if (size == data?.total) {
            srlFinance.finishLoadMoreWithNoMoreData()
        }

        // Both animations are finished because the same callback answers both a pull-to-refresh
        // and a load-more.
        srlFinance.finishRefresh(true)
        srlFinance.finishLoadMore(true)
    }

    override fun orderRecordFailed() {
        // The rows and loadedPage are kept, so the list still shows what was loaded before.
        srlFinance.finishLoadMore(false)
        srlFinance.finishRefresh(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_staff_finance
    }

    /**
     * First load of the fragment, using the consume-tab query because selectPosition starts at 0.
     */
    override fun loadData() {
        requestDialog.show()
        p.reportStaffFinance(requestMap1, requestMap2)
    }


    override fun initPresenter() {
        // Must run before any request, because every request method calls p.
        p = StaffFinanceFragmentPresenter(this, activity)
    }

    override fun initView() {
        tbLayoutStrs = arrayOf("消费订单", "充值订单")

        // Tabs are added before the listener is attached, so the first tab's automatic selection
        // fires no callback; getTabView makes it bold by hand.
        for (i in 0 until tbLayoutStrs.count()) {
            tlFsf.addTab(tlFsf.newTab())
            val tab = tlFsf.getTabAt(i)
            tab!!.customView = getTabView(i)
        }

        // tlFsf and tlFsfTop show the same two tabs; selecting a tab in one selects the same
        // position in the other. onTabReselected is empty, so the mirrored selection does not
        // start another round.
        tlFsf.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView!!.findViewById<TextView>(R.id.tv_itor).paint.isFakeBoldText = false

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelected = (tab?.customView!!.findViewById<TextView>(R.id.tv_itor))
                tvSelected.paint.isFakeBoldText = true

                // Keeps the pinned copy of the tabs on the same position as the in-page tabs.
                tlFsfTop.getTabAt(tab.position)?.select()

                srlFinance.setNoMoreData(false)

                requestDialog.show()
                orderList.clear()
                orderAdapter.notifyDataSetChanged()

                //选择了哪个tab
                selectPosition = tab.position
                //界面只存储一页内容
                page = 1
                // Zero here makes a load-more that fires before page 1 has arrived ask for page 1
                // rather than page 2.
                loadedPage = 0
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()

                // Position 0 lists consume orders through reportStaffFinance, and any other
                // position lists recharge orders through reportStaffFinance2.
                if (selectPosition == 0) {
                    p.reportStaffFinance(requestMap1, requestMap2)
                } else {
                    p.reportStaffFinance2(requestMap1, requestMap3)
                }
            }
        })

        for (i in 0 until tbLayoutStrs.count()) {
            tlFsfTop.addTab(tlFsfTop.newTab())
            val tab = tlFsfTop.getTabAt(i)
            tab!!.customView = getTabView(i)
        }

        tlFsfTop.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView!!.findViewById<TextView>(R.id.tv_itor).paint.isFakeBoldText = false
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelected = (tab?.customView!!.findViewById<TextView>(R.id.tv_itor))
                tvSelected.paint.isFakeBoldText = true
                tlFsf.getTabAt(tab.position)?.select()
                srlFinance.setNoMoreData(false)

                requestDialog.show()
                orderList.clear()
                orderAdapter.notifyDataSetChanged()

                //选择了哪个tab
                selectPosition = tab.position
                //界面只存储一页内容
                page = 1
                loadedPage = 0
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()

                if (selectPosition == 0) {
                    p.reportStaffFinance(requestMap1, requestMap2)
                } else {
                    p.reportStaffFinance2(requestMap1, requestMap3)
                }
            }
        })

        // Once the vertical scroll offset reaches llFinanceTitle's top, the pinned tab header is
        // shown.
        nsvFinance.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY >= llFinanceTitle.top) {
                llFinanceTopTitle.visibility = View.VISIBLE
            } else {
                llFinanceTopTitle.visibility = View.GONE
            }
        }

        val manager = LinearLayoutManager(activity)
        rvFsf.layoutManager = manager
        rvFsf.adapter = orderAdapter
        // Paging state lives in page (the page asked for) and loadedPage (the last page that
        // arrived). The tab position decides which query map and presenter method are used.
        srlFinance.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Built from loadedPage, not page, so a failed request is tried again instead of
                // skipped. For example, after pages 1 and 2 arrive the next load-more asks for 3.
                page = loadedPage + 1
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()

                if (selectPosition == 0) {
                    p.reportStaffFinance(requestMap1, requestMap2)
                } else {
                    p.reportStaffFinance2(requestMap1, requestMap3)
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 1 makes orderRecordSuccess replace the rows and turn load-more back on.
                page = 1
                requestMap2["page"] = page.toString()
                requestMap3["page"] = page.toString()
                if (selectPosition == 0) {
                    p.reportStaffFinance(requestMap1, requestMap2)
                } else {
                    p.reportStaffFinance2(requestMap1, requestMap3)
                }
            }
        })

        llFinanceBtnShangJiaShiShou.setOnClickListener(this)
        llFinanceBtnTuiKuan.setOnClickListener(this)
        llFinanceBtnFuWuFei.setOnClickListener(this)
        llFinanceBtnJieSuan.setOnClickListener(this)
        tv_finance_btn_jiaoyi.setOnClickListener(this)
        tv_finance_btn_chongzhi.setOnClickListener(this)
        ivFinanceFenZhangTip.setOnClickListener(this)

        // orderType comes from the row's type and the current tab. On the consume tab "1" maps to
        // cash and "2"/"3" to mobile; on the recharge tab only "2"/"3" map to mobile. Any other
        // type sends the order number with no orderType.
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("orderNo", orderList[position].order_no)
            if (selectPosition == 0) {
                when (orderList[position].type) {
                    "1" -> {
                        bundle.putString("orderType", "cash")
                    }
                    "2" -> {
                        bundle.putString("orderType", "mobile")
                    }
                    "3" -> {
                        bundle.putString("orderType", "mobile")
                    }
                }
            } else {
                when (orderList[position].type) {
                    "2" -> {
                        bundle.putString("orderType", "mobile")
                    }
                    "3" -> {
                        bundle.putString("orderType", "mobile")
                    }
                }
            }

            startActivity(TransactionDetailActivity::class.java, bundle)
        }

        // These run after getInstance has filled the maps, and they add the identity and paging
        // fields that every later request sends.
        requestMap1["store_num"] = storeNum!!
        requestMap1["staff_num"] = staffNum!!

        requestMap2["store_num"] = storeNum!!
        requestMap2["staff_num"] = staffNum!!
        requestMap2["page"] = page.toString()
        requestMap2["size"] = size.toString()

        requestMap3["store_num"] = storeNum!!
        requestMap3["staff_num"] = staffNum!!
        requestMap3["page"] = page.toString()
        requestMap3["size"] = size.toString()
    }

    private fun getTabView(position: Int): View {
        // Tab views are inflated without a parent and handed to TabLayout as custom views; tv_itor
        // is the label that the selection listeners make bold or plain.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_tablayout_order_record, null)
        val tvSelected = view.findViewById<TextView>(R.id.tv_itor)
        tvSelected.text = tbLayoutStrs[position]
        // Position 0 is selected when the tabs are built, before any listener exists, so it starts
        // bold here.
        if (position == 0) {
            //加粗字体
            tvSelected.paint.isFakeBoldText = true
        }
        return view
    }

    fun chooseTimeRequest(map: HashMap<String, String>, orderMap: HashMap<String, String>, showTime: String, isRequest: Boolean) {
        // Changes the time range without rebuilding the fragment. The title stays as getInstance
        // set it.
        dateMap = map
        this.showTime = showTime

        // Page 1 makes orderRecordSuccess drop the old rows when the new range arrives.
        page = 1

        this.requestMap2["page"] = "1"
        // putAll only overwrites keys that orderMap contains, so any other keys in the order
        // queries stay as they were.
        this.requestMap2.putAll(orderMap)

        this.requestMap3["page"] = "$page"
        this.requestMap3.putAll(orderMap)

        requestMap1.putAll(map)
        // putAll merges, so keys of the old range type would linger. For example, moving from
        // custom to month leaves the old start and end, which are removed here; moving to custom
        // removes the old date.
        if (requestMap1["type"] == "custom") {
            requestMap1.remove("date")
        } else {
            requestMap1.remove("start")
            requestMap1.remove("end")
        }

        // isRequest only controls whether the loading dialog appears; the request below is always
        // sent.
        if (isRequest) {
            requestDialog.show()
        }

        if (selectPosition == 0) {
            p.reportStaffFinance(requestMap1, requestMap2)
        } else {
            p.reportStaffFinance2(requestMap1, requestMap3)
        }
    }

}
