/*
 * Callbacks for wallet detail, records, a load error and the D0 enrolment result.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.FinanceDetailBean
import com.hk.talrelin.bean.FinanceRecordsBean
import com.hk.talrelin.mvp.base.IBaseView

/** Finance wallet. */
interface IFinanceWalletView : IBaseView {
    fun showDetail(detail: FinanceDetailBean)
    fun showRecords(records: FinanceRecordsBean)
    fun loadDataError()
    /**
     * A plain true or false outcome.
     */
    fun enrollD0Result(status: Boolean)
}
