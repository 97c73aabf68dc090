/*
 * Shows a paged list of one store's terminal devices, with a category filter grid and per-device
 * actions. initView reads the store from the intent and wires the toolbar, both lists and the
 * pull-to-refresh layout. Every list load goes through the presenter's terminalStoreList with the
 * current deviceCategory, storeNum, page and size. Results return through the view callbacks,
 * which page, refresh or roll back that shared state. The category grid is filled lazily on the
 * first toolbar tap, and dialogShow tracks whether its overlay is visible.
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.TerminalCategoriesBean
import com.hk.talrelin.bean.TerminalStoreBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.TerminalStoreActivityPresneter
import com.hk.talrelin.mvp.v.ITerminalStoreActivityView
import com.hk.talrelin.util.DividerGridItemDecoration
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_terminal_store.*

class TerminalStoreActivity : BaseMvpActivity<TerminalStoreActivityPresneter>(), ITerminalStoreActivityView {
    override fun initPresenter() {
        p = TerminalStoreActivityPresneter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_terminal_store

    override fun initView() {
        // Only used for the toolbar title; storeNum is kept in a field because every list request
        // and the add screen need it.
        var storeName = intent.getStringExtra("storeName")
        storeNum = intent.getStringExtra("storeNum")

        this.tb_toolbar.title = storeName
        setSupportActionBar(tb_toolbar)

        tv_toolbar_right_btn.text = "全部"
        tv_toolbar_right_btn.setTextColor(Color.parseColor("#000000"))
        tv_toolbar_right_btn.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            mContext.getDrawable(R.mipmap.terminalequipment_choice), null
        )
        tv_toolbar_right_btn.compoundDrawablePadding = SizeUtils.dp2px(8F)

        initDialogRv()
        initRv()

        // Triggers the first page-1 load through onRefresh, so no explicit initial request is made
        // here.
        srl_ats.autoRefresh()
        srl_ats.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is incremented before the call; terminalStoreListFailed undoes this
                // when a later page fails, so a retry asks for the same page again.
                p!!.terminalStoreList(deviceCategory, storeNum, ++page, size, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                p!!.terminalStoreList(deviceCategory, storeNum, page, size, false)
            }
        })
        // The bottom add-device bar shows for role "5", or for role "3" only when the stored
        // TERMINAL_AUTHORITY value is exactly 1; every other role hides it.
        ll_ats_bottom.visibility = if (
            Roles.getRole() == "5" ||
            (
                    Roles.getRole() == "3" &&
                            SPUtils.getInstance().getInt("TERMINAL_AUTHORITY") ==
                            1
                    )
        ) View.VISIBLE else View.GONE
        initClicks()
    }

    private fun initClicks(){
        tv_ats_btn_enter.clicksFirst {
            var bundle = Bundle()
            bundle.putString("storeNum",storeNum)
            startActivity(AddTerminalEquipmentActivity::class.java, bundle)
        }
        // Categories start empty, so the first tap only requests them, and
        // terminalCategoriesSuccess opens the overlay. Later taps open it directly from the cached
        // list.
        tv_toolbar_right_btn.clicksFirst {
            if (terminalCategoriesBeans.size > 0) {
                if (!dialogShow) {
                    ll_ats_select.visibility = View.VISIBLE
                    dialogShow = true
                }
            } else {
                //未获取到数据--去获取
                p!!.terminalCategories()
            }
        }

        // Tapping the overlay container closes it and clears dialogShow, keeping the flag in step
        // with the visibility.
        ll_ats_select.clicksFirst {
            if (dialogShow) {
                ll_ats_select.visibility = View.GONE
                dialogShow = false
            }
        }
    }

    // Lazy, so the adapter is built on first use in initRv, after the layout's views exist.
    private val listAdapter: BaseQuickAdapter<TerminalStoreBean, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<TerminalStoreBean, BaseViewHolder>(R.layout.item_terminal_store_type_1) {
            override fun convert(helper: BaseViewHolder, item: TerminalStoreBean) {
                helper.apply {
                    setText(R.id.tv_itst1_name, item.device_name)
                    // The release and update buttons, and by default their container, follow
                    // showButtons(). The category branches below may then override the container
                    // and the default button.
                    getView<LinearLayout>(R.id.buttons).visibility =
                        if (item.showButtons()) View.VISIBLE else View.GONE
                    getView<View>(R.id.tv_itst1_btn_release).visibility =
                        if (item.showButtons()) View.VISIBLE else View.GONE
                    getView<View>(R.id.tv_itst1_btn_update).visibility =
                        if (item.showButtons()) View.VISIBLE else View.GONE
                    // For category "2", the container is always shown. The default button appears
                    // only while d_use is not "1"; otherwise the status label replaces it.
                    // Category "3" keeps showButtons() for the container and hides the default
                    // button for role "2". All other categories hide both the status label and the
                    // default button.
                    if (item.device_category == "2" || item.device_category == "3") {
                        if (item.device_category == "2") {
                            getView<LinearLayout>(R.id.buttons).visibility = View.VISIBLE
                            setText(R.id.tv_itst1_btn_default, "使用此打印机")
                            if (item.d_use == "1") {
                                getView<View>(R.id.tv_itst1_apply_status).visibility = View.VISIBLE
                                getView<View>(R.id.tv_itst1_btn_default).visibility = View.GONE
                            } else {
                                getView<View>(R.id.tv_itst1_apply_status).visibility = View.GONE
                                getView<View>(R.id.tv_itst1_btn_default).visibility = View.VISIBLE
                            }
                        } else {
                            getView<LinearLayout>(R.id.buttons).visibility =
                                if (item.showButtons()) View.VISIBLE else View.GONE
                            setText(R.id.tv_itst1_btn_default, "播报设置")
                            getView<View>(R.id.tv_itst1_apply_status).visibility = View.GONE
                            if (Roles.getRole() == "2") {
                                getView<View>(R.id.tv_itst1_btn_default).visibility = View.GONE
                            } else {
                                getView<View>(R.id.tv_itst1_btn_default).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        getView<View>(R.id.tv_itst1_apply_status).visibility = View.GONE
                        getView<View>(R.id.tv_itst1_btn_default).visibility = View.GONE
                        getView<LinearLayout>(R.id.buttons).visibility =
                            if (item.showButtons()) View.VISIBLE else View.GONE
                    }
                    setText(R.id.tv_itst1_user_name, "操作人：" + item.user_name)
                    Glide.with(mContext).load(item.icon).into(getView<View>(R.id.iv_itst1_icon) as ImageView)
                    setText(R.id.iv_itst1_type, "类型：" + item.device_category_name)
                    setText(R.id.iv_itst1_sn, "SN码：" + item.device_sn)
                    setText(R.id.channel_sn, "终端交易编码：" + item.channel_terminal_sn)//渠道商终端交易编码
                    setText(R.id.iv_itst1_num, "终端编号：" + item.sys_code)
                    setText(R.id.iv_itst1_time, "绑定时间：" + item.create_at)
                    setText(R.id.iv_itst1_remark, "备注：" + item.remarks)
                    // The child click listeners registered here are what make the three buttons
                    // reach onItemChildClick in initRv.
                    addOnClickListener(R.id.tv_itst1_btn_release)
                    addOnClickListener(R.id.tv_itst1_btn_update)
                    addOnClickListener(R.id.tv_itst1_btn_default)
                    // The channel code row is hidden only for category "4" and shown for every
                    // other category.
                    setGone(R.id.channel_sn,item.device_category == "4")
                }
            }
        }
    }

    private fun initRv() {
        var layoutManager = LinearLayoutManager(getMContext())
        rv_ats.layoutManager = layoutManager

        // The empty view is shown whenever the adapter's data is empty, including after a page-1
        // reply with no items.
        listAdapter.setEmptyView(R.layout.layout_default_list, rv_ats)
        rv_ats.adapter = listAdapter
        listAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                when (view.id) {
                    // The position is captured at click time and read again when the user
                    // confirms. terminalUpdate is sent with an empty second argument and "0", and
                    // terminalUpdateSuccess reloads from page 1.
                    R.id.tv_itst1_btn_release -> {
                        //解除绑定 提示--点击确定 接口
                        MaterialDialog.Builder(getMContext())
                            .content("解除绑定后，该设备需要重新添加，确认解绑吗？")
                            .positiveText("确定")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    p!!.terminalUpdate(
                                        listAdapter.data[position].id, "", "0"
                                    )
                                }
                            })
                            .negativeText("取消")
                            .negativeColor(ContextCompat.getColor(getMContext(), R.color.colorGrayFont))
                            .show()
                    }
                    R.id.tv_itst1_btn_update -> {
                        //更新 终端 跳转更新界面
                        var bundle = Bundle()
                        bundle.putString("operate", "update")
                        // The whole bean is passed as a Parcelable, so the update screen starts
                        // from this row's current values.
                        bundle.putParcelable("data", listAdapter.data[position])
                        startActivity(AddTerminalEquipentChildFinalActivity::class.java, bundle)
                    }
                    // For category "2", the row is set to d_use "1" through terminalDuse, and
                    // terminalDuseSuccess reloads page 1 so the status label moves to it. Any
                    // other category opens the broadcast settings screen with this row's store and
                    // sys_code.
                    R.id.tv_itst1_btn_default -> {
                        //打印机 设置门店默认状态
                        if (listAdapter.data[position].device_category ==
                            "2"
                        ) {
                            //0未选中  1选中
                            p!!.terminalDuse(
                                listAdapter.data[position].id, "1", listAdapter.data[position].device_category

                            )
                        } else {//音响  进入播报设置界面选择音效
                            var bundle = Bundle()
                            bundle.putString("title", "播报设置")
                            bundle.putString("storeName", listAdapter.data[position].store_name)
                            bundle.putString("storeNum", listAdapter.data[position].store_num)
                            bundle.putString("type", "2")//2代表终端过来的
                            bundle.putString("temp", listAdapter.data[position].sys_code)//终端过来type都是type：2
                            startActivity(VoiceChooseStaffAndQrActivity::class.java, bundle)
                        }
                    }
                }
            }
        })
    }

    // ---------------------------右上角类型弹框---------------------------
    private var dialogShow = false
    // Read from the intent in initView and sent unchanged with every list request.
    private var storeNum: String? = null
    // The same list object is handed to DialogListAdapter in initDialogRv.
    // terminalCategoriesSuccess fills it in place and never replaces it.
    private var terminalCategoriesBeans = ArrayList<TerminalCategoriesBean>()
    private var dialogListAdapter: DialogListAdapter? = null
    //----------------------------分页参数----------------------------
    private var deviceCategory = ""
    private var page = 1
    // The page size sent to the server, also used in terminalStoreListSuccess to detect the last
    // page. A page shorter than this ends paging.
    private val size = 20

    private fun initDialogRv() {
        // A new list is assigned before the adapter is created, so the adapter and this field
        // start out with the same list.
        terminalCategoriesBeans = ArrayList()
        var layoutManager = GridLayoutManager(getMContext(), 3)
        rv_ats_dialog.layoutManager = layoutManager
        // A three-column grid with 15dp spacing, matching the GridLayoutManager span above.
        var decoration = DividerGridItemDecoration(3, SizeUtils.dp2px(15F), true)
        rv_ats_dialog.addItemDecoration(decoration)

        dialogListAdapter = DialogListAdapter(R.layout.item_terminal_store_dialog, terminalCategoriesBeans)
        rv_ats_dialog.adapter = this@TerminalStoreActivity!!.dialogListAdapter
        dialogListAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // Selecting an item closes the overlay, shows the category name on the toolbar
                // button and restarts paging for that category. setNoMoreData(false) re-enables
                // load-more after an earlier last page.
                dialogListAdapter!!.setSelected(position)
                ll_ats_select.visibility = View.GONE
                tv_toolbar_right_btn.text = terminalCategoriesBeans.get(position).name
                dialogShow = false

                page = 1
                deviceCategory = terminalCategoriesBeans.get(position).id
                srl_ats.setNoMoreData(false)
                p!!.terminalStoreList(deviceCategory, storeNum, page, size, true)
            }
        })
    }

    override fun terminalCategoriesSuccess(datas: List<TerminalCategoriesBean>) {
        // The "全部" entry goes in first, so position 0 always means all categories. Its id is
        // empty, and choosing it sends an empty deviceCategory. The list is cleared first, as two
        // taps before the reply ask twice (see the toolbar click).
        terminalCategoriesBeans.clear()
        terminalCategoriesBeans.add(TerminalCategoriesBean("全部"))//"全部"id 永远为空
        terminalCategoriesBeans.addAll(datas)
        // setSelected(0) highlights "全部". Its notifyDataSetChanged also makes the grid draw the
        // entries just added to the shared list.
        dialogListAdapter!!.setSelected(0)
        //根据dialogShow判断是初次拿到数据后弹框还是点点点弹框
        if (dialogShow) {
            return
        } else {
            //显示dialog
            ll_ats_select.visibility = View.VISIBLE
            dialogShow = true
        }
    }

    // Inner class so convert can use the activity's resources. Only one position is highlighted at
    // a time.
    private inner class DialogListAdapter(layoutResId: Int, data: List<TerminalCategoriesBean>) :
        BaseQuickAdapter<TerminalCategoriesBean, BaseViewHolder>(layoutResId, data) {
        private var selectPosition = 0
        override fun convert(helper: BaseViewHolder, item: TerminalCategoriesBean) {
            helper.setText(R.id.tv_itsd_type, item.name)
            // The highlight is compared with adapterPosition on every bind, so changing
            // selectPosition only takes effect after a rebind.
            if (selectPosition == helper.adapterPosition) {
                //选中
                helper.setBackgroundRes(R.id.ll_itsd, R.drawable.shape_terminal_store_dialog_selected)
                helper.setTextColor(R.id.tv_itsd_type, ContextCompat.getColor(mContext, R.color.colorWhite))
            } else {
                helper.setBackgroundRes(R.id.ll_itsd, R.drawable.shape_terminal_store_dialog_unselected)
                helper.setTextColor(R.id.tv_itsd_type, ContextCompat.getColor(mContext, R.color.colorBlackFont))
            }
        }

        fun setSelected(position: Int) {
            selectPosition = position
            // Rebinds every cell so that both the old and the new selection redraw.
            notifyDataSetChanged()
        }
    }


    //门店列表
    override fun terminalStoreListSuccess(datas: List<TerminalStoreBean>) {
        // Load-more stays enabled only while the last reply had items. For example, an empty page
        // 2 disables further load-more.
        srl_ats.setEnableLoadMore(!datas.isEmpty())
        // Page 1 replaces the data, whether it came from a pull, a category change or a reload
        // after an action. Later pages append.
        if (page == 1) {
            srl_ats.finishRefresh(true)
            listAdapter.setNewData(datas)
        } else {
            listAdapter.addData(datas)
            // With size 20, a third page of 7 items is appended and then marks the list as
            // complete. A full page of 20 allows another load.
            if (datas.size < size) {
                srl_ats.finishLoadMoreWithNoMoreData()
            } else {
                srl_ats.finishLoadMore(true)
            }
        }
    }

    override fun terminalStoreListFailed(code: String, msg: String) {
        // Rolls back the increment from onLoadMore so the next load-more requests the failed page
        // again. Page 1 is never decremented.
        if (page > 1) page--
        srl_ats.finishRefresh(false)
        // Both are finished, because the failed request may have come from either a
        // pull-to-refresh or a load-more.
        srl_ats.finishLoadMore(false)
    }

    //绑定/解绑
    override fun terminalUpdateSuccess() {
        // Reloads from page 1 with the current filter, so the changed binding shows up and earlier
        // pages are discarded.
        page = 1
        p!!.terminalStoreList(deviceCategory, storeNum, page, size, false)
    }

    //设定默认打印机
    override fun terminalDuseSuccess() {
        page = 1
        p!!.terminalStoreList(deviceCategory, storeNum, page, size, false)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // While the category overlay is open, back only closes it and consumes the event.
                // Otherwise the default back handling runs.
                if (dialogShow) {
                    ll_ats_select.visibility = View.GONE
                    dialogShow = false
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button closes the screen.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads page 1 when returning from another screen, so devices added or updated there
        // appear with the current filter.
        page = 1
        p!!.terminalStoreList(deviceCategory, storeNum, page, size, false)
    }

}
