/*
 * One callback giving the screen a nullable TransactionDetailBean from the member order query.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.TransactionDetailBean
import com.hk.talrelin.mvp.base.IBaseView

/** Member recharge order detail. */
interface IRechargeOrderDetailActivityView : IBaseView {
    fun orderMemberQuerySuccess(data: TransactionDetailBean?)
}
