/*
 * Shows a merchant finance report: totals for income, refunds, service fees, settlement and split
 * payouts, plus a ranked list of stores, all loaded through FinanceFragmentPresenter using one
 * shared requestMap. The map starts as a copy of the time parameters from getInstance.
 * chooseTimeRequest later merges new time parameters into it, and the sort headers write sort_by
 * and order into it. reportMerchantFinanceSuccess fills the screen and keeps the last response.
 * The detail buttons in onClick read that stored response, so they only open a breakdown after a
 * successful load.
 */
package com.hk.talrelin.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.FinanceFragmentPresenter
import com.hk.talrelin.mvp.v.IFinanceFragmentView
import com.hk.talrelin.ui.activity.RealIncomeStatActivity
import com.hk.talrelin.ui.activity.StoreReportActivity
import com.hk.talrelin.util.DecimalStyleUtils
import com.hk.talrelin.util.DividerItemDecoration
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_finance.*
import java.io.Serializable

class FinanceFragment : BaseMvpFragment<FinanceFragmentPresenter>(), IFinanceFragmentView, View.OnClickListener {
    /**
     * Latest successful response, or null before the first success. onClick reads its payments
     * lists to decide whether a breakdown screen can open.
     */
    private var mReportMerchantFinanceBean: ReportMerchantFinanceBean? = null

    companion object {
        //筛选的两个选项的key。用于字段排序
        const val REVENUE = "revenue"
        const val ARRIVE_AMOUNT = "arrive_amount"

        //筛选的两个选项的key。用于排序顺序
        const val DESC = "desc"//降序
        const val ASC = "ASC"//升序

        /**
         * requestMap receives a copy of the entries, while reqeustTimeMap keeps the caller's map
         * object itself. That object is later passed as dateMap to StoreReportActivity.
         */
        fun getInstance(reqeustTimeMap: HashMap<String, String>, showTime: String): FinanceFragment {
            val fragment = FinanceFragment()
            fragment.reqeustTimeMap = reqeustTimeMap
            fragment.requestMap.putAll(reqeustTimeMap)
            fragment.showTime = showTime
            return fragment
        }
    }

    //店铺营业和实收排行的Adapter
    private val adapter: StoreRankAdapter by lazy {
        // Lazy creation means storeRankList, which is declared below, is already initialized when
        // the adapter is first used. The adapter holds that same list, so clearing and refilling
        // it followed by notifyDataSetChanged updates the rows.
        StoreRankAdapter(R.layout.item_fragment_report, storeRankList)
    }
    /**
     * Replaced entirely on each successful response; it is never appended to.
     */
    private val storeRankList = arrayListOf<ReportMerchantFinanceBean.Store>()
    private val itemDecoration: DividerItemDecoration by lazy {
        DividerItemDecoration(activity, RecyclerView.VERTICAL, false)
    }

    //请求参数
    private val requestMap = hashMapOf<String, String>()
    /**
     * Holds only the time parameters, separate from the sort keys in requestMap. Screens opened
     * from a store row receive the report period without the sort settings.
     */
    private var reqeustTimeMap = hashMapOf<String, String>()

    //排序的字段。有2种
    private var sort = REVENUE
    /**
     * One order value is shared by both sort columns. Tapping either column flips it, so switching
     * columns while order is DESC sends ASC for the new column.
     */
    private var order = DESC//排序规则  增序（ASC）  降序（desc）
    private var showTime = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_finance
    }

    /**
     * Requests data only when Roles.getRole() returns "3" or "5"; any other role leaves the screen
     * empty. The current sort settings are written into requestMap before the call.
     */
    override fun loadData() {
        when (Roles.getRole()) {
            "3", "5" -> {
                requestMap["sort_by"] = sort//排序字段
                requestMap["order"] = order//排序规则
                p.reportMerchantFinance(requestMap, true)
            }
        }
    }

    /**
     * Reloads with the existing requestMap each time the page becomes visible again, but only
     * after hasLoadData is set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (hasLoadData && isVisibleToUser) {
            p.reportMerchantFinance(requestMap, true)
        }
    }

    override fun initPresenter() {
        p = FinanceFragmentPresenter(this, activity)
    }

    override fun initView() {
        // Nested scrolling is turned off on the list so that nsvFinance scrolls the whole page as
        // one piece.
        rvFinance!!.layoutManager = LinearLayoutManager(activity)
        rvFinance!!.adapter = adapter
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_rv_divider_line))
        rvFinance!!.addItemDecoration(itemDecoration)
        rvFinance!!.isNestedScrollingEnabled = false
        // Once the scroll offset passes the top of llFinanceTitle, the pinned copy of the header
        // (llFinanceTopTitle) is shown. Because both header copies are wired to the same handlers
        // below, they behave the same.
        nsvFinance!!.setOnScrollChangeListener { nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY >= llFinanceTitle!!.top) {
                llFinanceTopTitle!!.visibility = View.VISIBLE
            } else {
                llFinanceTopTitle!!.visibility = View.GONE
            }
        }
        // Opens the report for the tapped store, passing its name, number, the time map and the
        // display text for the period.
        adapter.setOnItemClickListener { adapter, view, position: Int ->
            val bundle = Bundle()
            bundle.putString("title", storeRankList[position]?.store_name)
            bundle.putString("store_num", storeRankList[position]?.store_num)
            bundle.putSerializable("dateMap", reqeustTimeMap)
            bundle.putString("showTime",showTime)
            startActivity(StoreReportActivity::class.java, bundle)
        }
        // Pull-to-refresh and load-more send the same request with the same requestMap, so loading
        // more fetches the same page again rather than a next page.
        srlFinance!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.reportMerchantFinance(requestMap, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.reportMerchantFinance(requestMap, false)
            }
        })
        ivFinanceBtnRemark!!.setOnClickListener(this)
        ivFinanceBtnRemarkTop!!.setOnClickListener(this)
        llFinanceTopTitle!!.setOnClickListener(this)
        llFinanceBtnShiShou!!.setOnClickListener(this)
        llFinanceBtnShiShouTop!!.setOnClickListener(this)
        llFinanceBtnShouEr!!.setOnClickListener(this)
        llFinanceBtnShouErTop!!.setOnClickListener(this)
        llFinanceBtnShangJiaShiShou!!.setOnClickListener(this)
        llFinanceBtnTuiKuan!!.setOnClickListener(this)
        llFinanceBtnFuWuFei!!.setOnClickListener(this)
        llFinanceBtnJieSuan!!.setOnClickListener(this)
        tv_finance_btn_jiaoyi!!.setOnClickListener(this)
        tv_finance_btn_chongzhi!!.setOnClickListener(this)
        ivFinanceFenZhangTip!!.setOnClickListener(this)
    }

    /**
     * 商户获取统计成功
     */
    override fun reportMerchantFinanceSuccess(data: ReportMerchantFinanceBean?) {
        // Stored before the views are updated, so the detail buttons work with the newest data.
        // Totals, refunds, service fee and arrive amount go through DecimalStyleUtils.decimalZoom;
        // the sub-amounts and the split amount are shown as raw strings.
        mReportMerchantFinanceBean=data
        tvFinanceTotalIncome!!.text = DecimalStyleUtils.decimalZoom(data?.total_income)
        tvFinanceConsumeIncome!!.text = data?.consume_income
        tvFinanceRechargeIncome!!.text = data?.recharge_income
        tvFinanceTotalRefund!!.text = DecimalStyleUtils.decimalZoom(data?.total_refund)
        tvFinanceConsumeRefund!!.text = data?.consume_refund
        tvFinanceRechargeRefund!!.text = data?.recharge_refund
        tvFinanceCommissionCharge!!.text = DecimalStyleUtils.decimalZoom(data?.commission_charge)
        tvFinanceArriveAmount!!.text = DecimalStyleUtils.decimalZoom(data?.arrive_amount)
        tvFinanceFenZhang!!.text = data?.separate_amount
        // If stores is null, the list is still cleared, leaving the ranking empty.
        storeRankList.clear()
        data?.stores?.let { storeRankList.addAll(it) }
        adapter.notifyDataSetChanged()
        // Both indicators are finished because either a refresh or a load-more could have started
        // this request.
        srlFinance!!.finishLoadMore(true)
        srlFinance!!.finishRefresh(true)
    }

    /**
     * Only the refresh indicators are stopped. The values already on screen and
     * mReportMerchantFinanceBean stay unchanged.
     */
    override fun reportMerchantFinanceFailed(code: String?, msg: String?) {
        srlFinance!!.finishLoadMore(false)
        srlFinance!!.finishRefresh(false)
    }

    /**
     * 选择时间进行查询
     * @param map 时间参数
     * @param showTime 显示的时间
     * @param isRequest 是否进行请求
     */
    fun chooseTimeRequest(map: HashMap<String, String>, showTime: String, isRequest: Boolean) {
        // New keys overwrite old ones, and keys missing from map stay in place. The type check
        // below removes the period keys that do not apply. For example, switching from {type=day,
        // date=…} to {type=custom, start=…, end=…} drops date; switching back drops start and end.
        requestMap.putAll(map)
        reqeustTimeMap = map
        when (requestMap["type"]) {
            "custom" -> {//如果是自定义时间，不传递[date]参数
                requestMap.remove("date")
            }
            else -> {//如果不是自定义时间，删除[start]和[end]参数
                requestMap.remove("start")
                requestMap.remove("end")
            }
        }
        // When isRequest is false, the parameters are only staged and are used by the next load,
        // refresh or sort tap.
        if (isRequest) {
            p.reportMerchantFinance(requestMap, true)
        }
        this.showTime = showTime
    }

    /**
     * 按钮点击事件
     */
    override fun onClick(v: View?) {
        if (v == ivFinanceBtnRemark || v == ivFinanceBtnRemarkTop) {

            activity?.let {
                MaterialDialog.Builder(it)
                    .content("营业收入=净交易实收+净充值实收")
                    .positiveText("知道了")
                    .show()
            }
        } else if (v == llFinanceBtnShiShou || v == llFinanceBtnShiShouTop) {
            // Sorting by revenue flips the shared order, sets the revenue icons on both header
            // copies to the new direction, and resets the arrive-amount icons to neutral. It then
            // reloads.
            sort = REVENUE
            if (order == DESC) {
                order = ASC
                ivFinanceShiShouSort!!.setImageResource(R.mipmap.member_ascending_order)
                ivFinanceShiShouSortTop!!.setImageResource(R.mipmap.member_ascending_order)
            } else {
                order = DESC
                ivFinanceShiShouSort!!.setImageResource(R.mipmap.member_descending_order)
                ivFinanceShiShouSortTop!!.setImageResource(R.mipmap.member_descending_order)
            }
            ivFinanceShouErSort!!.setImageResource(R.mipmap.member_sort)
            ivFinanceShouErSortTop!!.setImageResource(R.mipmap.member_sort)
            requestMap["sort_by"] = sort
            requestMap["order"] = order
            p.reportMerchantFinance(requestMap, true)
        } else if (v == llFinanceBtnShouEr || v == llFinanceBtnShouErTop) {
            // Mirrors the revenue branch, this time for arrive_amount: it flips order, sets this
            // column's icons, and resets the revenue icons.
            sort = ARRIVE_AMOUNT
            if (order == DESC) {
                order = ASC
                ivFinanceShouErSort!!.setImageResource(R.mipmap.member_ascending_order)
                ivFinanceShouErSortTop!!.setImageResource(R.mipmap.member_ascending_order)
            } else {
                order = DESC
                ivFinanceShouErSort!!.setImageResource(R.mipmap.member_descending_order)
                ivFinanceShouErSortTop!!.setImageResource(R.mipmap.member_descending_order)
            }
            ivFinanceShiShouSort!!.setImageResource(R.mipmap.member_sort)
            ivFinanceShiShouSortTop!!.setImageResource(R.mipmap.member_sort)
            requestMap["sort_by"] = sort
            requestMap["order"] = order
            p.reportMerchantFinance(requestMap, true)
        }else if (v == llFinanceBtnShangJiaShiShou) {
            // Each of the four detail buttons opens RealIncomeStatActivity with one payments list,
            // its matching total as money, and TAG 1–4 to tell the four apart. A toast is shown
            // only when that list is null, for example before any successful load, because let
            // otherwise returns Unit and the elvis branch is skipped.
            mReportMerchantFinanceBean?.paid_payments?.let {
                val bundle = getBundle()
                bundle.putSerializable("data", mReportMerchantFinanceBean?.paid_payments as Serializable)
                bundle.putString("money", mReportMerchantFinanceBean?.total_income)
                bundle.putInt("TAG",1)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            }?:ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
        }else if (v == llFinanceBtnTuiKuan) {
            mReportMerchantFinanceBean?.refund_payments?.let {
                val bundle = getBundle()
                bundle.putString("money", mReportMerchantFinanceBean?.total_refund)
                bundle.putSerializable("data", mReportMerchantFinanceBean?.refund_payments as Serializable)
                bundle.putInt("TAG",2)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            }?:ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
        }else if (v == llFinanceBtnFuWuFei) {
            mReportMerchantFinanceBean?.commission_charge_payments?.let {
                val bundle = getBundle()
                bundle.putString("money", mReportMerchantFinanceBean?.commission_charge)
                bundle.putSerializable("data", mReportMerchantFinanceBean?.commission_charge_payments as Serializable)
                bundle.putInt("TAG",3)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            } ?:ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
        }else if (v == llFinanceBtnJieSuan) {
            mReportMerchantFinanceBean?.arrive_amount_payments?.let {
               val bundle= getBundle()
                bundle.putString("money", mReportMerchantFinanceBean?.arrive_amount)
                bundle.putSerializable("data", mReportMerchantFinanceBean?.arrive_amount_payments as Serializable)
                bundle.putInt("TAG",4)
                startActivity(RealIncomeStatActivity::class.java, bundle)
            }?:ToastUtils.getInstance().showShortToast("当前暂无数据请刷新后重试")
        }else if (v == tv_finance_btn_jiaoyi) {
            // These three info dialogs use activity!!, unlike the first dialog, which skips the
            // dialog when activity is null.
            MaterialDialog.Builder(activity!!)
                .content("交易实收：商家通过交易收到的钱（未包含优惠金额）")
                .positiveText("知道了")
                .show()
        }else if (v == tv_finance_btn_chongzhi) {
            MaterialDialog.Builder(activity!!)
                .content("充值实收：商家通过会员充值收到的钱（未包含赠送金额）")
                .positiveText("知道了")
                .show()
        }else if (v == ivFinanceFenZhangTip) {
            MaterialDialog.Builder(activity!!)
                .content("指我分账给到其他商户的钱，\n分账支出金额=订单金额*分账比例")
                .positiveText("知道了")
                .show()
        }
    }
    /**
     * Shared extras for the breakdown screens: the period display text and the merchant name read
     * from SPUtils under MERCHANT_NAME.
     */
    private fun getBundle():Bundle{
        val bundle = Bundle()
        bundle.putString("show_time",showTime)
        bundle.putString("title",SPUtils.getInstance().getString("MERCHANT_NAME"))
        return bundle
    }

    /**
     * 店铺营业和实收排行的Adapter
     */
    private class StoreRankAdapter(layoutResId: Int, data: List<ReportMerchantFinanceBean.Store>) :
        BaseQuickAdapter<ReportMerchantFinanceBean.Store, BaseViewHolder>(layoutResId, data) {
        /**
         * Binds each store row's name, revenue and arrive amount as strings with no formatting. A
         * null item sets null text.
         */
        override fun convert(helper: BaseViewHolder?, item: ReportMerchantFinanceBean.Store?) {

            helper?.setText(R.id.tv_ifr_store_name, item?.store_name)
            helper?.setText(R.id.tv_ifr_operating_amount, item?.revenue)
            helper?.setText(R.id.tv_ifr_arrive_amount, item?.arrive_amount)
        }
    }
}
