/*
 * Binds each row of the coupon list, writing the coupon's name, used count and discount amount
 * into the row's three text views.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.bean.FranchiseeBusinessCouponBean
import com.hk.talrelin_union.R

class SmartBusinessDetailAdapter(layoutResId: Int) : BaseQuickAdapter<FranchiseeBusinessCouponBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: FranchiseeBusinessCouponBean) {
        helper.setText(R.id.name, item.couponName)
        helper.setText(com.hk.talrelin.R.id.num, item.couponUsedCount)
        helper.setText(R.id.amount, item.discountAmount)
    }
}
