/*
 * The detail and store loads both arrive as CouponWriteOffDetailBean and the list as
 * CouponWriteOffListBean, with a list failure that carries no data.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.CouponWriteOffDetailBean
import com.hk.talrelin.bean.CouponWriteOffListBean
import com.hk.talrelin.mvp.base.IBaseView

/** Coupon write-off. */
interface IWriteOffActivityView : IBaseView {
    fun couponWriteOffDetailSuccess(data: CouponWriteOffDetailBean)
    fun getStoresSuccess(data: CouponWriteOffDetailBean)
    fun couponWriteOffListSuccess(data: CouponWriteOffListBean)
    fun couponWriteOffListFailed()
}
