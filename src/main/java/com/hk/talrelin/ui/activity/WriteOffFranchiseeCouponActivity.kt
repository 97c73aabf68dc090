/*
 * Lets a user type or scan a coupon code and pages through past write-offs. Refresh and load-more
 * go through the presenter, which replies through showHistory or showHistoryFailed. The forResult
 * flag stops onRestart from reloading the list after a scan, but not after the user returns from
 * the detail screen.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.FranchiseeHistoryBean
import com.hk.talrelin.mvp.p.WriteOffFranchiseeCouponPresenter
import com.hk.talrelin.mvp.v.IWriteOffFranchiseeCouponView
import com.hk.talrelin.util.DividerItemDecoration
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_smart_business_write_off.*

class WriteOffFranchiseeCouponActivity : BaseMvpActivity<WriteOffFranchiseeCouponPresenter>(), IWriteOffFranchiseeCouponView {

    private val adapter: FranchiseeHistoryAdapter by lazy { FranchiseeHistoryAdapter(R.layout.item_franchisee_history) }

    // True from launching the scanner until the next submit; onRestart reads it.
    private var forResult = false

    override fun showHistory(data: FranchiseeHistoryBean) {
        // Load-more stays on while page*size < total, e.g. size 10 and total 25: page 2 gives 20
        // (on), page 3 gives 30 (off).
        refresh.setEnableLoadMore(data.page * data.size < data.total)
        // Page 1 replaces the list and later pages append; null records on a later page add
        // nothing.
        if (p.page == 1) {
            refresh.finishRefresh(true)
            adapter.setNewData(data.records)
        } else {
            refresh.finishLoadMore(true)
            data.records?.let { adapter.addData(it) }
        }
    }

    // Both indicators are closed because either request may have failed; code and msg are not
    // shown.
    override fun showHistoryFailed(code: String, msg: String) {
        refresh.finishRefresh(false)
        refresh.finishLoadMore(false)
    }

    override fun initView() {
        tb_toolbar.title = "核销优惠券"
        tb_toolbar.navigationClicks().subscribe { finish() }
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p.refresh(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.writeOffHistory(false)
            }
        })
        adapter.bindToRecyclerView(records)
        adapter.setEmptyView(R.layout.view_franchisee_empty)
        records.addItemDecoration(DividerItemDecoration(this, 1, false))

        initClicks()

        // Triggers onRefresh, so the first page is requested through p.refresh.
        refresh.autoRefresh()
    }

    private fun initClicks() {
        // Submit is enabled only while the code field is not empty.
        coupon.textChanges().map { it.isNotEmpty() }.subscribe { submit.isEnabled = it }

        scan.clicks().subscribe {
            // Nothing happens if the camera permission is denied; the subscription is registered
            // with the presenter through addDisposable.
            val disposable = RxPermissions(this).request(Manifest.permission.CAMERA).subscribe {
                if (it) {
                    val bundle = Bundle()
                    bundle.putString("from", javaClass.simpleName)
                    forResult = true
                    // Request code 10000 must match the check in onActivityResult.
                    startActivityForResult(ScanCodeActivity::class.java, bundle, 10000)
                }
            }
            p.addDisposable(disposable)
        }

        submit.clicks().map { coupon.text.toString() }.subscribe {
            FranchiseeCouponDetailActivity.start(this, it)
            coupon.text.clear()
            // Cleared so that returning from the detail screen reloads the history in onRestart.
            forResult = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scanner answers with the same code it was started with
        if (requestCode == 10000 && resultCode == 10000) {
            // Setting the text also fires textChanges, which enables submit.
            coupon.setText(data!!.getStringExtra("scanResult"))
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (!forResult) {
            refresh.autoRefresh()
        }
    }

    override fun initPresenter() {
        p = WriteOffFranchiseeCouponPresenter(this, this)
    }

    override fun getLayoutId() = R.layout.activity_smart_business_write_off
}
