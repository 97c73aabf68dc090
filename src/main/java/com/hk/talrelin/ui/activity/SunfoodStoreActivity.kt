/*
 * Shows a refreshable, pageable list of stores by name and opens the code list for a tapped store.
 * The "type" extra passed through start picks the toolbar title and is forwarded unchanged to
 * SunfoodCodeListActivity. The presenter p, created in initPresenter, supplies the data. A
 * pull-to-refresh replaces the adapter contents and a load-more appends to them, with each call's
 * second callback ending the matching refresh or load animation.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivityKt
import com.hk.talrelin.bean.StoreListBean
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.SunfoodStorePresenter
import com.hk.talrelin.widget.SearchView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SunfoodStoreActivity : BaseMvpActivityKt<SunfoodStorePresenter>(),IBaseView {
    companion object{
        @JvmStatic
        fun start(c:Context,type:String){
            // The "type" extra is read in initView for the title and again on each item tap, so
            // callers set it here.
            c.startActivity(Intent(c,SunfoodStoreActivity::class.java).putExtra("type",type))
        }
    }
    /**
     * Built lazily on first use in initView; each row shows only the store name, and a null item
     * leaves the row untouched.
     */
    private val adapter by lazy { object : BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder>(R.layout.item_sunfood_store) {
        override fun convert(helper: BaseViewHolder?, item: StoreListBean.DataBean?) {
            item?.let {
                helper?.setText(R.id.storeName,it.store_name)
            }
        }

    } }
    override fun initPresenter() {
        p = SunfoodStorePresenter(this,this)
    }

    override fun getLayoutId(): Int = R.layout.activity_collection_code
    override fun initView() {
        findViewById<SearchView>(R.id.sv_acc).visibility = View.GONE
        // The first title is used only when type equals "sunfood" exactly; any other value,
        // including a missing extra (null), gets the second.
        findViewById<Toolbar>(R.id.tb_toolbar).title = if(intent.getStringExtra("type")=="sunfood") "阳光码" else "小程序阳光码"
        findViewById<Toolbar>(R.id.tb_toolbar).setNavigationOnClickListener { finish() }
        // Starts a refresh that invokes the refresh listener registered below once it runs, so the
        // first page arrives through p.onRefresh.
        findViewById<SmartRefreshLayout>(R.id.srl_acc).autoRefresh()
        findViewById<RecyclerView>(R.id.rv_acc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_acc).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            item?.let {
                SunfoodCodeListActivity.start(this,it.store_name,it.store_num,intent.getStringExtra("type"))
            }
        }
        findViewById<SmartRefreshLayout>(R.id.srl_acc).setOnRefreshListener {
            p.onRefresh({
                // setNewData replaces the whole list, so a refresh discards pages previously
                // appended by load-more.
                adapter.setNewData(it.data)
            },{
                findViewById<SmartRefreshLayout>(R.id.srl_acc).finishRefresh()
            })
        }
        findViewById<SmartRefreshLayout>(R.id.srl_acc).setOnLoadMoreListener {
            p.storeList({
                // addData appends the next page's items after the existing rows instead of
                // replacing them.
                adapter.addData(it.data)
            }, {
                findViewById<SmartRefreshLayout>(R.id.srl_acc).finishLoadMore()
            })
        }
    }
}
