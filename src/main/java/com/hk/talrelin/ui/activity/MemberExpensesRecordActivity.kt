/*
 * Shows one member's points history or balance history in a single paged pull-to-refresh list,
 * switched by two tabs. Both kinds of reply are mapped into Record rows, so records and
 * RecordAdapter serve either tab. In load, selectPosition picks the API and tags each request's
 * RecordObserver with its tab. show and onFailed act only while that tag still matches. A tab
 * switch resets page, the list and the no-more-data state before loading again, and onDestroy
 * disposes every request.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.MemberConsumptionBalanceBean
import com.hk.talrelin.bean.MemberConsumptionIntegralBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.http.RetrofitFactory
import com.hk.talrelin.util.CommonSchedulers
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_member_expenses_record.*

/**
 * 消费记录 of one member, from MemberDetailActivity ("memberId", "memberNum"): the points
 * records (memberIntegralList by id) and the balance records (memberBalanceList by member number)
 * on two tabs sharing one list.
 */
class MemberExpensesRecordActivity : BaseActivity() {

    // Common row shape for both record kinds: the remark or a default title, the creation time,
    // and the points or money amount as text.
    private class Record(val title: String, val time: String?, val amount: String?)

    private val tabLayoutStrs = arrayOf("积分记录", "余额记录")
    private val disposables = CompositeDisposable()
    private var memberId: String = ""
    private var memberNum: String = ""
    // Index of the shown tab: 0 loads points records by member id, 1 loads balance records by
    // member number.
    private var selectPosition = 0
    // Page counter shared by both tabs. onLoadMore advances it before loading, and onFailed steps
    // it back.
    private var page = 1
    private val records = mutableListOf<Record>()
    private val listAdapter by lazy { RecordAdapter(R.layout.item_member_expenses_record, records) }

    override fun getLayoutId(): Int = R.layout.activity_member_expenses_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "消费记录"
        setSupportActionBar(tb_toolbar)

        memberId = intent.getStringExtra("memberId") ?: ""
        memberNum = intent.getStringExtra("memberNum") ?: ""

        // The tabs are added before the listener is attached. TabLayout's automatic selection of
        // the first added tab therefore triggers no load, and the load(true) at the end of
        // onCreate covers that tab.
        for (i in tabLayoutStrs.indices) {
            val tab = tl_amer.newTab()
            tl_amer.addTab(tab)
            tab.customView = getTabView(i)
        }
        tl_amer.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<View>(R.id.tv_itor) as? TextView)?.paint?.isFakeBoldText = false
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView?.findViewById<View>(R.id.tv_itor) as? TextView)?.paint?.isFakeBoldText = true
                // A tab switch drops the other kind of records and starts again from page 1.
                selectPosition = tab?.position ?: 0
                page = 1
                records.clear()
                listAdapter.notifyDataSetChanged()
                // Clears a no-more-data state left by the other tab so that load-more works again.
                srl_amer.setNoMoreData(false)
                load(true)
            }
        })

        rv_amer.layoutManager = LinearLayoutManager(mContext)
        rv_amer.adapter = listAdapter
        listAdapter.setEmptyView(R.layout.layout_default_list, rv_amer)
        srl_amer.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                load(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                load(false)
            }
        })

        load(true)
    }

    private fun load(isShowDialog: Boolean) {
        // A fresh map is built on each call. The balance branch adds "memberNum", while the points
        // branch passes the member id as its own argument.
        val map = mutableMapOf("page" to page.toString())
        val context = if (isShowDialog) mContext else null
        if (selectPosition == 0) {
            RetrofitFactory.getInstance().api().memberIntegralList(memberId, map)
                .compose(CommonSchedulers.io2main())
                .subscribe(object : RecordObserver<MemberConsumptionIntegralBean>(context, 0) {
                    override fun onSuccess(t: MemberConsumptionIntegralBean?) {
                        // tab here is the observer's own tag (0), not selectPosition, so show can
                        // tell whether this reply is still wanted.
                        show(tab, t?.total, t?.data?.map { Record(it.remark ?: "积分变动", it.createdAt, it.bonus) })
                    }
                })
        } else {
            map["memberNum"] = memberNum
            RetrofitFactory.getInstance().api().memberBalanceList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(object : RecordObserver<MemberConsumptionBalanceBean>(context, 1) {
                    override fun onSuccess(t: MemberConsumptionBalanceBean?) {
                        show(tab, t?.total, t?.data?.map { Record(it.remark ?: "余额变动", it.createdAt, it.amount) })
                    }
                })
        }
    }

    /**
     * A reply for a tab that is no longer shown is dropped.
     */
    private fun show(tab: Int, total: Int?, page: List<Record>?) {
        // Example: switching to 余额记录 while a points page is in flight. That reply arrives with tab
        // 0 while selectPosition is 1, so it is discarded. The parameter named page shadows the
        // field, hence this.page for the counter.
        if (tab != selectPosition) return
        if (this.page == 1) {
            records.clear()
        }
        page?.let { records.addAll(it) }
        listAdapter.notifyDataSetChanged()
        srl_amer.finishRefresh(true)
        srl_amer.finishLoadMore(true)
        srl_amer.setEnableLoadMore(true)
        // Paging ends once the row count reaches total. A null total counts as 0 and ends paging
        // after the first page.
        if (records.size >= (total ?: 0)) {
            srl_amer.finishLoadMoreWithNoMoreData()
        }
    }

    // Declared inner so that it reaches this activity's disposables, selectPosition, page and
    // refresh layout. Each instance remembers the tab it was created for.
    private abstract inner class RecordObserver<T>(context: android.content.Context?, val tab: Int) : ObserverPro<T>(context) {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            disposables.add(d)
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            if (tab != selectPosition) return
            srl_amer.finishRefresh(false)
            srl_amer.finishLoadMore(false)
            // A failed load-more asks for the same page next time.
            if (page > 1) {
                page -= 1
            }
        }
    }

    private fun getTabView(position: Int): View {
        // Position 0 starts bold to match the tab TabLayout selects when the first tab is added.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tablayout_order_record, null)
        val tv = view.findViewById<TextView>(R.id.tv_itor)
        tv.text = tabLayoutStrs[position]
        if (position == 0) {
            tv.paint.isFakeBoldText = true
        }
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy keeps pending replies from reaching show or onFailed
        // after the views are gone.
        disposables.dispose()
        super.onDestroy()
    }

    private class RecordAdapter(layoutResId: Int, data: List<Record>) :
        BaseQuickAdapter<Record, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: Record) {
            helper.setText(R.id.tv_imer_title, item.title)
            helper.setText(R.id.tv_imer_time, item.time)
            helper.setText(R.id.tv_imer_amount, item.amount)
        }
    }
}
