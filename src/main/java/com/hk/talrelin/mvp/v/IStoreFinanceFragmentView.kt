/*
 * Report callbacks: a nullable ReportMerchantFinanceBean on success, and a code and message on
 * failure.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.mvp.base.IBaseView

/** Store finance report. */
interface IStoreFinanceFragmentView : IBaseView {
    fun reportStoreFinanceSuccess(data: ReportMerchantFinanceBean?)
    fun reportStoreFinanceFailed(code: String, msg: String)
}
