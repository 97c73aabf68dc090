/*
 * Shows one store's payment codes, each with a voice-broadcast switch, plus a master switch that
 * turns broadcasting on or off for all of them. loadData sends store_num and type, and
 * terminal_num when type is "2", to the presenter's broadCastPayment. The answer arrives in
 * broadCastPaymentSuccess, which fills dataBeans and works out the master switch. Item and master
 * clicks call openBroadCast or closeBroadCast, and the local switch state changes only when
 * broadCastChooseSuccess is called back. dataBeans is shared by the adapter and these callbacks,
 * so each change to it is followed by an adapter notify.
 */
package com.hk.talrelin.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.BusinCode
import com.hk.talrelin.mvp.p.VoiceChooseQrFragmentPresenter
import com.hk.talrelin.mvp.v.IVoiceChooseQrFragmentView
import kotlinx.android.synthetic.main.fragment_voice_choose_staff.*

class VoiceChooseQrFragment : BaseMvpFragment<VoiceChooseQrFragmentPresenter>(), IVoiceChooseQrFragmentView {
    // 是否全选

    private var isAllSelect = false
    private var storeNum: String = ""
    private var terminalNum: String? = null
    private val requestMap = mutableMapOf<String, String>()
    private val dataBeans = mutableListOf<BusinCode>()
    private val adapterLazy by lazy { ListAdapter(R.layout.item_voice_choose_store, dataBeans) }
    // Type "1" sends broadcast_type "1" and any other value sends "2". Only "2" adds terminal_num
    // to requests.
    private var type = "1"

    companion object {
        /**
         * Sets the fields directly rather than through arguments. initView reads the "storeNum"
         * argument only when storeNum is still empty.
         */
        fun getInstance(storeNum: String, terminalNum: String?, type: String) = VoiceChooseQrFragment().also {
            it.storeNum = storeNum
            it.terminalNum = terminalNum
            it.type = type
        }
    }

    override fun getLayoutId() = R.layout.fragment_voice_choose_staff

    override fun loadData() {
        requestMap["store_num"] = storeNum
        requestMap["type"] = type
        if (type == "2") {
            // type "2" requires terminalNum to be non-null; the !! throws otherwise. The same holds in
            // both click handlers.
            requestMap["terminal_num"] = terminalNum!!
        }
        p.broadCastPayment(requestMap)
    }

    override fun initPresenter() {
        p = VoiceChooseQrFragmentPresenter(this, activity)
    }

    override fun initView() {
        if (storeNum.isEmpty()) {
            storeNum = arguments!!.getString("storeNum")
        }

        svFvcs.visibility = View.GONE
        rvFvcs.layoutManager = LinearLayoutManager(activity)
        rvFvcs.adapter = adapter
        rvFvcs.isNestedScrollingEnabled = false
        adapter.setEmptyView(R.layout.layout_default_list, rvFvcs)

        //开通语音收款
        // "type":5 关闭语音播报; 4开启语音播报
        adapter.setOnItemChildClickListener { _, _, position ->
            val requestMap = hashMapOf<String, String>()
            requestMap["broadcast_type"] = if(type == "1") "1" else "2"
            // The request is chosen from the current row state. An open row sends "5" to close it,
            // and a closed row sends "4" to open it.
            requestMap["type"] = if (dataBeans[position].open_status!!) "5" else "4"
            requestMap["store_num"] = storeNum
            requestMap["notice_type"] = "2"
            requestMap["busin_code"] = dataBeans[position].busin_code!!
            if(type == "2"){
                requestMap["terminal_num"] = terminalNum!!
            }
            if (dataBeans[position].open_status!!) {
                p.closeBroadCast(requestMap, false, position)
            } else {
                p.openBroadCast(requestMap, false, position)
            }
        }

        switchFvcs.setOnClickListener {
            val requestMap = hashMapOf<String, String>()
            requestMap["broadcast_type"] = if(type == "1") "1" else "2"
            // The master request carries no busin_code. The true flag and position -1 tell
            // broadCastChooseSuccess to update every row.
            requestMap["type"] = "2"
            requestMap["store_num"] = storeNum
            if(type == "2"){
                requestMap["terminal_num"] = terminalNum!!
            }
            if (isAllSelect) {
                p.closeBroadCast(requestMap, true, -1)
            } else {
                p.openBroadCast(requestMap, true, -1)
            }
        }
    }

    // isAllSelect ends true only if no row is closed. An empty list also gives true, so the switch
    // shows turn_on.
    private fun isSelectAll() {
        isAllSelect = true
        dataBeans.forEach {
            if (!it.open_status!!) {
                isAllSelect = false
            }
        }
        switchFvcs.setImageDrawable(resources.getDrawable(if (!isAllSelect) R.mipmap.turn_off else R.mipmap.turn_on))
    }

    override fun broadCastPaymentSuccess(data: MutableList<BusinCode>?) {
        // Appends to dataBeans and keeps any rows already there. A null list adds nothing but
        // still refreshes the switch.
        data?.let { dataBeans.addAll(it) }
        adapter.notifyDataSetChanged()

        // 是否全部开通语音收款
        isSelectAll()
    }

    override fun broadCastChooseSuccess(all: Boolean, position: Int) {
        if (all) {
            // Toggles the master state and forces every row to match it. For example, with 2 of 3
            // rows open, isAllSelect is false, so after success all 3 rows become open.
            isAllSelect = !isAllSelect
            switchFvcs.setImageDrawable(resources.getDrawable(if (!isAllSelect) R.mipmap.turn_off else R.mipmap.turn_on))
            dataBeans.forEach {
                it.open_status = isAllSelect
            }
            adapter.notifyDataSetChanged()
        } else {
            // Flips only the clicked row, then recomputes the master switch from all rows.
            dataBeans[position].open_status = !dataBeans[position].open_status!!
            adapter.notifyItemChanged(position)

            isSelectAll()
        }
    }

    // Delegates to the lazy value, so the adapter is built on first use in initView, bound to
    // dataBeans.
    private val adapter get() = adapterLazy

    private inner class ListAdapter(layoutResId: Int, data: MutableList<BusinCode>?) :
            BaseQuickAdapter<BusinCode, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: BusinCode) {
            helper.setText(R.id.tv_ivcs_name, item.remark)
            helper.setImageDrawable(R.id.iv_ivcs_switch, resources.getDrawable(if (item.open_status!!) R.mipmap.turn_on else R.mipmap.turn_off))
            helper.addOnClickListener(R.id.iv_ivcs_switch)
            // The default store code is shown as it is. Other codes get the "ID：" prefix.
            if (item.busin_code == "门店默认收款码") {
                helper.setText(R.id.tv_ivcs_phone, item.busin_code)
            } else {
                helper.setText(R.id.tv_ivcs_phone, "ID：${item.busin_code}")
            }
            helper.getView<View>(R.id.v_ivcs_enter)?.visibility = View.GONE
        }
    }

}
