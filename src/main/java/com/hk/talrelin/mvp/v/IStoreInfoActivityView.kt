/*
 * Store detail callbacks: a nullable JSONObject on success, and a code and message on failure.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Store detail. */
interface IStoreInfoActivityView : IBaseView {
    fun storeInfoSuccess(jsonObject: JSONObject?)
    fun storeInfoFailed(code: String, msg: String)
}
