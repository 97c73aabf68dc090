/*
 * Result callback for the Alipay OAuth URL request.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Alipay authorization screen. */
interface IAliAuthorizeActivityView : IBaseView {
    /**
     * Nullable raw JSON.
     */
    fun getAliOauthUrlSuccess(jsonObject: JSONObject?)
}
