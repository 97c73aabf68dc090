/*
 * One callback with no data for a successful write-off.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Coupon write-off detail. */
interface IWriteOffDetailActivityView : IBaseView {
    fun couponWriteOffSuccess()
}
