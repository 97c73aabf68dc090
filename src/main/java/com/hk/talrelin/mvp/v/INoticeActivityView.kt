/*
 * Notice list callbacks: a non-null JSONObject on success, and a code and message string on
 * failure.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Notice list. */
interface INoticeActivityView : IBaseView {
    fun noticeListSuccess(jsonObject: JSONObject)
    fun noticeListFailed(code: String, msg: String)
}
