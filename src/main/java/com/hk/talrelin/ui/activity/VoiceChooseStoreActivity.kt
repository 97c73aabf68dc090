/*
 * Lists stores with a per-store broadcast switch and a master switch. The presenter p loads stores
 * through broadCastStore with a search keyword and reports back through broadCastStoreSuccess.
 * Switch taps send a parameter map to p.openBroadCast or p.closeBroadCast, and the presenter calls
 * broadCastChooseSuccess. isAllSelect tracks whether every listed store is on and sets the master
 * switch icon. Tapping a row opens VoiceChooseStaffAndQrActivity for that store.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.VoiceStoreBean
import com.hk.talrelin.mvp.p.VoiceChooseStoreActivityPresenter
import com.hk.talrelin.mvp.v.IVoiceChooseStoreActivityView
import com.hk.talrelin.widget.SearchView
import kotlinx.android.synthetic.main.activity_voice_choose_store.*

class VoiceChooseStoreActivity : BaseMvpActivity<VoiceChooseStoreActivityPresenter>(),
    IVoiceChooseStoreActivityView {
    // When all is true, the master switch state is inverted and copied to every row; otherwise
    // only the row at position is inverted before the master state is recomputed. Example: three
    // stores all off, all=true gives isAllSelect true and all three rows on.
    override fun broadCastChooseSuccess(all: Boolean, position: Int) {
        if (all) {
            isAllSelect = !isAllSelect
            switchAvcs.setImageDrawable(
                ContextCompat.getDrawable(
                    getMContext(), if (isAllSelect) R.mipmap.turn_on
                    else R.mipmap.turn_off
                )
            )
            for (data in adapter.getData()) {
                data.openStatus = isAllSelect
            }
            adapter.notifyDataSetChanged()
        } else {
            // openStatus is nullable and is forced with !!, so a row without a status throws here.
            adapter.getData().get(position).openStatus = !adapter.getData().get(position).openStatus!!
            adapter.notifyItemChanged(position)
            isSelectAll()
        }
    }

    // A null list keeps the rows already shown. When isSelect is true the master switch container
    // is hidden.
    override fun broadCastStoreSuccess(datas: java.util.ArrayList<VoiceStoreBean>?,isSelect:Boolean) {
        if (datas != null) {
            adapter.replaceData(datas)
        }
        flAvcsAll.visibility = if (!isSelect) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
        // With an empty list the loop in isSelectAll never clears the flag, so the master switch
        // shows on.
        isSelectAll()
    }

    override fun initPresenter() {
        this.p = VoiceChooseStoreActivityPresenter(
            this,
            this
        )
    }

    // True only when every listed row has openStatus true; it is set by isSelectAll and inverted
    // for master-switch results.
    private var isAllSelect = false
    override fun getLayoutId(): Int {
        return R.layout.activity_voice_choose_store
    }
    // Lazy so the adapter is first built when initView attaches it to the RecyclerView.
    private val adapter by lazy {
        object :BaseQuickAdapter<VoiceStoreBean,BaseViewHolder>(R.layout.item_voice_choose_store){
            override fun convert(helper: BaseViewHolder, item: VoiceStoreBean) {
                helper.setText(R.id.tv_ivcs_name, item.storeName)
                helper.setImageDrawable(
                    R.id.iv_ivcs_switch, ContextCompat.getDrawable(
                        mContext, if (item.openStatus!!) R.mipmap.turn_on
                        else R.mipmap.turn_off
                    )
                )
                // Registers the switch icon as a child view, so its taps reach
                // setOnItemChildClickListener instead of the row click handler.
                helper.addOnClickListener(R.id.iv_ivcs_switch)
            }
        }
    }
    override fun initView() {
        tb_toolbar.title = "选择门店"
        setSupportActionBar(tb_toolbar)

        rvAvcs.layoutManager=LinearLayoutManager(getMContext())
        rvAvcs.isNestedScrollingEnabled=false
        rvAvcs.adapter=adapter
        adapter.setEmptyView(R.layout.layout_default_list, rvAvcs);
        // Per-store toggle with type "3" and the row's store_num: closes if currently on,
        // otherwise opens. false plus position tells the callback to update just that row.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val map = HashMap<String, String>()
            map.put("broadcast_type", "1")
            map.put("type", "3")
            map.put("store_num", adapter.getData().get(position).storeNum!!)
            if (adapter.getData().get(position).openStatus!!) {
                this.p!!.closeBroadCast(
                    map,
                    false,
                    position
                )
            } else {
                this.p!!.openBroadCast(
                    map,
                    false,
                    position
                )
            }
        }
        // Row tap passes the store name, number and type "1" but no "temp" extra, so the next
        // screen gets a null terminal number.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val bundle = Bundle()
            bundle.putString("storeName", adapter.getData().get(position).storeName)
            bundle.putString("title", "设置员工和收款码")
            bundle.putString("storeNum", adapter.getData().get(position).storeNum)
            bundle.putString("type", "1")
            startActivity(VoiceChooseStaffAndQrActivity::class.java, bundle)
        }
        // An empty keyword loads the initial store list.
        p.broadCastStore("")
        // Master toggle with no store_num: type "6" closes all and "5" opens all. The position of
        // -1 is not read because all is true.
        switchAvcs.setOnClickListener({
            val map = HashMap<String, String>()
            map.put("broadcast_type", "1")
            if (isAllSelect) {
                map.put("type", "6")
                this.p!!.closeBroadCast(
                    map,
                    true,
                    -1
                )
            } else {
                map.put("type", "5")
                this.p!!.openBroadCast(
                    map,
                    true,
                    -1
                )
            }
        })

        // Each search result reloads the list filtered by the keyword.
        svAvcs.setOnSearchResult(object : SearchView.OnSearchResult {
            override fun onResult(keyword: String) {
                p.broadCastStore(keyword)
            }
        })
    }

    // Recomputes isAllSelect from the current rows and redraws the master switch icon.
    private fun isSelectAll() {
        isAllSelect = true
        for (data in adapter.getData()) {
            if (!data.openStatus!!) {
                isAllSelect = false
            }
        }
        switchAvcs.setImageDrawable(
            ContextCompat.getDrawable(
                this, if (isAllSelect) R.mipmap.turn_on
                else R.mipmap.turn_off
            )
        )
    }

    // The toolbar home arrow closes the screen.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
