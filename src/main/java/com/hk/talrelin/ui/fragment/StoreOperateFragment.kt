/*
 * Shows one store's operating report: summary amounts and counts, plus a staff ranking list that
 * can be sorted by revenue or net sales. Every request goes through the presenter with one shared
 * requestMap. getInstance seeds that map with the date entries, loadData adds sort, order and
 * store number, the sort clicks overwrite sort and order, and chooseTimeRequest merges in new date
 * entries. Results arrive in reportStoreOperateSuccess, which fills the views and refills
 * storeRankList in place for the adapter. Tapping a row opens StaffReportActivity for that staff
 * member with the same store and time range.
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
import com.hk.talrelin.bean.ReportMerchantOperateBean
import com.hk.talrelin.mvp.p.StoreOperateFragmentPresenter
import com.hk.talrelin.mvp.v.IStoreOperateFragmentView
import com.hk.talrelin.ui.activity.StaffReportActivity
import com.hk.talrelin.util.DecimalStyleUtils
import com.hk.talrelin.util.DividerItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_operate.*

class StoreOperateFragment : BaseMvpFragment<StoreOperateFragmentPresenter>(), IStoreOperateFragmentView,
    View.OnClickListener {

    // 数据相关
    // 集合
    private val storeRankList = arrayListOf<ReportMerchantOperateBean.Staff>()

    // 适配器
    private val adapter by lazy { StoreRankAdapter(R.layout.item_fragment_report, storeRankList) }
    // Lazy, so it is built on first use in initView, when activity is attached.
    private val itemDecoration by lazy { DividerItemDecoration(activity, 1, false) }

    // 请求字段

    // 排序字段
    private var sort = REVENUE

    // 升序降序字段
    private var order = DESC

    // 店铺编号
    private var storeNum = ""

    // 时间展示
    private var showTime = ""

    // 请求参数
    private val requestMap = hashMapOf<String, String>()

    // 日期字段
    private var dateMap: HashMap<String, String> = hashMapOf()

    // REVENUE and NET_SALES are sent as the sort_by value, and ASC and DESC as the order value.
    companion object {

        const val REVENUE = "revenue"
        const val NET_SALES = "net_sales"

        const val ASC = "asc"
        const val DESC = "desc"

        // requestMap starts with only the date entries, and loadData adds the rest. dateMap holds
        // the caller's map object itself, so later changes to that map are seen here.
        fun getInstance(dateMap: HashMap<String, String>, storeNum: String, showTime: String): StoreOperateFragment {
            val fragment = StoreOperateFragment()
            fragment.dateMap = dateMap
            fragment.requestMap.putAll(dateMap)
            fragment.showTime = showTime
            fragment.storeNum = storeNum
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_operate
    }

    // sort and order are REVENUE and DESC unless a sort click already changed them.
    override fun loadData() {
        // 默认为实收降序
        requestMap["sort_by"] = sort.toString()
        requestMap["order"] = order.toString()
        requestMap["store_num"] = storeNum.toString()
        p.reportStoreOperate(requestMap, true)
    }

    // Refetches each time the fragment becomes visible, but only once the inherited hasLoadData
    // flag is set. Before that, loadData makes the first request.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (hasLoadData && isVisibleToUser) {
            p.reportStoreOperate(requestMap, true)
        }
    }

    // p must be set before loadData, the click handlers or the refresh listener use it.
    override fun initPresenter() {
        p = StoreOperateFragmentPresenter(this, activity)
    }

    override fun initView() {
        tvOperateRank.text = "员工排名"
        tvOperateRankTop.text = "员工排名"

        // 清单列表
        val manager = LinearLayoutManager(activity)
        // The list gets no scrolling of its own and all rows are laid out inside the
        // NestedScrollView.
        rvOperate.layoutManager = manager
        rvOperate.adapter = adapter
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_rv_divider_line))

        rvOperate.addItemDecoration(itemDecoration)
        // 由外层NestedScrollView负责滚动
        rvOperate.isNestedScrollingEnabled = false

        // 滚动监听
        nsvOperate.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= llOperateTitle.top) {
                // The top copy of the title bar shows once the inline title scrolls out of view.
                // For example, with llOperateTitle.top = 300, scrollY 320 shows it and scrollY 280
                // hides it.
                llOperateTopTitle.visibility = View.VISIBLE
            } else {
                llOperateTopTitle.visibility = View.GONE
            }
        }

        // 列表点击事件监听
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // position indexes storeRankList, which is the list the adapter shows, so the tapped
            // row and the staff entry match.
            bundle.putString("title", storeRankList[position]?.staff_name)
            bundle.putString("staffNum", storeRankList[position]?.staff_num)
            bundle.putString("storeNum", storeNum)
            bundle.putString("showTime", showTime)
            bundle.putSerializable("dateMap", dateMap)
            startActivity(StaffReportActivity::class.java, bundle)
        }

        // 下拉刷新
        srlOperate.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Both refresh and load-more send the same full query with no paging key, so load-more
            // reloads the whole list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.reportStoreOperate(requestMap, false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.reportStoreOperate(requestMap, false)
            }
        })

        // 按钮点击事件监听
        ivOperateBtnRemark.setOnClickListener(this)
        // Each control exists twice, inline and in the top bar. Both copies share one handler, so
        // sorting from either one keeps the icons and state in step.
        ivOperateBtnRemarkTop.setOnClickListener(this)

        // 隐藏移动的view的点击事件
        llOperateTopTitle.setOnClickListener(this)

        llOperateBtnShiShou.setOnClickListener(this)
        llOperateBtnShiShouTop.setOnClickListener(this)

        llOperateBtnShouEr.setOnClickListener(this)
        llOperateBtnShouErTop.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // 判断是哪个view
        when (v) {

            // Either remark icon opens the same dialog explaining how revenue is made up.
            ivOperateBtnRemark,

            ivOperateBtnRemarkTop -> {
                // 说明弹出框
                activity?.let {
                    MaterialDialog.Builder(it)
                            .content("营业收入=净交易实收+净充值实收")
                            .positiveText("知道了")
                            .show()
                }
            }

            // 按营业收入排序
            llOperateBtnShiShou,

            llOperateBtnShiShouTop -> {
                // 给排序字段赋值
                sort = REVENUE

                // 查询是升序还是降序
                if (order == DESC) {
                    // 升序
                    order = ASC
                    // The order flips from its current value whichever column used it last. For
                    // example, after revenue desc, a tap here gives revenue asc; after net sales
                    // desc, a tap here also gives asc.
                    ivOperateShiShouSort.setImageResource(R.mipmap.member_ascending_order)
                    ivOperateShiShouSortTop.setImageResource(R.mipmap.member_ascending_order)
                } else {
                    // 降序
                    order = DESC
                    ivOperateShiShouSort.setImageResource(R.mipmap.member_descending_order)
                    ivOperateShiShouSortTop.setImageResource(R.mipmap.member_descending_order)
                }

                // The other column's icons go back to the neutral state, so only the active column
                // shows a direction.
                ivOperateShouErSort.setImageResource(R.mipmap.member_sort)
                ivOperateShouErSortTop.setImageResource(R.mipmap.member_sort)

                // 更新数据
                requestMap["sort_by"] = sort
                // Only sort_by and order are overwritten; the date entries and store_num stay as
                // they were.
                requestMap["order"] = order
                p.reportStoreOperate(requestMap, true)
            }

            // 按净销售额排序
            llOperateBtnShouEr,

            llOperateBtnShouErTop -> {
                // Mirrors the revenue branch with the two columns' roles swapped.
                sort = NET_SALES

                // 查询是升序还是降序
                if (order == DESC) {
                    // 升序
                    order = ASC
                    ivOperateShouErSort.setImageResource(R.mipmap.member_ascending_order)
                    ivOperateShouErSortTop.setImageResource(R.mipmap.member_ascending_order)
                } else {
                    // 降序
                    order = DESC
                    ivOperateShouErSort.setImageResource(R.mipmap.member_descending_order)
                    ivOperateShouErSortTop.setImageResource(R.mipmap.member_descending_order)
                }
                ivOperateShiShouSort.setImageResource(R.mipmap.member_sort)
                ivOperateShiShouSortTop.setImageResource(R.mipmap.member_sort)

                // 更新数据
                requestMap["sort_by"] = sort
                requestMap["order"] = order
                p.reportStoreOperate(requestMap, true)
            }
        }
    }

    // If data is null, nothing is updated, including the refresh indicators.
    override fun reportStoreOperateSuccess(data: ReportMerchantOperateBean?) {
        data?.let {
            // 数据展示
            tvOperateAmount.text = DecimalStyleUtils.decimalZoom(it.receivable_amount) // 应收总额
            tvOperateDiscountAmount.text = DecimalStyleUtils.decimalZoom(it.discount_amount) // 优惠金额
            tvOperateSaleIncomeAmount.text = DecimalStyleUtils.decimalZoom(it.paid_amount) // 实收总额
            tvOperateRechargeAmount.text = DecimalStyleUtils.decimalZoom(it.recharge_amount) // 充值金额
            tvOperateRechargeDiscountAmount.text = DecimalStyleUtils.decimalZoom(it.gift_amount) // 充值优惠
            tvOperateRechargeIncomeAmount.text = DecimalStyleUtils.decimalZoom(it.recharged_amount) // 充值实收

            // Counts are shown as the raw strings, while amounts above go through decimalZoom.
            tvOperateSaleCount.text = it.sale_count // 交易笔数
            tvOperateSaleRefundCont.text = it.sale_refund_count // 交易退款
            tvOperateRechargeCount.text = it.recharge_count // 充值笔数
            tvOperateRechargeRefundCount.text = it.recharge_refund_count // 充值退款
            tvOperateCouponCount.text = it.write_off_coupon_count // 核销（卡劵次）
            tvOperateMemberCount.text = it.new_member_count // 开卡（新增会员）

            // 刷新列表
            storeRankList.clear()
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this same list object. A null staffs leaves the list empty.
            it.staffs?.let { staffs ->
                storeRankList.addAll(staffs)
            }
            adapter.notifyDataSetChanged()

            // 下拉刷新完成
            srlOperate.finishLoadMore(true)
            // Both finish calls run, so whichever gesture started the request is ended.
            srlOperate.finishRefresh(true)
        }

    }

    // code and msg are ignored. The summary and list keep their previous values, and only the
    // indicators stop.
    override fun reportStoreOperateFailed(code: String?, msg: String?) {
        srlOperate.finishLoadMore(false)
        srlOperate.finishRefresh(false)
    }

    // New date entries are merged over the old ones, then the keys the selected type does not use
    // are removed. This stops keys from a previous type from being sent along. For example, after
    // switching from custom, which uses start and end, to another type that uses date, start and
    // end are removed.
    fun chooseTimeRequest(map: HashMap<String, String>, showTime: String, isRequest: Boolean) {
        requestMap.putAll(map)
        dateMap = map
        // 根据类别,增减字段
        if (requestMap["type"] == "custom") { // 自定义
            // A custom range is carried by start and end, so a leftover date key is dropped.
            requestMap.remove("date")
        } else { // 其他分类方式
            requestMap.remove("start")
            requestMap.remove("end")
        }

        // 刷新界面
        if (isRequest) {
            // When isRequest is false, only the stored query changes, and the next visibility or
            // refresh request uses it.
            p.reportStoreOperate(requestMap, true)
        }

        this.showTime = showTime
    }

    // Binds each staff entry to one row: the name and the revenue and net sales values as text.
    private class StoreRankAdapter(layoutResId: Int, data: List<ReportMerchantOperateBean.Staff>?) :
        BaseQuickAdapter<ReportMerchantOperateBean.Staff, BaseViewHolder>(layoutResId, data) {

        /**
         * If helper or item is null, the safe calls skip the text updates.
         */
        override fun convert(helper: BaseViewHolder?, item: ReportMerchantOperateBean.Staff?) {
            helper?.setText(R.id.tv_ifr_store_name, item?.staff_name)
            helper?.setText(R.id.tv_ifr_operating_amount, item?.revenue)
            helper?.setText(R.id.tv_ifr_arrive_amount, item?.net_sales)
        }
    }
}
