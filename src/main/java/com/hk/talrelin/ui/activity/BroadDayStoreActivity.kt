/*
 * Lists the stores for the daily business report settings and opens a settings screen for a tapped
 * store. The presenter loads the list, and the result replaces the adapter's data. Whenever a
 * Notify event is posted, the list is loaded again. The activity subscribes to EventBus in
 * initView and unsubscribes in onDestroy.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivityKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.BroadDayStorePresenter
import kotlinx.android.synthetic.main.activity_broad_day_store.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BroadDayStoreActivity : BaseMvpActivityKt<BroadDayStorePresenter>(),IBaseView {
    override fun getLayoutId(): Int = R.layout.activity_broad_day_store
    override fun initPresenter() {
        p=BroadDayStorePresenter(this,this)
    }
    companion object{
        fun start(c:Context){
            c.startActivity(Intent(c,BroadDayStoreActivity::class.java))
        }
    }

    private val adapter by lazy { BroadDayStoreAdapter(R.layout.item_broad_day_store) }
    override fun initView() {
        tb_toolbar.title="每日生意播报设置"
        tb_toolbar.setNavigationOnClickListener {
            finish()
        }

        // This registration is paired with the unregister in onDestroy, so events stop once the
        // screen is gone.
        EventBus.getDefault().register(this)
        recyclerView.adapter=adapter
        adapter.setEmptyView(R.layout.layout_default_list, recyclerView)
        // The row position is passed on, and a missing item falls back to empty name and number
        // strings.
        adapter.setOnItemClickListener { _, view, position ->
            BroadDaySettingActivity.start(this,
                adapter.getItem(position)?.storeName ?:"",adapter.getItem(position)?.storeNum ?:"",position)
        }
        p.storeList {
            adapter.setNewData(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main thread because it redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notify(event:Notify){
        // The list is read again, so the saved store's row shows its new status.
        p.storeList { adapter.setNewData(it) }
    }
    /**
     * Only a position is carried, and notify ignores it because it reloads the whole list.
     */
    data class Notify(val position:Int)
}
