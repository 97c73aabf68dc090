/*
 * Shows the QR codes of one store as a pull-to-refresh list and opens a detail screen for the
 * tapped entry. The companion starter puts the store and type values into the intent. Each refresh
 * reads them back and asks the presenter for the list, and the adapter draws each entry. The type
 * value picks the toolbar title and is passed on to both the presenter and the detail screen.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivityKt
import com.hk.talrelin.bean.SunfoodQRBean
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.SunfoodCodeListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.actiity_collection_code_child.*

class SunfoodCodeListActivity : BaseMvpActivityKt<SunfoodCodeListPresenter>(),
    IBaseView {
    companion object {
        /**
         * The extras are read back under these same keys, but nothing in this class reads
         * storeName.
         */
        fun start(
            c: Context,
            storeName: String,
            storeNum: String,
            type: String
        ) {
            val intent = Intent(c, SunfoodCodeListActivity::class.java)
            intent.putExtra("storeName", storeName)
            intent.putExtra("storeNum", storeNum)
            intent.putExtra("type", type)
            c.startActivity(intent)
        }
    }

    override fun initPresenter() {
        p = SunfoodCodeListPresenter(this, this)
    }

    override fun getLayoutId() = R.layout.actiity_collection_code_child

    // The adapter is created on first use in initView, before the click listener and the refresh
    // callback use it.
    private val adapter by lazy {
        object : BaseQuickAdapter<SunfoodQRBean, BaseViewHolder>(
            R.layout.item_collection_code_child
        ) {
            override fun convert(helper: BaseViewHolder?, item: SunfoodQRBean?) {
                if (item != null && helper != null) {
                    // setGone(id, visible) shows a view only when visible is true, so each text
                    // line appears only when its field is non-empty; a null businCode hides the ID
                    // line even though its text would read ID:null.
                    helper.setText(R.id.tv_iccc_remark, item.remark)
                        .setGone(R.id.tv_iccc_remark, !item.remark.isNullOrEmpty())
                        .setText(R.id.tv_iccc_create_at, item.createdAt)
                        .setGone(R.id.tv_iccc_create_at, !item.createdAt.isNullOrEmpty())
                        .setText(R.id.tv_iccc_busin_code, "ID:${item.businCode}")
                        .setGone(R.id.tv_iccc_busin_code, !item.businCode.isNullOrEmpty())
                    // Glide is bound to the activity, so its image loads follow the activity's
                    // lifecycle.
                    Glide.with(this@SunfoodCodeListActivity).load(item.qr)
                        .into(helper.getView<ImageView>(R.id.ivQr))
                }
            }
        }
    }

    override fun initView() {
        val type = intent.getStringExtra("type")
        // Any type other than sunfood, including a missing one, gets the second title.
        tb_toolbar.setTitle(if (type == "sunfood") "阳光码" else "小程序阳光码")
        tb_toolbar.setNavigationOnClickListener { finish() }

        // Load-more is off, so each refresh replaces the whole list in one call.
        srl_accc.setEnableLoadMore(false)
        rv_accc.setLayoutManager(LinearLayoutManager(this))
        rv_accc.setAdapter(adapter)

        // A null item or field falls back to an empty string, so the detail screen is always given
        // non-null name and image values.
        adapter.setOnItemClickListener { _, _, position ->
            SunfoodQRActivity.start(
                mContext,
                adapter.getItem(position)?.remark ?: "",
                adapter.getItem(position)?.qr ?: "",
                intent.getStringExtra("type")
            )
        }
        // The list is only loaded inside the refresh listener below, so this automatic refresh is
        // what fills the screen when it opens.
        srl_accc.autoRefresh()
        srl_accc.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A missing storeNum is sent as an empty string.
                val storeNum = intent.getStringExtra("storeNum") ?: ""
                val type = intent.getStringExtra("type")
                // The first callback replaces the adapter contents with the fetched list, and the
                // second stops the refresh indicator.
                p.sunfoodQRList(
                    storeNum,
                    type, {
                        adapter.setNewData(it)
                    }, {
                        srl_accc.finishRefresh()
                    })
            }
        })
    }

}
