/*
 * One nullable JSONObject callback for password verification, then three callbacks with no data
 * for SMS sending, phone update and profile update.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.mvp.base.IBaseView

/** Change bound phone number. */
interface IUpdatePhoneAcitvityView : IBaseView {
    fun verifyPwdSuccess(jsonObject: JSONObject?)
    fun updatePhoneSendSmsSuccess()
    fun updatePhoneSuccess()
    fun profileUpdatePhoneSuccess()
}
