/*
 * Filter data callbacks. orderStaffSuccess is overloaded, so the presenter picks the JSONObject or
 * JSONArray form by the type it passes.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Order record filter. */
interface IOrderRecordFilterActivityView : IBaseView {
    fun orderFilterSuccess(jsonObject: JSONObject)
    fun orderStoreSuccess(jsonArray: JSONArray)
    fun orderStaffSuccess(jsonObject: JSONObject)
    fun orderStaffSuccess(jsonArray: JSONArray)
}
