/*
 * A nullable JSONObject for the refund record, and a print success with no data.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Refund record detail. */
interface ITransactionDetailRefundActivityView : IBaseView {
    fun orderRefundRecordSuccess(jsonObject: JSONObject?)
    fun orderPrintSuccess()
}
