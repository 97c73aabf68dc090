/*
 * Success and failure callbacks for the handover record list.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Handover record list. */
interface IHandoverRecordActivityView : IBaseView {
    /**
     * Raw, nullable JSON.
     */
    fun shiftRecordSuccess(jsonObject: JSONObject?)
    fun shiftRecordFailed(code: String, msg: String)
}
