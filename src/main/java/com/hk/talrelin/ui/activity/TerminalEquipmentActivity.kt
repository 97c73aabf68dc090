/*
 * Shows a paged, searchable list of stores with their terminal counts, and opens an add screen or
 * a detail screen for a chosen store. Pull-to-refresh, load-more and the search box all call the
 * presenter's terminalAdminList with the shared store_name, page and size fields. Results come
 * back through terminalAdminListSuccess or terminalAdminListFailed. These merge rows into
 * dataBeans, the list the adapter renders, and close the refresh layout's loading state. onRestart
 * triggers the refresh path again, so the list reloads from page 1.
 */
package com.hk.talrelin.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.TerminalEquipmentBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.TerminalEquipmentActivityPresenter
import com.hk.talrelin.mvp.v.ITerminalEquipmentActivityView
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.widget.SearchView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_terminal_equipment.*

/**
 *  终端设备
 */
class TerminalEquipmentActivity : BaseMvpActivity<TerminalEquipmentActivityPresenter>(),
        ITerminalEquipmentActivityView {
    private var store_name: String? = null//搜索名称
    private var page = 1//页数
    private val size = 20//每页数量

    // Backing list of the adapter and the source for click lookups by position. It is replaced in
    // initRv before the lazy adapter is first built, so the adapter and the success callback share
    // the same instance.
    var dataBeans: MutableList<TerminalEquipmentBean.DataBean> = ArrayList()

    // Built lazily on its first read in initRv, so it captures whichever list dataBeans holds at
    // that moment.
    private val adapter: BaseQuickAdapter<TerminalEquipmentBean.DataBean, BaseViewHolder> by lazy {
        //门店列表
        object : BaseQuickAdapter<TerminalEquipmentBean.DataBean, BaseViewHolder>(
                R.layout.item_collection_code, dataBeans) {
            override fun convert(helper: BaseViewHolder, item: TerminalEquipmentBean.DataBean) {
                helper.setText(R.id.tv_icc_btn_busin_code_add,
                        "添加终端")
                // The add button is shown for role "5", or for role "3" only when the stored
                // TERMINAL_AUTHORITY flag is 1; every other case hides it with GONE.
                helper.getView<View>(R.id.tv_icc_btn_busin_code_add).visibility =
                        if (Roles.getRole() == "5"
                                || (Roles.getRole() == "3" && SPUtils.getInstance()
                                        .getInt("TERMINAL_AUTHORITY") == 1)) View.VISIBLE
                        else View.GONE
                // Both buttons only report through the adapter's child-click listener set in
                // initRv, which tells them apart by view id.
                helper.addOnClickListener(R.id.tv_icc_btn_busin_code_add)
                helper.setText(R.id.tv_icc_store_name, item.store_name)
                helper.setText(R.id.tv_icc_store_num, "终端数：${item.sum}")
                helper.addOnClickListener(R.id.tv_icc_btn_examine)
            }
        }
    }

    override fun initPresenter() {
        p = TerminalEquipmentActivityPresenter(this, mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_terminal_equipment
    }

    override fun initView() {
        tb_toolbar.title = "终端设备"
        setSupportActionBar(tb_toolbar) // 将Toolbar显示到界面

        initRv()

        // Starts the first load through the onRefresh path below, which clears the search and
        // requests page 1.
        srl_ate.autoRefresh()
        srl_ate.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val name = store_name//搜索名称
                // The page is pre-incremented, so after page 1 a load-more asks for page 2. If the
                // request fails, terminalAdminListFailed rolls the counter back.
                val pageNum = ++page//页数
                p!!.terminalAdminList(name, pageNum, size, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh drops any search filter: the name becomes an empty string, and the
                // search box is cleared to match.
                store_name = ""
                page = 1
                sv_ate.clearSearch()
                p!!.terminalAdminList(store_name, page, size, false)
            }
        })

        sv_ate.setOnSearchResult(object : SearchView.OnSearchResult {
            override fun onResult(result: String?) {
                // A new search always restarts at page 1, so the success callback replaces the
                // list rather than appending. The result may be null.
                store_name = result
                page = 1
                p!!.terminalAdminList(store_name, page, size, true)
            }
        })
    }

    //初始化Rv
    private fun initRv() {
        // This must run before the adapter is first read on the next lines; otherwise the adapter
        // would keep the list created at field initialisation.
        dataBeans = ArrayList()
        val manager = LinearLayoutManager(mContext)
        rv_ate.layoutManager = manager
        rv_ate.adapter = adapter
        // The placeholder layout is shown whenever dataBeans is empty, including after a search
        // with no matches.
        adapter.setEmptyView(R.layout.layout_default_list, rv_ate)

        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val bundle = Bundle()
                // The position indexes dataBeans, the same list the adapter displays. Both buttons
                // receive storeNum, and only the detail screen also gets storeName.
                bundle.putString("storeNum", dataBeans[position].store_num)
                if (view.id == R.id.tv_icc_btn_busin_code_add) {
                    //添加终端
                    startActivity(AddTerminalEquipmentActivity::class.java, bundle)
                }
                if (view.id == R.id.tv_icc_btn_examine) {
                    //查看门店终端
                    bundle.putString("storeName", dataBeans[position].store_name)
                    startActivity(TerminalStoreActivity::class.java, bundle)

                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    override fun terminalAdminListSuccess(data: JSONObject) {
        // The header shows the total reported by the server under count, not the number of rows
        // loaded so far.
        tv_ate_num.text = "终端设备：共${data.getString("count")}个"
        // Re-enables load-more in case an earlier short page had switched it to the no-more-data
        // state.
        srl_ate.setEnableLoadMore(true)
        val listJson = data.getJSONArray("data")
        // Page 1 replaces the list, while later pages append to it.
        if (page == 1) dataBeans.clear()
        if (listJson != null) {
            val beans = JSONObject.parseArray(listJson.toJSONString(), TerminalEquipmentBean.DataBean::class.java)
            dataBeans.addAll(beans)
            // A short page marks the end: with size 20, a page of 13 rows stops further load-more.
            if (beans.size < size) {
                srl_ate.finishLoadMoreWithNoMoreData()
            }
        } else {
            // A response without a data array is treated as the end of the list.
            srl_ate.finishLoadMoreWithNoMoreData()
        }
        // Both finish calls are made because the same callback serves refresh, load-more and
        // search.
        srl_ate.finishLoadMore(true)
        srl_ate.finishRefresh(true)
        adapter.notifyDataSetChanged()
    }

    override fun terminalAdminListFailed(code: String, msg: String) {
        // Undoing the pre-increment lets the next load-more retry the same page. For example, if
        // page 3 fails, the counter goes back to 2, and the next attempt asks for 3 again.
        // Failures of page 1 leave the counter unchanged.
        if (page > 1) page--
        srl_ate.finishLoadMore(false)
        srl_ate.finishRefresh(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Runs when the activity returns after being stopped, for example after the add or detail
        // screen closes. It reloads from page 1 with the search cleared.
        srl_ate.autoRefresh()
    }
}
