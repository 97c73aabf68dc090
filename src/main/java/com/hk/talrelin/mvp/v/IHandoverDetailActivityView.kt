/*
 * Callbacks for a handover record's detail and for printing it.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Handover record detail. */
interface IHandoverDetailActivityView : IBaseView {
    /**
     * Nullable JSON.
     */
    fun shiftRecordDetailSuccess(jsonObject: JSONObject?)
    fun shiftRecordPrintSuccess()
}
