/*
 * The detail callback takes a nullable bean, and the integral and balance modify callbacks carry
 * no data.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.MemberCardDetailBean
import com.hk.talrelin.mvp.base.IBaseView

/** Member card detail. */
interface IMemberDetailActivityView : IBaseView {
    fun memberCardDetailsSuccess(data: MemberCardDetailBean?)
    fun memberIntegralModifySuccess()
    fun memberBalanceModifySuccess()
}
