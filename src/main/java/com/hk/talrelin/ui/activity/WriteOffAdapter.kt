/*
 * Binds each write-off record to one row of the given layout by filling the title, consumed time,
 * store name and staff name text views; both holder and item are assumed non-null.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.CouponWriteOffListBean

class WriteOffAdapter(layout: Int) : BaseQuickAdapter<CouponWriteOffListBean.Data, BaseViewHolder>(layout) {
    override fun convert(helper: BaseViewHolder?, item: CouponWriteOffListBean.Data?) {
        helper!!.setText(R.id.tv_iwol_name, item!!.couponTitle)
            .setText(R.id.tv_iwol_time, item.consumedAt)
            .setText(R.id.tv_iwol_store, item.storeName)
            .setText(R.id.tv_iwol_staff, item.staffName)
    }
}
