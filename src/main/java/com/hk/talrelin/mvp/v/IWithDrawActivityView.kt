/*
 * Callbacks for a nullable WithDrawBean and for the Int result of the finance withdrawal.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.WithDrawBean
import com.hk.talrelin.mvp.base.IBaseView

/** Withdraw screen. */
interface IWithDrawActivityView : IBaseView {
    fun withDrawSuccess(data: WithDrawBean?)
    fun financeWithdrawSuccess(result: Int)
}
