/*
 * Callbacks for the two nullable amount strings, and for a non-null order number after the
 * write-off.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Franchisee coupon write-off amount entry. */
interface IWriteOffEditActivityView : IBaseView {
    fun showData(dealAmount: String?, discountAmount: String?)
    fun writeOffSuccess(orderNum: String)
}
