/*
 * Four success callbacks: three take a possibly null JSONObject, and the commission-bearer one
 * takes a non-null String.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Huabei settings. */
interface IHuaBeiSettingActivityView : IBaseView {
    fun huaBeiSwitchSuccess(data: JSONObject?)
    fun huaBeiSettingInfoSuccess(data: JSONObject?)
    fun huaBeiRateSuccess(data: JSONObject?)
    fun huaBeiSettingCommissionBearerSuccess(commissionBearer: String)
}
