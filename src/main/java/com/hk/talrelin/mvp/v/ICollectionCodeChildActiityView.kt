/*
 * Success and failure callbacks for one payment code's payments.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Payments of one payment code. */
interface ICollectionCodeChildActiityView : IBaseView {
    /**
     * Raw JSON, possibly null.
     */
    fun businCodePaymentSuccess(jsonObject: JSONObject?)
    fun businCodePaymentFailed(code: String, message: String)
}
