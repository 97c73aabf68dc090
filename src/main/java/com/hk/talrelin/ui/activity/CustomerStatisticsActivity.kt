/*
 * Shows one store's customer statistics: summary counts, a paged customer list, and payment
 * records that expand under each row, filtered by a customer-type tab and a time range. The
 * presenter p holds the filter state (storeNum, type, timeType) and answers through
 * showStatistics, showCustomers, showRecords and loadDataError. openPositions links expanded rows
 * to record requests: a click on the amount adds the row's position and asks for records,
 * showRecords matches the reply by open_id and fills that item's records, and convert rebuilds the
 * record views from them. Refreshing or changing the time range resets expansion state before
 * reloading.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.CustomerBean
import com.hk.talrelin.bean.CustomerListBean
import com.hk.talrelin.bean.CustomerRecordBean
import com.hk.talrelin.mvp.p.CustomerStatisticsPresenter
import com.hk.talrelin.mvp.v.ICustomerStatisticsView
import com.hk.talrelin.util.DividerItemDecoration
import com.hk.talrelin.widget.CustomerStatisticsRecordView
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.material.selections
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_customer_statistics.*

class CustomerStatisticsActivity : BaseMvpActivity<CustomerStatisticsPresenter>(),
    ICustomerStatisticsView {

    // Adapter positions whose record lists are currently expanded
    var openPositions: MutableSet<Int> = mutableSetOf()

    // Built on first use and attached to the RecyclerView in initView; each bind rebuilds the
    // record views from the item's records list, so that list is the only expansion state the row
    // shows.
    val adapter: BaseQuickAdapter<CustomerBean, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CustomerBean, BaseViewHolder>(R.layout.item_customer) {
            override fun convert(helper: BaseViewHolder, item: CustomerBean) {
                run {
                    Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.logo))
                    helper.setText(com.hk.talrelin_union.R.id.nickname, item.payType)
                    helper.setText(com.hk.talrelin_union.R.id.count, "消费次数：${item.deal_count}")
                    helper.setText(com.hk.talrelin_union.R.id.amount, item.deal_amount)
                    // A recycled or rebound holder can keep record views from an earlier bind, so
                    // the container is always cleared first.
                    helper.getView<View>(com.hk.talrelin_union.R.id.records).isVisible = item.records.isNotEmpty()
                    helper.getView<LinearLayout>(com.hk.talrelin_union.R.id.records).removeAllViews()
                    for (record in item.records) {
                        val view = CustomerStatisticsRecordView(mContext)
                        view.setValue(record.pay_at, record.deal_mount)
                        helper.getView<LinearLayout>(com.hk.talrelin_union.R.id.records).addView(view)
                    }
                    // Reads helper.adapterPosition when the click happens rather than the position
                    // at bind time, so the toggle follows the row's current place in the list.
                    helper.getView<View>(com.hk.talrelin_union.R.id.amount).clicks().subscribe {
                        run {
                            if (openPositions.contains(helper.adapterPosition)) {
                                openPositions.remove(helper.adapterPosition)
                                // Emptying records keeps the row collapsed on every later bind,
                                // because convert hides the container whenever records is empty.
                                data[helper.adapterPosition].records.clear()
                                helper.getView<LinearLayout>(com.hk.talrelin_union.R.id.records).removeAllViews()
                                notifyItemChanged(helper.adapterPosition)
                            } else {
                                // showRecords fills this row when its customer's records arrive.
                                openPositions.add(helper.adapterPosition)
                                p.loadRecord(item.open_id)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The storeNum extra set here is read in initView and must be present before the first
         * load.
         */
        @JvmStatic
        fun start(context: Context, storeNum: String) {
            context.startActivity(
                Intent(
                    context,
                    CustomerStatisticsActivity::class.java
                ).putExtra("storeNum", storeNum)
            )
        }
    }

    override fun initView() {
        tb_toolbar.title = "顾客分析"
        tb_toolbar.navigationClicks()
            .subscribe { finish() }

        // Set before the first p.loadData call below, so the first request already carries the
        // store.
        p.storeNum = (intent.getStringExtra("storeNum"))

        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Collapses every expanded row before reloading, because positions from the old
                // list would point at different customers. Rows that are off screen have no view,
                // so getViewByPosition returns null and only their data is cleared.
                // notifyDataSetChanged then rebinds what is visible.
                if (openPositions.isNotEmpty()) {
                    for (position in openPositions) {
                        adapter.data[position].records.clear()
                        val v =
                            adapter.getViewByPosition(records, position, com.hk.talrelin_union.R.id.records) ?: continue
                        (v as LinearLayout).removeAllViews()
                    }
                    adapter.notifyDataSetChanged()
                    openPositions.clear()
                }
                p.refresh()
            }
        })

        // skip(1) drops the first emission, which is the tab already selected when the
        // subscription starts; the initial load comes from p.loadData at the end of initView.
        tab.selections()
            .skip(1)
            .map {
                // Maps the tab index to a type filter. For example, 0 gives "all", 1 gives
                // "customer_old", and 2 or any higher index gives "customer_new".
                p.type = (
                    when (it.position) {
                        0 -> "all"
                        1 -> "customer_old"
                        else -> "customer_new"
                    }
                )
                it
            }
            .subscribe {
                // autoRefresh runs onRefresh, which collapses expanded rows and then calls
                // p.refresh with the new type.
                refresh.autoRefresh()
            }
        adapter.bindToRecyclerView(records)
        adapter.setEmptyView(R.layout.layout_default_list)

        records.addItemDecoration(DividerItemDecoration(this, 1, false))

        // The time toggle only shows or hides the panel of range choices.
        time.checkedChanges().subscribe {
            timeView.isVisible = it
        }
        // Choosing a range sets timeType and the toggle's label, closes the panel, forgets
        // expanded positions and reloads.
        rgTimes.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.today -> {
                    p.timeType = ("today")
                    time.text = "今日"
                }
                R.id.yesterday -> {
                    p.timeType = ("yesterday")
                    time.text = "昨日"
                }
                R.id.thisWeek -> {
                    p.timeType = ("current_week")
                    time.text = "本周"
                }
                R.id.lastWeek -> {
                    p.timeType = ("last_week")
                    time.text = "上周"
                }
                R.id.thisMonth -> {
                    p.timeType = ("current_month")
                    time.text = "本月"
                }
                R.id.lastMonth -> {
                    p.timeType = ("last_month")
                    time.text = "上月"
                }
            }
            time.isChecked = false
            openPositions.clear()
            p.loadData()
        }

        p.loadData()
    }

    override fun initPresenter() {
        p = CustomerStatisticsPresenter(this, this)
    }

    override fun showStatistics(json: JSONObject) {
        totalCustomers.text = json.getString("count_all")
        newCustomers.text = json.getString("count_new")
        oldCustomers.text = json.getString("count_old")
    }

    // Page 1 replaces the list and ends the refresh; later pages are appended and end the
    // load-more.
    override fun showCustomers(data: CustomerListBean) {
        if (data.page == 1) {
            refresh.finishRefresh(true)
            adapter.setNewData(data.list)
        } else {
            refresh.finishLoadMore(true)
            adapter.addData(data.list)
        }
        // Load-more stays enabled while fewer items are loaded than the total. For example, 20
        // loaded of 45 keeps it on, and 45 of 45 turns it off.
        refresh.setEnableLoadMore(adapter.data.size < data.total)
    }

    override fun showRecords(openId: String, data: List<CustomerRecordBean>) {
        // A response that arrives after its row was collapsed is dropped.
        val position = openPositions.firstOrNull { adapter.data[it].open_id == openId } ?: return
        // The records are appended to the item, and notifyItemChanged makes convert draw them as
        // record views.
        adapter.data[position].records.apply {
            addAll(data)
        }
        adapter.notifyItemChanged(position)
    }

    override fun loadDataError() {
        // Both indicators are ended as failed, because the failed request may have been either a
        // refresh or a load-more.
        refresh.finishRefresh(false)
        refresh.finishLoadMore(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_statistics
    }
}
