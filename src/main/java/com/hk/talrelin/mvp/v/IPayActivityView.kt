/*
 * Pay callbacks in success and failure pairs for barcode payment, barcode order query and pay
 * token, plus member payment success. Each success takes a nullable JSONObject, and each failure
 * takes a code and message.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Pay screen. */
interface IPayActivityView : IBaseView {
    fun memberPaySuccess(jsonObject: JSONObject?)
    fun barcodePayFailed(code: String, msg: String)
    fun barcodeOrderQuerySuccess(jsonObject: JSONObject?)
    fun barcodeOrderQueryFailed(code: String, msg: String)
    fun getPayTokenSuccess(jsonObject: JSONObject?)
    fun getPayTokenFailed(code: String, msg: String)
    fun barcodePaySuccess(jsonObject: JSONObject?)
}
