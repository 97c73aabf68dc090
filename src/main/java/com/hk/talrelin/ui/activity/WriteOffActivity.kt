/*
 * Lets the user type or scan a coupon code and submit it, and shows a paged list of earlier
 * write-offs. The presenter does the requests and calls back through the IWriteOffActivityView
 * methods. page and requestMap are shared by onStart, the refresh listener and those callbacks,
 * and the list callbacks read page to choose between replacing and appending. Submitting looks up
 * the coupon; if it names stores, they are fetched before WriteOffDetailActivity opens with the
 * same bundle keys either way.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.CouponWriteOffDetailBean
import com.hk.talrelin.bean.CouponWriteOffListBean
import com.hk.talrelin.mvp.p.WriteOffActivityPresenter
import com.hk.talrelin.mvp.v.IWriteOffActivityView
import com.jakewharton.rxbinding3.view.RxView
import com.jakewharton.rxbinding3.widget.RxTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions

class WriteOffActivity : BaseMvpActivity<WriteOffActivityPresenter>(), IWriteOffActivityView {
    private val adapter by lazy {
        WriteOffAdapter(R.layout.item_write_off_list)
    }
    /**
     * 1-based page of the latest list request; changed before each request and rolled back after a
     * failed load-more.
     */
    private var page = 1
    /**
     * Reused across requests: "type" is set only in onStart and is carried along by every refresh
     * and load-more.
     */
    private val requestMap: MutableMap<String, String> = mutableMapOf()


    override fun getLayoutId(): Int {
        return R.layout.activity_write_off_coupon
    }

    override fun initPresenter() {
        p = WriteOffActivityPresenter(this, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 matches the request code passed in initClicks; the result code must also be 10000,
        // so a cancelled scan leaves the field unchanged.
        if (requestCode == 10000 && resultCode == 10000) {
            val editText = findViewById<EditText>(R.id.coupon)
            editText.setText(data!!.getStringExtra("scanResult"))
        }
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.tb_toolbar)
        toolbar.title = "核销优惠券"
        findViewById<Toolbar>(R.id.tb_toolbar).setNavigationOnClickListener {
            finish()
        }
        val coupon = findViewById<EditText>(R.id.coupon)
        RxTextView.textChanges(coupon).subscribe {
            val submit = findViewById<Button>(R.id.submit)
            // Submit stays disabled for blank or whitespace-only input; textChanges emits the
            // current text on subscribe, so the button starts disabled when the field is empty.
            submit!!.isEnabled = it.trim().isNotEmpty()
        }
        findViewById<RecyclerView>(R.id.records).let {
            it.adapter = adapter
            it.isNestedScrollingEnabled = false
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, so load-more asks for page+1. A
                // failed load-more rolls it back.
                page += 1
                requestMap.put("page", "$page")
                p!!.couponWriteOffList(requestMap)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestMap.put("page", "$page")
                p!!.couponWriteOffList(requestMap)
            }
        })
        initClicks()
    }

    private fun initClicks() {
        val editText = findViewById<ImageView>(R.id.scan)
        RxView.clicks(editText).subscribe {
            // The scanner opens only once camera permission is granted; a denial does nothing. The
            // permission subscription is handed to the presenter to dispose.
            val disposable = RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        val bundle = Bundle()
                        bundle.putString("from", this.javaClass.simpleName)
                        startActivityForResult(ScanCodeActivity::class.java, bundle, 10000)
                    }
                }
            p!!.addDisposable(disposable)
        }
        val submit = findViewById<Button>(R.id.submit)
        RxView.clicks(submit).subscribe {
            p!!.couponWriteOffDetail(findViewById<EditText>(R.id.coupon).text.toString().trim())
        }
    }

    override fun couponWriteOffDetailSuccess(data: CouponWriteOffDetailBean) {
        // With no store restriction the detail screen opens at once; otherwise the stores are
        // fetched first and getStoresSuccess opens it.
        if (data.coupon?.applyStore.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("userType", intent.getStringExtra("userType"))
            bundle.putSerializable("data", data)
            bundle.putString(
                "couponCode",
                findViewById<EditText>(R.id.coupon).text.toString().trim()
            )
            startActivity(WriteOffDetailActivity::class.java, bundle)
            return
        }
        val requestMap: MutableMap<String, Any> = mutableMapOf()
        requestMap["store_nums"] = data.coupon?.applyStore!!
        p?.getStores(data, requestMap)
    }

    override fun getStoresSuccess(data: CouponWriteOffDetailBean) {
        val bundle = Bundle()
        bundle.putString("userType", intent.getStringExtra("userType"))
        bundle.putSerializable("data", data)
        bundle.putString(
            "couponCode",
            findViewById<EditText>(R.id.coupon).text.toString().trim()
        )
        startActivity(WriteOffDetailActivity::class.java, bundle)
    }

    override fun couponWriteOffListSuccess(data: CouponWriteOffListBean) {
        // Page 1 means a refresh or the onStart load, so the list is replaced; any later page is
        // appended.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(true)
            adapter.setNewData(data.data)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(true)
            adapter.addData(data.data?.toMutableList() ?: mutableListOf())
        }
        // Load-more stays on while fewer items are shown than the server total. For example, total
        // 25 with 10 shown enables it, and 25 shown disables it. A missing total counts as 0 and
        // disables it.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(adapter.itemCount < (data.total
            ?: 0))
    }

    override fun couponWriteOffListFailed() {
        // Both are finished because the callback does not say whether a refresh or a load-more
        // failed.
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(false)
        if (page > 1) {
            page -= 1
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, including on return from the scanner or the
        // detail screen, so the list reloads from page 1.
        page = 1
        requestMap["page"] = "$page"
        requestMap["type"] = intent.getStringExtra("userType")
        p!!.couponWriteOffList(requestMap)
    }
}
