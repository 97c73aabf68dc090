/*
 * List callbacks: a nullable OrderRecordBean on success, and a code and message string on failure.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.mvp.base.IBaseView

/** Member recharge order list. */
interface IRechargeOrderFragmentView : IBaseView {
    fun orderMemberListSuccess(data: OrderRecordBean?)
    fun orderMemberListFailed(code: String, msg: String)
}
