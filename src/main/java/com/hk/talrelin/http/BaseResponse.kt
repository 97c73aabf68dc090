/*
 * Unwraps a BaseResponse: code "000000" returns data, and every other code throws CodeThrowable.
 * Code "100000" first clears push tags, closes all activities, opens login, shows a toast and
 * removes the remembered credentials.
 */
package com.hk.talrelin.http

import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.hk.talrelin.app.App
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils

/**
 * @description: 统一处理异常
 */

fun <T> BaseResponse<T>.result(): T {
    when (code) {
        "000000" -> {
            return data
        }
        "100000" -> { //未登录
            JPushInterface.cleanTags(App.appContext, 1000)
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(LoginActivity::class.java)
            ToastUtils.getInstance().showShortToast("未登录或登录已过期")
            // These three keys are removed so the login screen starts without remembered
            // credentials.
            SPUtils.getInstance()
                    .clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD")
        }
        else -> {
        }
    }
    // The 100000 branch also falls through to here, so no code other than "000000" returns
    // normally.
    throw CodeThrowable(code, message)
}
