/*
 * Callbacks for the coupon list, its failure, and a coupon's spread result.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.AddMemberBean
import com.hk.talrelin.bean.CouponListBean
import com.hk.talrelin.mvp.base.IBaseView

/** Coupon list. */
interface ICouponActivityView : IBaseView {
    fun couponListSuccess(datas: CouponListBean)
    /**
     * Takes no code or message.
     */
    fun couponListFailed()
    fun couponSpreadSuccess(data: AddMemberBean)
}
