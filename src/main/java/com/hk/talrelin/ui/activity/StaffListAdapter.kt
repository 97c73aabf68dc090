/*
 * Binds one staff record per row: name, position name, staff number and account phone go into
 * labelled text views, the status frame is hidden, and the next button is registered so its taps
 * reach the adapter's child-click listener.
 */
package com.hk.talrelin.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.StaffListBean

class StaffListAdapter(layoutId: Int) : BaseQuickAdapter<StaffListBean.DataBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: StaffListBean.DataBean) {
        helper.setText(R.id.tv_ism_name, item.name)
        helper.setText(R.id.tv_ism_position, "职位：${item.position.name}")
        helper.setText(R.id.tv_ism_id, "员工编号：${item.staff_num}")
        helper.setText(R.id.tv_ism_phone, "账号：${item.account_mobile}")
        helper.addOnClickListener(R.id.tv_ism_btn_next)
        helper.getView<View>(R.id.fl_ism_status).visibility = View.GONE
    }

}
