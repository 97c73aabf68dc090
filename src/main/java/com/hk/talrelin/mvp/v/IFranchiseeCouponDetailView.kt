/*
 * Callbacks for showing a franchisee coupon and for its successful write-off.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.FranchiseeCouponBean
import com.hk.talrelin.mvp.base.IBaseView

/** Franchisee coupon detail. */
interface IFranchiseeCouponDetailView : IBaseView {
    fun showCoupon(bean: FranchiseeCouponBean)
    fun writeOffSuccess()
}
