/*
 * Shows a paged list of recharge orders under section headers, loaded through
 * RechargeOrderFragmentPresenter and shown by OrderRecordAdapter. Request state lives in the
 * shared map (page, size, start, end) plus five filter sets. loadData, refresh, load-more, the
 * time picker result and filterRequest all pass that state to orderMemberList. Replies arrive in
 * orderMemberListSuccess, which flattens each result group into dataBeans, stamps header text on
 * every row and chooses one of two header decorations. initView must run before any reply, because
 * the decorations and adapter it builds are dereferenced with !!.
 */
package com.hk.talrelin.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.hk.talrelin.R
import com.hk.talrelin.adapter.OrderRecordAdapter
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.bean.OrderRecordBean.ResultBean.DataBean
import com.hk.talrelin.mvp.p.RechargeOrderFragmentPresenter
import com.hk.talrelin.mvp.v.IRechargeOrderFragmentView
import com.hk.talrelin.ui.activity.ChooseTimeActivity
import com.hk.talrelin.ui.activity.RechargeOrderDetailActivity
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.util.TopLinItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_consumption_order.*

class RechargeOrderFragment : BaseMvpFragment<RechargeOrderFragmentPresenter>(), IRechargeOrderFragmentView {

    // One-based page number: page 1 replaces the list and higher pages append to it.
    private var page = 1
    private val size = 50
    private var topLinItemDecoration1: TopLinItemDecoration? = null
    private var topLinItemDecoration2: TopLinItemDecoration? = null
    private var listAdapter: OrderRecordAdapter? = null
    // This is the same list instance handed to the adapter and read by both header listeners, so
    // it is changed in place and never reassigned.
    private var dataBeans = arrayListOf<DataBean>()
    override fun orderMemberListSuccess(data: OrderRecordBean?) {
        // A refresh, time pick or filter resets page to 1, so its reply replaces the old rows
        // instead of appending to them.
        if (page == 1) dataBeans.clear()
        data?.run {
            result.forEach {
                // Each row gets the selected store name, plus the staff name in parentheses when
                // one is present: store "A" with staff "B" gives "A(B)". With no select object the
                // title is null.
                it.data.forEach { d ->
                    d.title_store_name = select?.run {
                        "${getString("store_name")}${(if (getString("staff_name") == null) "" else "(${getString("staff_name")})")}"
                    }
                    // For timeType -1 (the default) or 1, each result group supplies its own time
                    // and totals. Any other type stamps the picker's showTime and the overall
                    // select_total on every row, so all rows share one header.
                    when (timeType) {
                        -1, 1 -> {
                            d.title_time = it.time
                            // A group with total_number 3, total_money 100 and total_refund 0
                            // yields "共3笔 100元 退0元".
                            d.title_money = "共${it.total_number}笔 ${it.total_money}元 退${it.total_refund}元"
                        }
                        else -> {
                            d.title_time = showTime
                            d.title_money =
                                "共${select_total.total_number}笔 ${select_total.total_money}元 退${select_total.total_refund}元"
                        }
                    }
                    dataBeans.add(d)
                }
            }
        }
        // The adapter refreshes once, after all rows are added.
        listAdapter!!.notifyDataSetChanged()
        // Without a select object the decoration attached now stays in place.
        data?.select?.run {
            if (getString("store_name") != null) {
                fl_aor.layoutParams = (fl_aor.layoutParams as FrameLayout.LayoutParams).apply {
                    // 75dp matches the title height of the second decoration, and 60dp matches the
                    // first.
                    height = SizeUtils.dp2px(75f)
                }
                // Both decorations are removed before one is added, so only the chosen one stays
                // attached whichever was there before.
                rv_aor.removeItemDecoration(topLinItemDecoration1!!)
                rv_aor.removeItemDecoration(topLinItemDecoration2!!)
                rv_aor.addItemDecoration(topLinItemDecoration2!!)
            } else {
                fl_aor.layoutParams = (fl_aor.layoutParams as FrameLayout.LayoutParams).apply {
                    height = SizeUtils.dp2px(60f)
                }
                rv_aor.removeItemDecoration(topLinItemDecoration1!!)
                rv_aor.removeItemDecoration(topLinItemDecoration2!!)
                rv_aor.addItemDecoration(topLinItemDecoration1!!)
            }
        }
        srl_aor.setEnableLoadMore(true)
        // With total 120 and size 50, page 3 brings dataBeans to 120, which reaches total, so
        // further load-more is shut off.
        if (data != null && dataBeans.size >= data.total) {
            srl_aor.finishLoadMoreWithNoMoreData()
        }
        srl_aor.finishLoadMore(true)
        srl_aor.finishRefresh(true)
    }

    override fun orderMemberListFailed(code: String, msg: String) {
        // Only load-more moves past page 1, so a failed page is stepped back for the retry.
        if (page > 1) {
            page -= 1
            map["page"] = page.toString()
        }
        // Both spinners are stopped, since either a refresh or a load-more may have started this
        // request.
        srl_aor.finishLoadMore(false)
        srl_aor.finishRefresh(false)
    }

    override fun getLayoutId(): Int = R.layout.fragment_consumption_order

    override fun loadData() {
        // The first load, a time pick and a filter pass true; a swipe refresh or load-more passes
        // false.
        p.orderMemberList(map, order_status, pay_type, pay_resource, storeNum, staffNum, true)
    }

    override fun initPresenter() {
        p = RechargeOrderFragmentPresenter(this, activity)
    }

    private var map = mutableMapOf<String, String>()
    private var order_status: Set<String> = mutableSetOf()
    private var pay_type: Set<String> = mutableSetOf()
    private var pay_resource: Set<String> = mutableSetOf()
    private var storeNum: Set<String> = mutableSetOf()
    private var staffNum: Set<String> = mutableSetOf()
    override fun initView() {
        map["page"] = page.toString()
        map["size"] = size.toString()
        topLinItemDecoration1 = TopLinItemDecoration.Builder.init(object : TopLinItemDecoration.PowerGroupListener {
            override fun getGroupName(position: Int): String? {
                // Positions past the end of dataBeans get a null group name instead of an index
                // error.
                return if (dataBeans.size > position) dataBeans[position].title_time else null
            }

            @SuppressLint("InflateParams")
            override fun getGroupView(position: Int): View {
                // A new header view is inflated on each call, with no parent, and filled from the
                // row at that position.
                val view =
                    layoutInflater.inflate(R.layout.item_order_record_title, null)
                (view.findViewById<View>(R.id.tv_iort_time) as TextView).text = dataBeans[position].title_time
                (view.findViewById<View>(R.id.tv_iort_money) as TextView).text = dataBeans[position].title_money
                return view
            }

        }).setTitleHeight(SizeUtils.dp2px(60f)).build()
        // This second header variant adds a store-name line and is 75dp tall instead of 60dp.
        topLinItemDecoration2 = TopLinItemDecoration.Builder.init(object : TopLinItemDecoration.PowerGroupListener {
            override fun getGroupName(position: Int): String? {
                return if (dataBeans.size > position) dataBeans[position].title_time else null
            }

            @SuppressLint("InflateParams")
            override fun getGroupView(position: Int): View {
                val view =
                    layoutInflater.inflate(R.layout.item_order_record_title2, null, false)
                (view.findViewById<View>(R.id.tv_iort_store_name) as TextView).text = dataBeans[position].title_store_name
                (view.findViewById<View>(R.id.tv_iort_time) as TextView).text = dataBeans[position].title_time
                (view.findViewById<View>(R.id.tv_iort_money) as TextView).text = dataBeans[position].title_money
                return view
            }
        }).setTitleHeight(SizeUtils.dp2px(75f)).build()
        rv_aor.addItemDecoration(topLinItemDecoration1!!)
        rv_aor.layoutManager = LinearLayoutManager(activity)
        listAdapter = OrderRecordAdapter(R.layout.item_order_record, dataBeans)
        rv_aor.adapter = listAdapter
        // The empty view shows when dataBeans holds no rows.
        listAdapter!!.setEmptyView(R.layout.layout_default_list, rv_aor)
        listAdapter!!.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The click position indexes dataBeans directly, because the adapter shows that same
            // list.
            val dataBean = dataBeans[position]
            bundle.putString("orderNo", dataBean.order_no)
            // This screen always opens the detail page with order type "mobile".
            bundle.putString("orderType", "mobile")
            startActivity(
                RechargeOrderDetailActivity::class.java,
                bundle
            )
        }
        srl_aor.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request. orderMemberListFailed steps it back, so a
                // retry asks for the same page.
                page += 1
                map["page"] = page.toString()
                p.orderMemberList(map, order_status, pay_type, pay_resource, storeNum, staffNum, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh goes back to page 1 but keeps the filter sets and any start and end
                // already in map.
                page = 1
                map["page"] = page.toString()
                p.orderMemberList(map, order_status, pay_type, pay_resource, storeNum, staffNum, false)
            }
        })
        iv_aor_btn_choose_time.setOnClickListener {
            // Request code 10000 is the one onActivityResult checks for.
            startActivityForResult(ChooseTimeActivity::class.java, null, 10000)
        }
    }

    // timeType stays -1 until a range is picked, which keeps the per-group headers.
    private var timeType = -1
    private var showTime = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker changes nothing.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            page = 1
            timeType = data!!.getIntExtra("timeType", -1)
            showTime = data.getStringExtra("showTime")
            startTime = data.getStringExtra("startTime")
            endTime = data.getStringExtra("endTime")
            map["page"] = "$page"
            // start and end are written into map, so later refreshes and load-more requests keep
            // this range.
            map["start"] = startTime!!
            map["end"] = endTime!!
            p.orderMemberList(map, order_status, pay_type, pay_resource, storeNum, staffNum, true)
            // The no-more-data flag is cleared so load-more works again for the new range.
            srl_aor.setNoMoreData(false)
        }
    }

    private var startTime: String? = null
    private var endTime: String? = null

    // lists in order: order status, pay type, pay resource, store, staff
    fun filterRequest(map: MutableMap<String, String>, vararg lists: Set<String>) {
        // The caller's map is reset to page 1 and given size, plus any time range picked earlier,
        // so a filter keeps the chosen range.
        page = 1
        map["page"] = "$page"
        map["size"] = "$size"
        if (!startTime.isNullOrEmpty()) {
            map["start"] = startTime!!
        }
        if (!endTime.isNullOrEmpty()) {
            map["end"] = endTime!!
        }
        srl_aor.setNoMoreData(false)
        // The sets are assigned by position. Passing fewer than five leaves the rest unchanged,
        // and any sets past the fifth are ignored.
        lists.forEachIndexed { index, list ->
            if (index == 0) order_status = list
            if (index == 1) pay_type = list
            if (index == 2) pay_resource = list
            if (index == 3) storeNum = list
            if (index == 4) staffNum = list
        }
        // The caller's map replaces the field, so later paging writes into that same map object.
        this.map = map
        p.orderMemberList(map, order_status, pay_type, pay_resource, storeNum, staffNum, true)
    }
}
