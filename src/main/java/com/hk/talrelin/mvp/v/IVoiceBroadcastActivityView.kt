/*
 * Callbacks for a nullable store-count JSONObject and a non-null BroadCancelBean.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.BroadCancelBean
import com.hk.talrelin.mvp.base.IBaseView

/** Voice broadcast settings. */
interface IVoiceBroadcastActivityView : IBaseView {
    fun broadCastStoreNumSuccess(jsonObject: JSONObject?)
    fun getBroadCancel(data: BroadCancelBean)
}
