/*
 * Callbacks for the current shift's record, its load failure and clocking off.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Current shift settlement. */
interface IHandoverSettlementActivityView : IBaseView {
    fun shiftRecordCurrentSuccess(jsonObject: JSONObject?)
    fun shiftRecordCurrentFailed(code: String, msg: String)
    /**
     * Gets the clock-off reply as nullable JSON.
     */
    fun offWorkSuccess(jsonObject: JSONObject?)
}
