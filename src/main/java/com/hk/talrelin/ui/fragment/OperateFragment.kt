/*
 * Shows a merchant operating report: summary totals and a sortable list of stores, all fetched
 * through the presenter from one shared request map. That map gathers time-filter entries from
 * getInstance or chooseTimeRequest and sort_by/order entries from loadData or the sort headers.
 * Every fetch sends the whole map, so changing the sort keeps the time range and the reverse.
 * Responses arrive in reportMerchantOperateSuccess, which overwrites the totals, replaces the
 * store list and ends the refresh indicators, while failures only end the indicators. Each header
 * control has a pinned twin, and both always show the same sort icons.
 */
package com.hk.talrelin.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.ReportMerchantOperateBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.OperateFragmentPresenter
import com.hk.talrelin.mvp.v.IOperateFragmentView
import com.hk.talrelin.ui.activity.StoreReportActivity
import com.hk.talrelin.util.DecimalStyleUtils
import com.hk.talrelin.util.DividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_operate.*
import java.util.HashMap

class OperateFragment : BaseMvpFragment<OperateFragmentPresenter>(), IOperateFragmentView, View.OnClickListener {

    /**
     * Lazy so that storeRankList, declared below, is already initialized when the adapter first
     * reads it. The adapter keeps that same list, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private val adapter by lazy { StoreRankAdapter(R.layout.item_fragment_report, storeRankList) }
    private val storeRankList = ArrayList<ReportMerchantOperateBean.Store>()
    private val itemDecoration by lazy { DividerItemDecoration(context, LinearLayoutManager.VERTICAL, false) }
    /**
     * Both sort columns share one direction toggle. If revenue is DESC, tapping net sales flips it
     * to ASC rather than starting that column fresh.
     */
    private var sort = REVENUE
    private var order = DESC
    private var showTime = ""
    /**
     * Sent on every fetch. It holds the time-filter keys plus sort_by and order.
     */
    private val requestMap = HashMap<String, String>()
    /**
     * The latest time filter alone, passed on to the store detail screen as dateMap.
     */
    private var requestTimeMap = HashMap<String, String>()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Once hasLoadData is set, each return to visibility fetches again. A filter stored with
        // isRequest false is applied at that point.
        if (hasLoadData && isVisibleToUser) {
            p.reportMerchantOperate(requestMap, true)
        }
    }

    override fun initPresenter() {
        p = OperateFragmentPresenter(this, activity)
    }

    override fun initView() {
        rvOperate.layoutManager = LinearLayoutManager(activity)
        rvOperate.adapter = adapter
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_rv_divider_line))
        rvOperate.addItemDecoration(itemDecoration)
        // With its own scrolling off, the list scrolls inside the NestedScrollView together with
        // the summary above it.
        rvOperate.isNestedScrollingEnabled = false
        nsvOperate.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // When the scroll offset reaches the in-page header's top, that header has left
                // the screen, so the pinned copy is shown in its place.
                if (scrollY >= llOperateTitle.top) {
                    llOperateTopTitle.visibility = View.VISIBLE
                } else {
                    llOperateTopTitle.visibility = View.GONE
                }
            }
        })
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle = Bundle()
                // position indexes storeRankList directly because it is the adapter's data list.
                bundle.putString("title", storeRankList[position]?.store_name)
                bundle.putString("store_num", storeRankList[position]?.store_num)
                bundle.putSerializable("dateMap", requestTimeMap)
                bundle.putString("showTime", showTime)
                startActivity(StoreReportActivity::class.java, bundle)
            }

        })
        // Neither refresh nor load-more adds a paging key, so both send the same map, and success
        // replaces the whole list. They pass false, where every other fetch passes true.
        srlOperate.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.reportMerchantOperate(requestMap, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.reportMerchantOperate(requestMap, false)
            }

        })
        ivOperateBtnRemark.setOnClickListener(this)
        ivOperateBtnRemarkTop.setOnClickListener(this)
        llOperateTopTitle.setOnClickListener(this)
        llOperateBtnShiShou.setOnClickListener(this)
        llOperateBtnShiShouTop.setOnClickListener(this)
        llOperateBtnShouEr.setOnClickListener(this)
        llOperateBtnShouErTop.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            ivOperateBtnRemark, ivOperateBtnRemarkTop -> {
                context?.let {
                    MaterialDialog.Builder(it)
                            .content("营业收入=净交易实收+净充值实收")
                            .positiveText("知道了")
                            .show()
                }
            }
            // Tapping either revenue header sets the column, flips the shared order and updates
            // both icon copies. It then resets the other column's icons to neutral, writes both
            // keys and fetches. Example: revenue/desc becomes revenue/asc.
            llOperateBtnShiShou, llOperateBtnShiShouTop -> {
                sort = REVENUE
                if (order == DESC) {
                    order = ASC
                    ivOperateShiShouSort.setImageResource(R.mipmap.member_ascending_order)
                    ivOperateShiShouSortTop.setImageResource(R.mipmap.member_ascending_order)
                } else {
                    order = DESC
                    ivOperateShiShouSort.setImageResource(R.mipmap.member_descending_order)
                    ivOperateShiShouSortTop.setImageResource(R.mipmap.member_descending_order)
                }
                ivOperateShouErSort.setImageResource(R.mipmap.member_sort)
                ivOperateShouErSortTop.setImageResource(R.mipmap.member_sort)
                requestMap["sort_by"] = sort
                requestMap["order"] = order
                p.reportMerchantOperate(requestMap, true)
            }
            // Mirror of the revenue case for net_sales, with the same shared order flip. From
            // revenue/asc it gives net_sales/desc.
            llOperateBtnShouEr, llOperateBtnShouErTop -> {
                sort = NET_SALES
                if (order == DESC) {
                    order = ASC
                    ivOperateShouErSort.setImageResource(R.mipmap.member_ascending_order)
                    ivOperateShouErSortTop.setImageResource(R.mipmap.member_ascending_order)
                } else {
                    order = DESC
                    ivOperateShouErSort.setImageResource(R.mipmap.member_descending_order)
                    ivOperateShouErSortTop.setImageResource(R.mipmap.member_descending_order)
                }
                ivOperateShiShouSort.setImageResource(R.mipmap.member_sort)
                ivOperateShiShouSortTop.setImageResource(R.mipmap.member_sort)
                requestMap["sort_by"] = sort
                requestMap["order"] = order
                p.reportMerchantOperate(requestMap, true)
            }
        }
    }

    override fun loadData() {
        // Only roles "3" and "5" trigger the first fetch, both with the same default sort. For any
        // other role the page stays empty until a sort header is tapped.
        when (Roles.getRole()) {
            "3" -> {
                requestMap["sort_by"] = sort
                requestMap["order"] = order
                p.reportMerchantOperate(requestMap, true)
            }
            "5" -> {
                requestMap["sort_by"] = sort
                requestMap["order"] = order
                p.reportMerchantOperate(requestMap, true)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_operate

    override fun reportMerchantOperateSuccess(data: ReportMerchantOperateBean?) {
        data?.let {
            tvOperateAmount.text = DecimalStyleUtils.decimalZoom(it.receivable_amount) //应收金额
            tvOperateDiscountAmount.text = DecimalStyleUtils.decimalZoom(it.discount_amount) //优惠金额
            tvOperateSaleIncomeAmount.text = DecimalStyleUtils.decimalZoom(it.paid_amount) //交易收现
            tvOperateRechargeAmount.text = DecimalStyleUtils.decimalZoom(it.recharge_amount) //充值应收
            tvOperateRechargeDiscountAmount.text = DecimalStyleUtils.decimalZoom(it.gift_amount) //赠送金额
            tvOperateRechargeIncomeAmount.text = DecimalStyleUtils.decimalZoom(it.recharged_amount) //充值实收
            tvOperateSaleCount.text = it.sale_count
            tvOperateSaleRefundCont.text = it.sale_refund_count
            tvOperateRechargeCount.text = it.recharge_count
            tvOperateRechargeRefundCount.text = it.recharge_refund_count
            tvOperateCouponCount.text = it.write_off_coupon_count
            tvOperateMemberCount.text = it.new_member_count

            // The list is cleared first, so each response replaces it outright. If stores is null,
            // the list ends up empty.
            storeRankList.clear()
            it.stores?.let {
                storeRankList.addAll(it)
            }
            adapter.notifyDataSetChanged()
            // Both indicators are finished because this one handler serves both pull-to-refresh
            // and load-more.
            srlOperate.finishLoadMore(true)
            srlOperate.finishRefresh(true)
        }
    }

    override fun reportMerchantOperateFailed(code: String, msg: String) {
        // The previous figures and list stay on screen, and only the gestures are marked as
        // failed.
        srlOperate.finishLoadMore(false)
        srlOperate.finishRefresh(false)
    }

    fun chooseTimeRequest(map: HashMap<String, String>, showTime: String, isRequest: Boolean) {
        this.requestTimeMap = map
        // putAll overwrites matching keys but leaves old ones in place, so keys from the other
        // time mode are removed next. Example: switching from {type=day,date} to
        // {type=custom,start,end} drops date.
        requestMap.putAll(map)
        if (requestMap["type"] == "custom") {
            requestMap.remove("date")
        } else {
            requestMap.remove("start")
            requestMap.remove("end")
        }
        // With isRequest false the filter is only stored, and the next visibility change fetches
        // with it.
        if (isRequest) {
            p.reportMerchantOperate(requestMap, true)
        }
        // showTime is only read when opening a store's detail, so setting it after the request has
        // no effect on the fetch.
        this.showTime = showTime
    }


    /**
     * Binds each store's name, revenue and net_sales strings to the row's three text views.
     */
    private class StoreRankAdapter(layoutResId: Int, data: List<ReportMerchantOperateBean.Store>) : BaseQuickAdapter<ReportMerchantOperateBean.Store, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: ReportMerchantOperateBean.Store?) {
            helper?.setText(R.id.tv_ifr_store_name, item?.store_name)
            helper?.setText(R.id.tv_ifr_operating_amount, item?.revenue)
            helper?.setText(R.id.tv_ifr_arrive_amount, item?.net_sales)
        }

    }


    companion object {
        /**
         * Seeds the time filter before the fragment is attached, so the first loadData fetch
         * already carries the range. requestMap gets a copy of the entries, while requestTimeMap
         * keeps the caller's map itself.
         */
        fun getInstance(requestTimeMap: HashMap<String, String>, showTime: String): OperateFragment {
            val fragment = OperateFragment()
            fragment.requestTimeMap = requestTimeMap
            fragment.requestMap.putAll(requestTimeMap)
            fragment.showTime = showTime
            return fragment
        }

        /**
         * These constants are the exact values sent under sort_by and order.
         */
        const val REVENUE = "revenue" //营业收入
        const val NET_SALES = "net_sales" //营业实收
        const val DESC = "desc" //降序
        const val ASC = "asc" //升序
    }

}
