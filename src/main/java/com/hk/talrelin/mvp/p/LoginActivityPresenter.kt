package com.hk.talrelin.mvp.p

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.IsvBean
import com.hk.talrelin.bean.LoginBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.ILoginActivityView

import io.reactivex.disposables.Disposable

/**
 * Login in three steps: the user centre checks the account (loginAuth), the brand settings of the
 * account's tenant are fetched (isvRequest), then the app logs in with the user centre's token
 * (login).
 */
class LoginActivityPresenter(v: ILoginActivityView, mContext: Context) :
    BasePresenter<ILoginActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    /**
     * Tab 0 signs in an administrator, tab 1 a staff member. The reply carries tenant_id and
     * nauth_token; when it also says verify_phone (true or 1), this device must first confirm the
     * account's phone, and the view is sent there instead.
     */
    fun loginAuth(userName: String, pwd: String, tabIndex: Int) {
        val request = if (tabIndex == 0) m.loginAuthMain(userName, pwd) else m.loginAuthAccess(userName, pwd)
        request.subscribe(object : ObserverPro<JSONObject>(mContext, "登录中") {
            override fun onSuccess(t: JSONObject?) {
                if (t == null) {
                    onFailed("-2", "登录失败")
                } else if (t.getBooleanValue("verify_phone")) {
                    v?.loginAuthFailed(t)
                } else {
                    v?.loginAuthSuccess(t)
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    /**
     * The brand settings of the tenant; the token is handed back with them for the login that
     * follows.
     */
    fun isvRequest(tenantId: String, nauthToken: String) {
        m.isvRequest(tenantId).subscribe(object : ObserverPro<IsvBean>(mContext) {
            override fun onSuccess(t: IsvBean?) {
                v?.isvRequestSuccess(t, nauthToken)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    fun login(map: MutableMap<String, Any>) {
        m.login(map).subscribe(object : ObserverPro<LoginBean>(mContext, "登录中") {
            override fun onSuccess(t: LoginBean?) {
                if (t == null) {
                    onFailed("-2", "登录失败")
                } else {
                    v?.loginSuccess(t)
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }
}
