/*
 * Shows a paged, searchable staff list and opens detail or add screens from it. Pull-to-refresh,
 * load-more and search all trigger loads through p. The callbacks staffListSuccess and
 * staffListFailed then fill the adapter and end the refresh or load-more animation. A pull clears
 * the search box and p.name before reloading, while a submitted search sets p.name and reloads.
 * The list reloads automatically when the screen opens and each time it restarts.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.StaffListBean
import com.hk.talrelin.mvp.p.StaffManagementActivityPresenter
import com.hk.talrelin.mvp.v.IStaffManagementActivityView
import com.hk.talrelin.widget.SearchView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class StaffManagementActivity :BaseMvpActivity<StaffManagementActivityPresenter>(),
    IStaffManagementActivityView {

    /**
     * Created on first use in initRv, so the same adapter instance receives both replaced first
     * pages and appended later pages.
     */
    private val listAdapter by lazy { StaffListAdapter(R.layout.item_staff_management) }

    override fun initPresenter() {
        p = StaffManagementActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_staff_management

    override fun initView() {
        findViewById<Toolbar>(R.id.tb_toolbar).title = "员工管理"
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_toolbar))
        initRv()
        // Load-more calls staffList(false), while refresh first empties the search box and p.name
        // so a pull reloads without a name filter.
        findViewById<SmartRefreshLayout>(R.id.srl_asm).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p.staffList(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                findViewById<SearchView>(R.id.sv_asm).clearSearch()
                p.name = ""
                p.refresh()
            }

        })
        findViewById<SearchView>(R.id.sv_asm).setHintText("请输入员工姓名")
        // A submitted term is stored in p.name and goes through the same p.refresh call that a
        // pull uses.
        findViewById<SearchView>(R.id.sv_asm).setOnSearchResult(object : SearchView.OnSearchResult {
            override fun onResult(result: String) {
                p.name = result
                p.refresh()
            }

        })
        // Fires the onRefresh handler above, so the first page loads as the screen opens.
        findViewById<SmartRefreshLayout>(R.id.srl_asm).autoRefresh()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_asm).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_asm).adapter = listAdapter
        // Shown in place of rows whenever the adapter holds no data.
        listAdapter.setEmptyView(R.layout.layout_default_list, findViewById<RecyclerView>(R.id.rv_asm))
        listAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only this button was registered in StaffListAdapter; the tapped row's name and
                // staff number are passed to StaffInfoActivity.
                if (view!!.id == R.id.tv_ism_btn_next) {
                    (adapter!!.data[position] as StaffListBean.DataBean).let { item ->
                        val bundle = Bundle()
                        bundle.putString("staffName", item.name)
                        bundle.putString("staffNum", item.staff_num)
                        startActivity(StaffInfoActivity::class.java, bundle)
                    }
                }
            }

        })
    }

    @OnClick(R.id.fab_asm)
    fun onViewClicked() {
        startActivity(AddStaffActivity::class.java)
    }

    override fun staffListSuccess(data: StaffListBean) {
        // Page 1 replaces all rows and later pages append; a later page with null data ends
        // load-more with the no-more-data state.
        if (data.page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srl_asm).finishRefresh(true)
            listAdapter.setNewData(data.data)
        } else {
            if (data.data == null) {
                findViewById<SmartRefreshLayout>(R.id.srl_asm).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl_asm).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.srl_asm).finishLoadMore(true)
                listAdapter.addData(data.data)
            }
        }
        // Load-more stays enabled only while fewer rows are shown than the reported total: 20 rows
        // of 45 keeps it on, 45 of 45 turns it off.
        findViewById<SmartRefreshLayout>(R.id.srl_asm).setEnableLoadMore(listAdapter.data.size < data.total)
    }

    /**
     * Both animations are ended as failed, since the request may have come from either a refresh
     * or a load-more.
     */
    override fun staffListFailed(code: String, msg: String) {
        findViewById<SmartRefreshLayout>(R.id.srl_asm).finishLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl_asm).finishRefresh(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The toolbar's up arrow closes this screen.
            android.R.id.home-> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Coming back to this screen scrolls to the top and reloads the first page.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<RecyclerView>(R.id.rv_asm).scrollToPosition(0)
        findViewById<SmartRefreshLayout>(R.id.srl_asm).autoRefresh()
    }


}
