/*
 * Terminal list callbacks: a non-null JSONObject on success, and a code and message on failure.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Terminal list. */
interface ITerminalEquipmentActivityView : IBaseView {
    fun terminalAdminListSuccess(data: JSONObject)
    fun terminalAdminListFailed(code: String, msg: String)
}
