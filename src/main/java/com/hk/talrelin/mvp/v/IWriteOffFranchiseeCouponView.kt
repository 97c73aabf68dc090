/*
 * History callbacks: a non-null FranchiseeHistoryBean on success, and a code and message on
 * failure.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.FranchiseeHistoryBean
import com.hk.talrelin.mvp.base.IBaseView

/** Franchisee coupon write-off history. */
interface IWriteOffFranchiseeCouponView : IBaseView {
    fun showHistory(data: FranchiseeHistoryBean)
    fun showHistoryFailed(code: String, msg: String)
}
