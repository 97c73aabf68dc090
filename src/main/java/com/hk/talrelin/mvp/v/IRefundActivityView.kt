/*
 * Refund callbacks: a nullable JSONObject on success, and a code and message string on failure.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Refund screen. */
interface IRefundActivityView : IBaseView {
    fun orderRefundSuccess(o: JSONObject?)
    fun orderRefundFaield(code: String, msg: String)
}
