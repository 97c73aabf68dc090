/*
 * Shows one store's income, refund, service fee and settlement totals, plus a ranking of its
 * staff, all loaded through the presenter. Every request reuses requestMap, which holds the
 * accumulated query. Date keys come from getInstance and chooseTimeRequest, while sort_by, order
 * and store_num come from loadData and the sort buttons. The presenter answers through
 * reportStoreFinanceSuccess or reportStoreFinanceFailed; these fill the views and close the
 * refresh layout. Taps on the summary rows open RealIncomeStatActivity with payment lists from the
 * last result, and taps on staff rows open StaffReportActivity.
 */
package com.hk.talrelin.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.mvp.p.StoreFinanceFragmentPresenter
import com.hk.talrelin.mvp.v.IStoreFinanceFragmentView
import com.hk.talrelin.ui.activity.RealIncomeStatActivity
import com.hk.talrelin.ui.activity.StaffReportActivity
import com.hk.talrelin.util.DecimalStyleUtils
import com.hk.talrelin.util.DividerItemDecoration
import com.hk.talrelin.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_finance.*
import java.io.Serializable

/**
 * 店铺收支统计页面
 */
class StoreFinanceFragment : BaseMvpFragment<StoreFinanceFragmentPresenter>(), IStoreFinanceFragmentView, View.OnClickListener {
    /**
     * The adapter is built lazily around storeRankList itself, so clearing and refilling that list
     * and then calling notifyDataSetChanged is how new rankings reach the screen.
     */
    private val adapter by lazy { StoreRankAdapter(R.layout.item_fragment_report, storeRankList) }
    private val storeRankList: MutableList<ReportMerchantFinanceBean.Staff> = arrayListOf()
    private val itemDecoration: DividerItemDecoration by lazy {
        DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, false)
    }
    /**
     * The last successful response. It stays null until the first success, and the detail branches
     * in onClick check it before opening a page.
     */
    private var mReportMerchantFinanceBean: ReportMerchantFinanceBean? = null
    /**
     * The query parameters are kept for the fragment's whole life. New date keys are merged in
     * with putAll, so keys that no longer apply must be removed by hand, as chooseTimeRequest
     * does.
     */
    private val requestMap = HashMap<String, String>()
    /**
     * The most recent date selection, forwarded unchanged to the staff report page.
     */
    private var dateMap = HashMap<String, String>()
    /**
     * The current sort field and direction start as revenue, descending.
     */
    private var sort = REVENUE
    private var order = DESC
    private var showTime = ""
    private var title = ""
    private var store_num: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_finance
    }

    /**
     * The first load copies the current sort state and store number into requestMap, so the
     * request carries them alongside the date keys seeded by getInstance.
     */
    override fun loadData() {
        requestMap["sort_by"] = sort
        requestMap["order"] = order
        requestMap["store_num"] = store_num.toString()
        p.reportStoreFinance(requestMap, true)
    }

    /**
     * Once the first load has happened, the data is fetched again each time the fragment becomes
     * visible, using whatever requestMap currently holds.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (hasLoadData && isVisibleToUser) {
            p.reportStoreFinance(requestMap, true)
        }
    }

    override fun initPresenter() {
        p = StoreFinanceFragmentPresenter(this, activity)
    }

    override fun initView() {
        tvFinanceRank.text = "员工排名"
        tvFinanceRankTop.text = "员工排名"
        val layoutManager = LinearLayoutManager(activity)
        rvFinance.layoutManager = layoutManager
        rvFinance.adapter = adapter
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_rv_divider_line))
        rvFinance.addItemDecoration(itemDecoration)
        // Nested scrolling is turned off so the list scrolls as part of the NestedScrollView,
        // whose scroll position drives the pinned header below.
        rvFinance.isNestedScrollingEnabled = false
        nsvFinance.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // This is the sticky header. When the content title row llFinanceTitle scrolls
                // past the top, its pinned copy is shown. For example, with the title's top at
                // 600px, scrollY 650 shows the copy and 300 hides it.
                if (scrollY >= llFinanceTitle.top) {
                    llFinanceTopTitle.visibility = View.VISIBLE
                } else {
                    llFinanceTopTitle.visibility = View.GONE
                }
            }
        })

        // position indexes storeRankList directly, which is the same list the adapter displays.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("title", storeRankList[position].staff_name)
            bundle.putString("staffNum", storeRankList[position].staff_num)
            bundle.putString("storeNum", store_num)
            bundle.putSerializable("dateMap", dateMap)
            bundle.putString("showTime", showTime)
            startActivity(StaffReportActivity::class.java, bundle)
        }

        // Refresh and load-more send the same request with false. No page parameter is added, so a
        // load-more fetches the same query, and the success handler replaces the list rather than
        // appending to it.
        srlFinance.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.reportStoreFinance(requestMap, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.reportStoreFinance(requestMap, false)
            }
        })
        //说明
        ivFinanceBtnRemark.setOnClickListener(this)
        // Each action exists twice, once in the content and once in the pinned header, and both
        // copies route to the same onClick branch.
        ivFinanceBtnRemarkTop.setOnClickListener(this)
        //顶部标题栏
        llFinanceTopTitle.setOnClickListener(this)
        //按营业收入排序
        llFinanceBtnShiShou.setOnClickListener(this)
        llFinanceBtnShiShouTop.setOnClickListener(this)
        //按到账金额排序
        llFinanceBtnShouEr.setOnClickListener(this)
        llFinanceBtnShouErTop.setOnClickListener(this)
        //实收
        llFinanceBtnShangJiaShiShou.setOnClickListener(this)
        //退款
        llFinanceBtnTuiKuan.setOnClickListener(this)
        //服务费
        llFinanceBtnFuWuFei.setOnClickListener(this)
        //结算
        llFinanceBtnJieSuan.setOnClickListener(this)
        //交易
        tv_finance_btn_jiaoyi.setOnClickListener(this)
        tv_finance_btn_chongzhi.setOnClickListener(this)
        //分账
        ivFinanceFenZhangTip.setOnClickListener(this)
    }

    /**
     * Merges a new date selection into the query. The type "custom" uses start and end, so a
     * leftover "date" is removed; any other type uses date, so start and end are removed. For
     * example, going from custom to {type=day, date=…}, putAll overwrites type and adds date, then
     * the else branch drops start and end. If isRequest is false, the state is updated without
     * fetching.
     */
    fun chooseTimeRequest(map: HashMap<String, String>, showTime: String, isRequest: Boolean) {
        requestMap.putAll(map)
        dateMap = map
        if (requestMap["type"] == "custom") {
            requestMap.remove("date")
        } else {
            requestMap.remove("start")
            requestMap.remove("end")
        }
        if (isRequest) p.reportStoreFinance(requestMap, true)
        this.showTime = showTime
    }

    override fun onClick(v: View) {
        if (v == ivFinanceBtnRemark || v == ivFinanceBtnRemarkTop) {
            activity?.let { MaterialDialog.Builder(it).content("营业收入=净交易实收+净充值实收").positiveText("知道了").show() }
        } else if (v == llFinanceBtnShiShou || v == llFinanceBtnShiShouTop) {
            // The new direction flips whatever order was last used, even if it belonged to the
            // other column. So after a descending arrival sort, the first tap on revenue sorts
            // ascending. The icons for the other column are reset to the neutral sort icon.
            sort = REVENUE
            if (order == DESC) {
                order = ASC
                ivFinanceShiShouSort.setImageResource(R.mipmap.member_ascending_order)
                ivFinanceShiShouSortTop.setImageResource(R.mipmap.member_ascending_order)
            } else {
                order = DESC
                ivFinanceShiShouSort.setImageResource(R.mipmap.member_descending_order)
                ivFinanceShiShouSortTop.setImageResource(R.mipmap.member_descending_order)
            }
            ivFinanceShouErSort.setImageResource(R.mipmap.member_sort)
            ivFinanceShouErSortTop.setImageResource(R.mipmap.member_sort)
            // The sort state is written back into requestMap so that later refreshes and
            // visibility reloads keep the chosen order.
            requestMap["sort_by"] = sort
            requestMap["order"] = order
            p.reportStoreFinance(requestMap, true)
        } else if (v == llFinanceBtnShouEr || v == llFinanceBtnShouErTop) {
            sort = ARRIVE_AMOUNT
            if (order == DESC) {
                order = ASC
                ivFinanceShouErSort.setImageResource(R.mipmap.member_ascending_order)
                ivFinanceShouErSortTop.setImageResource(R.mipmap.member_ascending_order)
            } else {
                order = DESC
                ivFinanceShouErSort.setImageResource(R.mipmap.member_descending_order)
                ivFinanceShouErSortTop.setImageResource(R.mipmap.member_descending_order)
            }
            ivFinanceShiShouSort.setImageResource(R.mipmap.member_sort)
            ivFinanceShiShouSortTop.setImageResource(R.mipmap.member_sort)
            requestMap["sort_by"] = sort
            requestMap["order"] = order
            p.reportStoreFinance(requestMap, true)
        } else if (v == llFinanceBtnShangJiaShiShou) {
            // A detail page needs this payment list from the last result. If no result or no list
            // exists, a toast asks the user to refresh and nothing opens.
            if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean!!.paid_payments == null) {
                ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                return
            }
            val bundle = getBundle()
            bundle.putSerializable("data", mReportMerchantFinanceBean?.paid_payments as Serializable?)
            bundle.putString("money", mReportMerchantFinanceBean?.total_income)
            // The TAG values 1 to 4 mark which of the four summary rows opened
            // RealIncomeStatActivity.
            bundle.putInt("TAG", 1)
            startActivity(RealIncomeStatActivity::class.java, bundle)

        } else if (v == llFinanceBtnTuiKuan) {
            if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean!!.refund_payments == null) {
                ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                return
            }
            val bundle = getBundle()
            bundle.putString("money", mReportMerchantFinanceBean?.total_refund)
            bundle.putSerializable("data", mReportMerchantFinanceBean?.refund_payments as Serializable?)
            bundle.putInt("TAG", 2)
            startActivity(RealIncomeStatActivity::class.java, bundle)
        } else if (v == llFinanceBtnFuWuFei) {
            if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean!!.commission_charge_payments == null) {
                ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                return
            }
            val bundle = getBundle()
            bundle.putString("money", mReportMerchantFinanceBean?.commission_charge)
            bundle.putSerializable("data", mReportMerchantFinanceBean?.commission_charge_payments as Serializable?)
            bundle.putInt("TAG", 3)
            startActivity(RealIncomeStatActivity::class.java, bundle)
        } else if (v == llFinanceBtnJieSuan) {
            if (mReportMerchantFinanceBean == null || mReportMerchantFinanceBean!!.arrive_amount_payments == null) {
                ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
                return
            }
            val bundle = getBundle()
            bundle.putString("money", mReportMerchantFinanceBean?.arrive_amount)
            bundle.putSerializable("data", mReportMerchantFinanceBean?.arrive_amount_payments as Serializable?)
            bundle.putInt("TAG", 4)
            startActivity(RealIncomeStatActivity::class.java, bundle)
        } else if (v == tv_finance_btn_jiaoyi) {
            // activity!! throws if the fragment is not attached when the tap is handled.
            MaterialDialog.Builder(activity!!)
                    .content("交易实收：商家通过交易收到的钱（未包含优惠金额）")
                    .positiveText("知道了").show()
        } else if (v == tv_finance_btn_chongzhi) {
            MaterialDialog.Builder(activity!!)
                    .content("充值实收：商家通过会员充值收到的钱（未包含赠送金额）")
                    .positiveText("知道了").show()
        } else if (v == ivFinanceFenZhangTip) {
            MaterialDialog.Builder(activity!!)
                    .content("指我分账给到其他商户的钱，\n分账支出金额=订单金额*分账比例")
                    .positiveText("知道了").show()
        }
    }

    /**
     * 跳转明细页的公共参数
     */
    private fun getBundle(): Bundle {
        // These keys are shared by all four detail pages. Note the key here is "show_time", while
        // the staff page receives "showTime".
        val bundle = Bundle()
        bundle.putString("show_time", showTime)
        bundle.putString("title", title)
        return bundle
    }

    /**
     * On failure, both loading states end as failed and the views are left unchanged, so the
     * previous figures stay on screen.
     */
    override fun reportStoreFinanceFailed(code: String, msg: String) {
        srlFinance.finishLoadMore(false)
        srlFinance.finishRefresh(false)
    }

    /**
     * Only the four headline totals go through DecimalStyleUtils.decimalZoom. The breakdown and
     * split figures are shown as the raw strings from the response, and a null data sets every
     * text to null.
     */
    override fun reportStoreFinanceSuccess(data: ReportMerchantFinanceBean?) {
        mReportMerchantFinanceBean = data
        tvFinanceTotalIncome.text = DecimalStyleUtils.decimalZoom(data?.total_income)//总收入
        tvFinanceConsumeIncome.text = data?.consume_income//交易实收
        tvFinanceRechargeIncome.text = data?.recharge_income//充值实收

        tvFinanceTotalRefund.text = DecimalStyleUtils.decimalZoom(data?.total_refund)//总退款
        tvFinanceConsumeRefund.text = data?.consume_refund//交易退款
        tvFinanceRechargeRefund.text = data?.recharge_refund//充值退款

        tvFinanceCommissionCharge.text = DecimalStyleUtils.decimalZoom(data?.commission_charge)//服务费

        tvFinanceArriveAmount.text = DecimalStyleUtils.decimalZoom(data?.arrive_amount)//结算金额
        tvFinanceFenZhang.text = data?.separate_amount//分账支出


        // The ranking is replaced outright: it is cleared first, and stays empty if the response
        // has no staffs.
        storeRankList.clear()
        data?.staffs?.let { storeRankList.addAll(it) }
        adapter.notifyDataSetChanged()

        // Both loading states are closed because either gesture may have started the request.
        srlFinance.finishLoadMore(true)
        srlFinance.finishRefresh(true)
    }

    /**
     * Each row binds a staff member's name, revenue and arrive_amount as plain text.
     */
    private class StoreRankAdapter(layoutResId: Int, data: MutableList<ReportMerchantFinanceBean.Staff>?)
        : BaseQuickAdapter<ReportMerchantFinanceBean.Staff, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ReportMerchantFinanceBean.Staff) {
            helper.setText(R.id.tv_ifr_store_name, item.staff_name)
            helper.setText(R.id.tv_ifr_operating_amount, item.revenue)
            helper.setText(R.id.tv_ifr_arrive_amount, item.arrive_amount)
        }
    }

    companion object {
        /**
         * These strings go into the "order" and "sort_by" parameters exactly as written. The
         * ascending value is upper case and the descending value is lower case.
         */
        const val ASC = "ASC"
        const val DESC = "desc"
        const val REVENUE = "revenue"
        const val ARRIVE_AMOUNT = "arrive_amount"

        /**
         * Sets state before the fragment is attached. requestMap is seeded with the date
         * parameters here, so the first loadData request already includes them.
         */
        fun getInstance(dateMap: HashMap<String, String>, store_num: String, showTime: String, title: String): StoreFinanceFragment {
            val fragment = StoreFinanceFragment()
            fragment.dateMap = dateMap
            fragment.requestMap.putAll(dateMap)
            fragment.store_num = store_num
            fragment.showTime = showTime
            fragment.title = title
            return fragment
        }
    }
}
