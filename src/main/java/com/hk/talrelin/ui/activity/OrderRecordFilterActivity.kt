/*
 * Lets the user pick order-record filters (order status, payment type, payment source, group,
 * store, staff) from a sectioned grid and hands the choices back to the caller. Earlier choices
 * arrive as intent extras and are restored before any options load. The presenter reports option
 * lists through the view callbacks, which append header and item rows to one shared list behind
 * the adapter. Picking a group reloads the store section, and picking stores reloads the staff
 * section; each reload first drops the dependent rows and their selections. Confirm packs
 * everything into the same extras it read and finishes with RESULT_CODE.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.OrderFilterBean
import com.hk.talrelin.config.Roles
import com.hk.talrelin.mvp.p.OrderRecordFilterActivityPresenter
import com.hk.talrelin.mvp.v.IOrderRecordFilterActivityView
import com.hk.talrelin.util.SPUtils
import com.jakewharton.rxbinding3.view.clicks

import kotlinx.android.synthetic.main.activity_order_record_filter.*

/**
 *功能描述： 订单记录  -》 筛选
 */
class OrderRecordFilterActivity : BaseMvpActivity<OrderRecordFilterActivityPresenter>(), IOrderRecordFilterActivityView {

    // Passed to setResult on confirm instead of RESULT_OK, so the launching screen has to match
    // this value to read the filters.
    companion object {
        //筛选回调标识
        const val RESULT_CODE = 11111
    }

    // Read from the launching intent; only tab 0 gets the payment type and payment source
    // sections.
    private var tabPosition: Int = 0

    // Whether the group entries beyond the first nine are currently spliced into the list.
    private var isShowMore: Boolean = false

    private lateinit var listAdapter: ListAdapter

    // Flat list behind the grid: header rows carry a title and a null t, and item rows carry a
    // FilterBean. Section data is spliced into this list and taken out again with removeAll on the
    // same bean lists.
    private var orderFilterBeans: MutableList<OrderFilterBean> = ArrayList()
    //门店数据
    private var storeData = ArrayList<OrderFilterBean>()
    //门店数据
    private var storeMoreData: MutableList<OrderFilterBean> = ArrayList()
    //组别数据
    private var groupMoreData: MutableList<OrderFilterBean> = ArrayList()
    //门店员工数据
    private var staffDatas: MutableList<OrderFilterBean> = ArrayList()

    //订单状态
    private val orderStatus = LinkedHashSet<String>()
    //组别
    private var groupNum = ""
    //支付方式
    private var payTypeId = ""
    //收款来源
    private var payResourceId = ""
    //门店名称
    private val storeNums = LinkedHashSet<String>()
    //员工名称
    private var staffNums = LinkedHashSet<String>()

    //上次组别选中的位置
    private var lastGroup = -1
    //上次选中的支付方式
    private var lastPayType = -1
    //上次选中的收款来源选中的位置
    private var lastPayResource = -1


    override fun initPresenter() {
        p = OrderRecordFilterActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_record_filter

    override fun initView() {
        // Must run first, so the restored ids and sets are in place when loaded items set their
        // isSelected flags.
        initIntent()
        tb_toolbar.title = "筛选"
        setSupportActionBar(tb_toolbar)

        // Requests the base filter options; the answer arrives in orderFilterSuccess.
        p.orderFilter("")
        tabPosition = intent.getIntExtra("tabPosition", 0)

        // Three item columns per row; title rows come from the section adapter.
        rv_aorf.layoutManager = GridLayoutManager(mContext, 3)
        listAdapter = ListAdapter(R.layout.item_order_record_filter, R.layout.item_order_record_filter_title, orderFilterBeans)
        rv_aorf.adapter = listAdapter

        // The only registered child click is the expand arrow on a section header.
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_iorft_btn_show) {
                if (!isShowMore) {
                    // The header sits at position and is followed by nine visible groups, so
                    // position + 10 is the slot right after the ninth. For example, with the
                    // header at 5 and groups at 6 to 14, the extra groups go in from 15.
                    orderFilterBeans.addAll(position + 10, groupMoreData)
                } else orderFilterBeans.removeAll(groupMoreData)

                listAdapter.notifyDataSetChanged()
                // Flipped after the list changes, so the next press undoes this one.
                isShowMore = !isShowMore
            }
        }

        // Title rows have a null t and are ignored; every other row is handled according to its
        // section type.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            if (orderFilterBeans[position].t == null) return@setOnItemClickListener

            when ((orderFilterBeans[position].t as OrderFilterBean.FilterBean).type) {
                "order_status" -> {//订单状态
                    (orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected

                    // Order status is multi-select: the flag and the code set are flipped together
                    // so they stay in step.
                    val code = (orderFilterBeans[position].t as OrderFilterBean.FilterBean).code
                    if (orderStatus.contains(code)) orderStatus.remove(code)
                    else orderStatus.add(code)

                }
                "group" -> {//组别
                    // Any group click drops the store and staff selections and their rows, because
                    // both depend on the chosen group.
                    storeNums.removeAll(storeNums)
                    staffNums.removeAll(staffNums)
                    try {
                        //清楚所有员工
                        orderFilterBeans.removeAll(storeData)
                        orderFilterBeans.removeAll(staffDatas)
                        storeData.clear()
                        staffDatas.clear()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (position != lastGroup) {
                        // The stored index is only trusted if that row is still a group item,
                        // since rows may have been inserted or removed since it was recorded.
                        if (lastGroup != -1 && orderFilterBeans[lastGroup].t != null)
                            if ((orderFilterBeans[lastGroup].t as OrderFilterBean.FilterBean).type == "group")
                                (orderFilterBeans[lastGroup].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[lastGroup].t as OrderFilterBean.FilterBean).isSelected

                        (orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected
                        // Group is single-select: the previous group is turned off and this one
                        // on, and its stores are requested. orderStoreSuccess then rebuilds the
                        // store section.
                        groupNum = (orderFilterBeans[position].t as OrderFilterBean.FilterBean).code
                        //获取门店
                        p.stores((orderFilterBeans[position].t as OrderFilterBean.FilterBean).code)
                        lastGroup = position
                    } else {
                        (orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected
                        // Clicking the selected group again turns it off and leaves no group
                        // chosen.
                        storeData.clear()
                        adapter?.notifyDataSetChanged()
                        groupNum = ""
                        lastGroup = -1
                    }

                }
                "store" -> {//门店
                    // A store change makes the staff list stale, so staff selections and rows are
                    // dropped. Staff is then requested for the full set of selected stores.
                    staffNums.removeAll(staffNums)
                    //清楚所有员工
                    orderFilterBeans.removeAll(staffDatas)
                    staffDatas.clear()

                    (orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected
                    if ((orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected)
                        storeNums.add((orderFilterBeans[position].t as OrderFilterBean.FilterBean).code)
                    else storeNums.remove((orderFilterBeans[position].t as OrderFilterBean.FilterBean).code)
                    p.staffs(storeNums.toTypedArray())
                }
                "staff" -> {//员工
                    (orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected

                    // Staff is multi-select and has no dependent section.
                    if ((orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected)
                        staffNums.add((orderFilterBeans[position].t as OrderFilterBean.FilterBean).code) else
                        staffNums.remove((orderFilterBeans[position].t as OrderFilterBean.FilterBean).code)
                }
                "pay_type" -> {//支付方式
                    // Payment type is single-select. The toggle after this branch turns the
                    // clicked item on, or turns it off when it was already the chosen one.
                    if (position != lastPayType) {
                        if (lastPayType != -1 && orderFilterBeans[lastPayType].t != null)
                            if ((orderFilterBeans[lastPayType].t as OrderFilterBean.FilterBean).type == "pay_type")
                                (orderFilterBeans[lastPayType].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[lastPayType].t as OrderFilterBean.FilterBean).isSelected

                        payTypeId = (orderFilterBeans[position].t as OrderFilterBean.FilterBean).code
                        lastPayType = position
                    } else {
                        payTypeId = ""
                        lastPayType = -1
                    }
                    (orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected
                }
                "pay_resources" -> {//收款来源
                    // Payment source follows the same single-select pattern as payment type,
                    // tracked by lastPayResource.
                    if (position != lastPayResource) {
                        if (lastPayResource != -1 && orderFilterBeans[lastPayResource].t != null)
                            if ((orderFilterBeans[lastPayResource].t as OrderFilterBean.FilterBean).type == "pay_resources")
                                (orderFilterBeans[lastPayResource].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[lastPayResource].t as OrderFilterBean.FilterBean).isSelected

                        payResourceId = (orderFilterBeans[position].t as OrderFilterBean.FilterBean).code
                        lastPayResource = position
                    } else {
                        payResourceId = ""
                        lastPayResource = -1
                    }

                    (orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected = !(orderFilterBeans[position].t as OrderFilterBean.FilterBean).isSelected
                }
            }
            // The whole list is redrawn, since one click can change several rows.
            listAdapter.notifyDataSetChanged()
        }
        initClicks()
    }

    private fun initIntent() {
        var data: HashMap<String, String> = HashMap()
        // The caller must supply "data", "orderStatus", "store_nums" and "staff_nums". A missing
        // extra is null, and the cast to a non-null type throws.
        data.putAll(intent.extras?.getSerializable("data") as HashMap<String, String>)

        // Only keys present in the map overwrite the empty defaults.
        if (data.containsKey("group_num")) groupNum = data["group_num"]!!
        if (data.containsKey("pay_resource")) payResourceId = data["pay_resource"]!!
        if (data.containsKey("pay_type")) payTypeId = data["pay_type"]!!

        orderStatus.addAll(intent?.extras?.getSerializable("orderStatus") as HashSet<String>)
        storeNums.addAll(intent?.extras?.getSerializable("store_nums") as HashSet<String>)
        staffNums.addAll(intent?.extras?.getSerializable("staff_nums") as HashSet<String>)
    }

    private fun initClicks() {
        //重置
        tv_aorf_btn_cancel.clicks()
                .subscribe {
                    // Reset clears every stored choice and single-select index, then clears each
                    // item's flag.
                    orderStatus.clear()
                    payResourceId = ""
                    payTypeId = ""
                    groupNum = ""
                    storeNums.clear()
                    staffNums.clear()
                    lastGroup = -1
                    lastPayType = -1
                    lastPayResource = -1
                    for (orderFilterBean: OrderFilterBean in orderFilterBeans) {
                        if(orderFilterBean.t != null) (orderFilterBean.t as OrderFilterBean.FilterBean).isSelected = false
                    }
                    // Staff rows are taken out of the grid; store rows stay, only deselected.
                    orderFilterBeans.removeAll(staffDatas)
                    listAdapter.notifyDataSetChanged()
                }
        //确定
        tv_aorf_btn_enter.clicks()
                .subscribe {
                    val data = HashMap<String, String>()
                    val intent = Intent()

                    // These ids come from the fields the click handler keeps in step.
                    data["group_num"] = groupNum
                    data["pay_type"] = payTypeId
                    data["pay_resource"] = payResourceId


                    // The store and staff sets are rebuilt from the isSelected flags of rows
                    // currently in the list, so only rows that are present count.
                    storeNums.clear()
                    staffNums.clear()
                    // Headers are skipped because their t is null.
                    orderFilterBeans.filter { it.isHeader.not() }.forEach {
                        if((it.t as OrderFilterBean.FilterBean).isSelected) {
                            when((it.t as OrderFilterBean.FilterBean).type) {
                                "group" -> groupNum = (it.t as OrderFilterBean.FilterBean).code
                                "store" -> storeNums.add((it.t as OrderFilterBean.FilterBean).code)
                                "staff" -> staffNums.add((it.t as OrderFilterBean.FilterBean).code)
                            }
                        }
                    }
                    if(TextUtils.isEmpty(groupNum)) data["group_num"] = groupNum

                    // The keys match those read in initIntent, so the result can be passed back
                    // unchanged next time.
                    intent.putExtra("data", data)
                    intent.putExtra("orderStatus", orderStatus)
                    intent.putExtra("store_nums", storeNums)
                    intent.putExtra("staff_nums", staffNums)
                    setResult(RESULT_CODE, intent)
                    finish()
                }
    }

    // Section grid adapter: headers use the title layout and items use the chip layout.
    private inner class ListAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<OrderFilterBean>) : BaseSectionQuickAdapter<OrderFilterBean, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
        override fun convertHead(helper: BaseViewHolder, item: OrderFilterBean) {
            helper.setText(R.id.tv_iorft_title, item.header)
            // The expand arrow appears only on the store or group header, and only when that
            // section's recorded size is above nine.
            helper.getView<View>(R.id.iv_iorft_btn_show).visibility = if (item.header == "门店名称" && storeSize > 9 || item.header == "分组" && groupSize > 9) View.VISIBLE else View.GONE
            // Registers the arrow as a child view, so its clicks reach setOnItemChildClickListener
            // in initView.
            helper.addOnClickListener(R.id.iv_iorft_btn_show)
        }

        override fun convert(helper: BaseViewHolder, item: OrderFilterBean) {
            val filterBean = item.t as OrderFilterBean.FilterBean
            helper.setText(R.id.tv_iorf_filter, filterBean.name)
            // Selected items get the selected background with white text; the rest get the
            // unselected background with dark grey text.
            helper.setBackgroundRes(R.id.tv_iorf_filter, if (filterBean.isSelected) R.drawable.shape_choose_store_selected else R.drawable.shape_choose_store_unselected)
            helper.setTextColor(R.id.tv_iorf_filter, Color.parseColor(if (filterBean.isSelected) "#FFFFFF" else "#444444"))
        }
    }

    // Builds the base sections in list order: order status, then payment type and payment source
    // on tab 0 only.
    override fun orderFilterSuccess(jsonObject: JSONObject) {
        addFilterData(jsonObject,"订单状态", "order_status")
        if(tabPosition == 0) addFilterData(jsonObject,"支付方式", "pay_type")
        if(tabPosition == 0) addFilterData(jsonObject,"收款来源", "pay_resources")

        // The role value picks the next section. "5" adds groups inline, "3" requests stores for
        // the GROUP_NUM kept in SPUtils, and "1" requests staff for the saved STORE_NUM.
        when(Roles.getRole()) {
            "5" -> groupSize = addFilterData(jsonObject,"分组", "group")
            "3" -> p.stores(SPUtils.getInstance().getString("GROUP_NUM"))
            "1" -> p.orderStaff(SPUtils.getInstance().getString("STORE_NUM"))
        }

        listAdapter.notifyDataSetChanged()
    }

    //员工数据
    override fun orderStaffSuccess(jsonObject: JSONObject) {
        // Rows are appended at the end of the list. Nothing is added when the response has no
        // "staff" array.
        staffDatas.clear()
        jsonObject.getJSONArray("staff")?.let {
            staffDatas.add(OrderFilterBean(true, "员工名称"))

            for (item in it) {
                item as JSONObject

                val bean = OrderFilterBean.FilterBean(item.getString("code"), item.getString("name"), "staff")
                // Restores the selection from staff codes that were passed in or chosen earlier.
                bean.isSelected = (staffNums.contains(bean.code))
                staffDatas.add(OrderFilterBean(bean))
            }
        }
        orderFilterBeans.addAll(staffDatas)
        listAdapter.notifyDataSetChanged()
    }

    // Same as the other overload, but for a bare array; the header is added even when the array is
    // empty.
    override fun orderStaffSuccess(jsonArray: JSONArray) {
        staffDatas.clear()
        staffDatas.add(OrderFilterBean(true, "员工名称"))
        for (item in jsonArray) {
            item as JSONObject

            val bean = OrderFilterBean.FilterBean(item.getString("code"), item.getString("name"), "staff")
            bean.isSelected = (staffNums.contains(bean.code))
            staffDatas.add(OrderFilterBean(bean))
        }
        orderFilterBeans.addAll(staffDatas)
        listAdapter.notifyDataSetChanged()
    }

    //门店数据
    override fun orderStoreSuccess(jsonArray: JSONArray) {
        // Existing store rows are removed first, so a new group's stores replace the old ones
        // rather than adding to them.
        orderFilterBeans.removeAll(storeData)
        storeData.clear()
        storeData.add(OrderFilterBean(true, "门店名称"))
        for (item in jsonArray) {
            item as JSONObject

            // Store items read store_num and store_name instead of code and name.
            val bean = OrderFilterBean.FilterBean(item.getString("store_num"), item.getString("store_name"), "store")
            bean.isSelected = (storeNums.contains(bean.code))
            storeData.add(OrderFilterBean(bean))
        }
        // Requests staff for the stores still selected, so restored store choices also bring back
        // their staff section.
        p.staffs(storeNums.toTypedArray())
        orderFilterBeans.addAll(storeData)
        listAdapter.notifyDataSetChanged()
    }

    private var groupSize = 0
    private var storeSize = 0
    // Appends a titled section from the array named by payType. Returns the number of entries, or
    // 0 when the array is absent and nothing is added.
    private fun addFilterData(jsonObject: JSONObject, title: String, payType: String): Int {
        var size = 0
        jsonObject.getJSONArray(payType)?.let {
            orderFilterBeans.add(OrderFilterBean(true, title))
            for (item in it) {
                size++
                item as JSONObject
                // Groups past the ninth are held in groupMoreData until the arrow is pressed. For
                // example, 12 groups put 9 in the list and 3 aside, and the method returns 12,
                // which makes the arrow visible.
                if (size > 9 && payType == "group") {
                    val bean = OrderFilterBean.FilterBean(item.getString("code"), item.getString("name"), payType)
                    bean.isSelected = (groupNum == bean.code)
                    groupMoreData.add(OrderFilterBean(bean))

                } else {
                    val bean = OrderFilterBean.FilterBean(item.getString("code"), item.getString("name"), payType)
                    // Each type restores its flag from the matching restored choice.
                    when (bean.type) {
                        "order_status" -> bean.isSelected = (orderStatus.contains(bean.code))
                        "pay_type" -> bean.isSelected = (payTypeId == bean.code)
                        "group" -> bean.isSelected = (groupNum == bean.code)
                        "pay_resources" -> bean.isSelected = (payResourceId == bean.code)
                    }
                    orderFilterBeans.add(OrderFilterBean(bean))
                }
            }
            // Rescans the whole list for restored single-select rows, so later clicks know which
            // row to turn off. A selected group also requests its stores.
            orderFilterBeans.forEachIndexed{i, value ->
                if(!value.isHeader && (value.t as OrderFilterBean.FilterBean).type == "group" && (value.t as OrderFilterBean.FilterBean).isSelected) {
                    lastGroup = i
                    p.stores((value.t as OrderFilterBean.FilterBean).code)
                }

                if(!value.isHeader && (value.t as OrderFilterBean.FilterBean).type == "pay_type" && (value.t as OrderFilterBean.FilterBean).isSelected) {
                    lastPayType = i
                }

                if(!value.isHeader && (value.t as OrderFilterBean.FilterBean).type == "pay_resources" && (value.t as OrderFilterBean.FilterBean).isSelected) {
                    lastPayResource = i
                }
            }
        }
        // The count includes entries held back in groupMoreData.
        return size
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar back arrow finishes without setting a result.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
