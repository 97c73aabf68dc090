/*
 * View callback for the version check.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** About-us screen. */
interface IAboutUsActivityView : IBaseView {
    /**
     * Raw, nullable JSON; check it before reading.
     */
    fun versionCheckSuccess(jsonObject: JSONObject?)
}
