/*
 * Success and failure callbacks for the merchant finance report.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.mvp.base.IBaseView

/** Merchant finance report. */
interface IFinanceFragmentView : IBaseView {
    fun reportMerchantFinanceSuccess(data: ReportMerchantFinanceBean?)
    /**
     * Both code and message are nullable.
     */
    fun reportMerchantFinanceFailed(code: String?, msg: String?)
}
