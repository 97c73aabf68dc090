/*
 * Shows a searchable, paged list of stores with pull-to-refresh and load-more, and opens screens
 * to add a store or view one. User actions set the presenter's storeName and call refresh or
 * storeList on it. Results come back through storeListSuccess and storeListFailed, which end the
 * refresh or load-more state of srl_asm and replace or append the adapter's rows. Load-more stays
 * enabled only while fewer rows are shown than the reported total.
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.StoreListBean
import com.hk.talrelin.mvp.p.StoreManagementActivityPresenter
import com.hk.talrelin.mvp.v.IStoreManagementActivityView
import com.hk.talrelin.widget.SearchView
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_staff_management.*

class StoreManagementActivity : BaseMvpActivity<StoreManagementActivityPresenter>(),
    IStoreManagementActivityView {


    // Lazily built row adapter. Each row shows name, manager, area, number and status, and gets
    // one clickable next button.
    private val listAdapter by lazy {
        object :
            BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder>(R.layout.item_staff_management) {
            override fun convert(helper: BaseViewHolder, item: StoreListBean.DataBean) {
                helper.setText(R.id.tv_ism_name, item.store_name)
                // TextUtils.isEmpty is true for both null and "", so either case shows the
                // placeholder text instead of a staff name.
                helper.setText(R.id.tv_ism_position,
                    "店长：" + if (TextUtils.isEmpty(item.staff_name)) "暂未分配" else item.staff_name
                )
                helper.setText(
                    R.id.tv_ism_id,
                    "门店区域：" + TextUtils.join("-", item.store_area.name.toTypedArray())
                )
                helper.setText(R.id.tv_ism_phone, "门店编号：" + item.store_num)
                helper.setText(R.id.tv_ism_status, "状态：" + item.store_status.name)
                // Status codes "0" and "1" each get their own color. Any other code falls through
                // to the third color.
                val color = when {
                    item.store_status.code == "0" -> "#E9967A"
                    item.store_status.code == "1" -> "#575757"
                    else -> "#FF4242"
                }
                helper.setTextColor(R.id.tv_ism_status, Color.parseColor(color))

                // Registering the child click is what lets the listener set in initRv receive taps
                // on this button.
                helper.addOnClickListener(R.id.tv_ism_btn_next)
                // The verification button is hidden on every store row.
                helper.getView<View>(R.id.tv_ism_btn_verification).visibility = View.GONE
            }
        }
    }


    override fun initPresenter() {
        p = StoreManagementActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_management
    }

    override fun initView() {
        tv_asm_btn_enter.text = "添加门店"
        tb_toolbar.title = "门店管理"
        setSupportActionBar(tb_toolbar)
        sv_asm.hintText = "请输入门店名称"
        initRv()

        srl_asm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.storeList(false)
            }

            // Clearing both the search box and the presenter's storeName makes pull-to-refresh
            // reload the unfiltered list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                sv_asm.clearSearch()
                p.storeName = ""
                p.refresh()
            }
        })
        sv_asm.onSearchResult = object : SearchView.OnSearchResult {
            override fun onResult(result: String) {
                // Stores the search term before refreshing, so the reload is filtered by it.
                p.storeName = result
                p.refresh()
            }
        }
        tv_asm_btn_enter.clicks().subscribe {
            startActivity(AddStoreActivity::class.java)
        }

        p.refresh()

    }

    private fun initRv() {
        rv_asm.layoutManager = LinearLayoutManager(mContext)
        rv_asm.adapter = listAdapter
        // The empty layout appears whenever the adapter has no rows, including after a search with
        // no matches.
        listAdapter.setEmptyView(R.layout.layout_default_list, rv_asm)

        listAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_ism_btn_next -> {
                    startActivity(StoreInfoActivity::class.java, Bundle().apply {
                        // The row is read by position at click time and passed on under the keys
                        // storeNum and storeName.
                        putString("storeNum", listAdapter.data[position].store_num)
                        putString("storeName", listAdapter.data[position].store_name)
                    })
                }
            }
        }
    }


    override fun storeListSuccess(data: StoreListBean) {
        // Page 1 replaces all rows, and any later page is appended. For example, page 2 with 10
        // items after 20 shows 30.
        if (data.page == 1) {
            srl_asm.finishRefresh(true)
            listAdapter.setNewData(data.data)
        } else {
            // Null data on a later page is treated as the end of the list.
            if (data.data == null) {
                srl_asm.finishLoadMoreWithNoMoreData()
            } else {
                srl_asm.finishLoadMore(true)
                listAdapter.addData(data.data)
            }
        }
        // For example, with a total of 25, load-more stays on at 20 rows and turns off at 25.
        srl_asm.setEnableLoadMore(!(listAdapter.data.size >= data.total))
    }

    override fun storeListFailed(code: String, msg: String) {
        // Both the refresh and the load-more states are finished, because the callback does not
        // say which request failed.
        srl_asm.finishRefresh(false)

        // Code "320001" makes the footer show that there is no more data, instead of showing a
        // failed load.
        if (code == "320001") {
            srl_asm.finishLoadMoreWithNoMoreData()
        } else {
            srl_asm.finishLoadMore(false)
        }

    }

    override fun onRestart() {
        super.onRestart()
        rv_asm.scrollToPosition(0)
        // autoRefresh fires onRefresh, which clears the search, so coming back to this screen
        // shows the full, current list from the top.
        srl_asm.autoRefresh()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes this screen, and the item is still passed on to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
