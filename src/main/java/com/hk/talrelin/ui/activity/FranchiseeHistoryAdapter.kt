/*
 * Binds each franchisee write-off history record to one list row, copying the coupon name,
 * write-off time, coupon type and staff name into the row's four text views as given.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.bean.FranchiseeHistoryListBean
import com.hk.talrelin.R

class FranchiseeHistoryAdapter(layoutResId: Int) : BaseQuickAdapter<FranchiseeHistoryListBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: FranchiseeHistoryListBean) {
        helper.setText(R.id.name, item.coupon_name)
        helper.setText(R.id.time, item.write_off_at)
        helper.setText(R.id.type, item.coupon_type)
        helper.setText(R.id.staff, item.staff_name)
    }
}
