/*
 * Shows a store's staff as a list of broadcast on/off switches, with one master switch above it.
 * loadData sends the shared requestMap to the presenter. broadCastStaffSuccess then fills
 * dataBeans, which is the same list the adapter draws. A tap on a row switch or on the master
 * switch builds its own request and asks the presenter to open or close broadcasting.
 * broadCastChooseSuccess then flips the local state, and isSelectAll keeps the master icon in step
 * with the rows.
 */
package com.hk.talrelin.ui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpFragment
import com.hk.talrelin.bean.BroadCastStaffBean
import com.hk.talrelin.mvp.p.VoiceChooseStaffFragmentPresenter
import com.hk.talrelin.mvp.v.IVoiceChooseStaffFragmentView
import com.hk.talrelin.widget.SearchView

/**
 *@Function:语音广播人员选择
 */
class VoiceChooseStaffFragment : BaseMvpFragment<VoiceChooseStaffFragmentPresenter>(),
    IVoiceChooseStaffFragmentView {
    private var storeNum:String=""
    /**
     * Used by both loadData and the search callback, so a search text once set stays in later
     * loads.
     */
    private val requestMap: HashMap<String, String> = HashMap()
    private var terminalNum: String? = null
    /**
     * The adapter holds this exact instance, so it is only changed in place with clear/addAll and
     * then redrawn with a notify call.
     */
    private val dataBeans: ArrayList<BroadCastStaffBean> = arrayListOf()
    private val adapter: ListAdapter by lazy { ListAdapter(dataBeans, R.layout.item_voice_choose_store) }
    /**
     * Only "1" maps to broadcast_type "1"; any other value sends "2", and only "2" adds
     * terminal_num.
     */
    private var type: String = "1"

    /**
     * Flips local state instead of reading it back from the server. With all=true the new master
     * value is copied to every row. Otherwise only the row at position is flipped, and the master
     * value is worked out again from all rows.
     */
    override fun broadCastChooseSuccess(all: Boolean, position: Int) {
        if (all) {
            isAllSelect = !isAllSelect
            view!!.findViewById<ImageView>(R.id.switchFvcs).setImageDrawable(
                resources.getDrawable(if (!isAllSelect) R.mipmap.turn_off else R.mipmap.turn_on)
            )
            dataBeans.forEach {
                it.isOpen = isAllSelect
            }
            adapter.notifyDataSetChanged()
        } else {
            dataBeans[position].isOpen = !dataBeans[position].isOpen
            adapter.notifyItemChanged(position)
            isSelectAll()
        }
    }

    /**
     * A null list keeps the old rows but still redraws them. isSelect hides the select-all row;
     * search passes text.isNotEmpty(), so that row is hidden while a search text is present.
     */
    override fun broadCastStaffSuccess(datas: ArrayList<BroadCastStaffBean>?, isSelect: Boolean) {
        if (datas != null) {
            dataBeans.clear()
            dataBeans.addAll(datas)
        }
        view!!.findViewById<FrameLayout>(R.id.flAvcsAll).visibility =
            if (isSelect) View.GONE else View.VISIBLE
        adapter.notifyDataSetChanged()
        // An empty list leaves isAllSelect true, because no row is closed, so the master icon
        // shows turn_on.
        isSelectAll()
    }


    /**
     * Decides whether a master tap sends close (true) or open (false).
     */
    private var isAllSelect = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_voice_choose_staff
    }

    override fun loadData() {
        requestMap["store_num"] = storeNum
        requestMap["type"] = type
        // When type is "2", terminalNum must be non-null or the !! throws.
        if (type == "2") {
            requestMap["terminal_num"] = terminalNum!!
        }
        // false keeps the select-all row visible on the plain load.
        p.broadCastStaff(requestMap, false)
    }

    override fun initPresenter() {
        p = VoiceChooseStaffFragmentPresenter(this, activity)
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rvFvcs).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rvFvcs).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.rvFvcs).isNestedScrollingEnabled = false
        adapter.setEmptyView(R.layout.layout_default_list, view!!.findViewById(R.id.rvFvcs))
        // Fires only for iv_ivcs_switch, the one child view registered in convert. type "4" with
        // staff_num targets a single person, and position is passed so the callback flips that
        // row.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val requestMap = HashMap<String, String>()
            requestMap["broadcast_type"] = if (type == "1") "1" else "2"
            requestMap["type"] = "4"
            requestMap["store_num"] = storeNum
            requestMap["notice_type"] = "1"
            requestMap["staff_num"] = dataBeans[position].staffNum!!
            if (type == "2") {
                requestMap["terminal_num"] = terminalNum!!
            }
            if (dataBeans[position].isOpen) {
                p.closeBroadCast(requestMap, false, position)
            } else {
                p.openBroadCast(requestMap, false, position)
            }
        }
        // type "1" with no staff_num targets everyone; -1 is passed because the all=true branch
        // never reads position.
        view!!.findViewById<ImageView>(R.id.switchFvcs).setOnClickListener {
            val requestMap = HashMap<String, String>()
            requestMap["broadcast_type"] = if (type == "1") "1" else "2"
            requestMap["type"] = "1"
            requestMap["store_num"] = storeNum
            if (type == "2") {
                requestMap["terminal_num"] = terminalNum!!
            }
            if (isAllSelect) {
                p.closeBroadCast(requestMap, true, -1)
            } else {
                p.openBroadCast(requestMap, true, -1)
            }
        }
        view!!.findViewById<SearchView>(R.id.svFvcs).setHintText("可输入员工名称/账号搜索")
        view!!.findViewById<SearchView>(R.id.svFvcs).setOnSearchResult(object :
            SearchView.OnSearchResult {
            override fun onResult(text: String) {
                // Adds to the map that already holds store_num and type, so a search keeps the
                // current store filter.
                requestMap["search"] = text
                p.broadCastStaff(requestMap, text.isNotEmpty())
            }

        })
    }

    /**
     * true only if every row is open; for example, three rows with one closed give false and the
     * turn_off icon.
     */
    private fun isSelectAll() {
        isAllSelect = true
        dataBeans.forEach {
            if (!it.isOpen) {
                isAllSelect = false
            }
        }
        view!!.findViewById<ImageView>(R.id.switchFvcs).setImageDrawable(
            resources.getDrawable(if (!isAllSelect) R.mipmap.turn_off else R.mipmap.turn_on)
        )
    }

    companion object {
        /**
         * terminalNum must be non-null when type is "2".
         */
        fun getInstance(storeNum: String, terminalNum: String?, type: String): VoiceChooseStaffFragment {
            val fragment = VoiceChooseStaffFragment()
            fragment.storeNum = storeNum
            fragment.terminalNum = terminalNum
            fragment.type = type
            return fragment
        }
    }

    private inner class ListAdapter(data: List<BroadCastStaffBean>, layoutResId: Int) :
        BaseQuickAdapter<BroadCastStaffBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: BroadCastStaffBean) {
            // Row label is the position name, a colon, then the staff name.
            helper.setText(
                R.id.tv_ivcs_name,
                item.getPositionName() + ":" + item.name
            )
            helper.setImageDrawable(
                R.id.iv_ivcs_switch, ContextCompat.getDrawable(
                    mContext!!,
                    if (item.isOpen) R.mipmap.turn_on else R.mipmap.turn_off
                )
            )
            // Without this, a tap on the switch would not reach setOnItemChildClickListener.
            helper.addOnClickListener(R.id.iv_ivcs_switch)
            helper.setText(R.id.tv_ivcs_phone, "登录账号：" + item.username)
            // The enter arrow in the shared item layout is hidden in this list.
            helper.getView<View>(R.id.v_ivcs_enter)?.isVisible = false
        }
    }
}
