/*
 * Callbacks that push finance strings, a D0 on/off flag and today's amount to the screen.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Mine tab. */
interface IMineFragmentView : IBaseView {
    fun showFinanceData(overage: String, income: String)
    fun showD0Status(status: Boolean)
    fun showTodayMoney(money: String)
}
