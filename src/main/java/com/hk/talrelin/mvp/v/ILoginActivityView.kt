/*
 * Login callbacks: a non-null LoginBean on login, the raw JSONObject on auth success or failure,
 * and a nullable IsvBean with a non-null nauthToken.
 */
package com.hk.talrelin.mvp.v

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.IsvBean
import com.hk.talrelin.bean.LoginBean
import com.hk.talrelin.mvp.base.IBaseView

/** Login screen. */
interface ILoginActivityView : IBaseView {
    fun loginSuccess(data: LoginBean)
    fun loginAuthSuccess(jsonObject: JSONObject)
    fun loginAuthFailed(jsonObject: JSONObject)
    fun isvRequestSuccess(data: IsvBean?, nauthToken: String)
}
