/*
 * Callbacks for the non-null order query bean, a print success with no data, and kaipiao with a
 * mutable String map.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.TransactionDetailBean
import com.hk.talrelin.mvp.base.IBaseView

/** Transaction detail (card and cash). */
interface ITransactionDetailActivityView : IBaseView {
    fun orderquerySuccess(data: TransactionDetailBean)
    fun orderPrintSuccess()
    fun kaipiao(map: MutableMap<String, String>)
}
