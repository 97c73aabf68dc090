/*
 * Callbacks for the finance report and the order record list, each with nullable data, plus a list
 * failure with no data and dismissDialog.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.mvp.base.IBaseView

/** Staff finance report. */
interface IStaffFinanceFragmentView : IBaseView {
    fun dismissDialog()
    fun reportStaffFinanceSuccess(data: ReportMerchantFinanceBean?)
    fun orderRecordSuccess(data: OrderRecordBean?)
    fun orderRecordFailed()
}
