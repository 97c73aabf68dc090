/*
 * Shows the wallet screen: balance figures, a D0 enrollment button, a help dialog and a paged list
 * of withdrawal records. FinanceWalletPresenter drives it through the IFinanceWalletView
 * callbacks. initView wires the views and the refresh layout, then asks the presenter to load
 * data. The presenter answers through showDetail, showRecords, loadDataError or enrollD0Result.
 * Pull-to-refresh calls refresh and load-more calls financeWalletRecords. The records from both
 * arrive through showRecords, which tells them apart by page number.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import com.afollestad.materialdialogs.MaterialDialog
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.FinanceDetailBean
import com.hk.talrelin.bean.FinanceRecordsBean
import com.hk.talrelin.mvp.p.FinanceWalletPresenter
import com.hk.talrelin.mvp.v.IFinanceWalletView
import com.hk.talrelin.util.ToastUtils
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_finance_wallet.*

class FinanceWalletActivity: BaseMvpActivity<FinanceWalletPresenter>(), IFinanceWalletView{
    private val adapter by lazy { FinanceWalletAdapter(R.layout.item_finance_wallet_record) }

    override fun getLayoutId() = R.layout.activity_finance_wallet

    override fun initView() {
        tb_toolbar.navigationClicks().subscribe { finish() }
        tb_toolbar.title = "富民钱包"

        adapter.bindToRecyclerView(records)
        adapter.setEmptyView(R.layout.empty_finance_wallet_records)

        help.clicks().map {
            MaterialDialog.Builder(mContext)
                .content("目前商户通过富民通道收的款，隔天会入账到此钱包，需手动发起提现。\n商户在开通富民通道3个月后可申请D0到账，即收款当天可提现")
                .positiveText("知道了")
                .build()
        }.subscribe { it.show() }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.financeWalletRecords()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.refresh()
            }
        })
        p.loadData()
    }

    override fun initPresenter() {
        p = FinanceWalletPresenter(this, this)
    }

    override fun showRecords(records: FinanceRecordsBean) {
        // Page 1 replaces the whole list and ends a refresh; any other page is appended and ends a
        // load-more.
        if (records.page == 1){
            refreshLayout.finishRefresh(true)
            adapter.setNewData(records.withdrawals)
        }else{
            refreshLayout.finishLoadMore(true)
            adapter.addData(records.withdrawals)
        }
        // Load-more stays on only while fewer rows are shown than the server total: 20 rows of 35
        // keeps it on, 35 of 35 turns it off.
        refreshLayout.setEnableLoadMore(adapter.data.size < records.total.toInt())
    }

    override fun showDetail(detail: FinanceDetailBean) {
        overage.text = detail.balance
        withdrawing.text = detail.withdrawing
        withdrawn.text = detail.withdrawn
        d0status.text = detail.timeString
        // The button appears only when opening is allowed and d0_status is 0; otherwise the status
        // text takes its place, so exactly one of the two is visible.
        d0.visibility = if (detail.can_be_open_d0 && detail.d0_status == 0) VISIBLE else GONE
        d0status.visibility = if (d0.visibility == VISIBLE) GONE else VISIBLE
        d0.clicks().subscribe {
            p.financeD0Enroll()
        }
        d0.isEnabled = detail.can_be_open_d0
        // Withdraw proceeds only when the balance parses to a number above zero, because an
        // unparsable balance counts as 0.0. A balance of 12.50 opens WithDrawActivity with that
        // string, while 0.00 or a non-numeric value does nothing.
        withdraw.clicks()
                .filter { (detail.balance.toDoubleOrNull() ?: 0.0) > 0 }
                .map { Bundle().apply { putString("balance", detail.balance) } }
                .subscribe { startActivity(WithDrawActivity::class.java, it) }
    }

    override fun loadDataError() {
        // Both are finished because the failed request may have been either a refresh or a
        // load-more.
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    override fun enrollD0Result(status: Boolean) {
        // On success the button is swapped for the status text here, with no reload of the wallet
        // details.
        if (status) {
            d0.visibility = GONE
            d0status.visibility = VISIBLE
            d0status.text = "已提交申请，约1个工作日内完成处理"
        } else
            ToastUtils.getInstance().showShortToast("开通失败")
    }
}
