/*
 * Result callbacks for coupon colours, saving a coupon and loading its detail.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.CouponColorBean
import com.hk.talrelin.bean.CouponDetailBean
import com.hk.talrelin.mvp.base.IBaseView

/** Create/edit coupon screen. */
interface IBuildCouponActivityView : IBaseView {
    fun couponColorSuccess(datas: MutableList<CouponColorBean>, position: Int)
    fun couponAddSuccess()
    /**
     * Non-null, unlike most callbacks in these views.
     */
    fun couponDetailSuccess(data: CouponDetailBean)
}
