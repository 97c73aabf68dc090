/*
 * Wraps an RxJava DisposableObserver so subclasses only implement onNext, while the base class
 * shows an optional blocking progress dialog and turns every error into a toast. The dialog is
 * built only when a Context is passed. It is shown in onStart and dismissed in either onComplete
 * or onError. onError sorts failures by type: server code errors, connection failures, HTTP status
 * errors, JSON parse errors, then everything else. The code "100000" also forces a return to
 * LoginActivity.
 */
package com.hk.talrelin.mvp.base

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONException
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.app.App
import com.hk.talrelin.http.CodeThrowable
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils

import io.reactivex.observers.DisposableObserver

import java.net.ConnectException

import retrofit2.HttpException

/**
 * 订阅封装
 */
abstract class BaseObserver<T> @JvmOverloads constructor(context: Context? = null, content: String? = null) : DisposableObserver<T>() {
    /**
     * Stays null when no Context is given; every use goes through ?. so observers without a dialog
     * work the same way.
     */
    private var materialDialog: MaterialDialog? = null

    init {
        // An indeterminate spinner that cannot be cancelled, so the user cannot dismiss it before
        // the stream ends.
        if (context!=null) materialDialog = MaterialDialog.Builder(context)
                .content(content?:"加载中...")
                .progress(true, 0)
                .cancelable(false).build()
    }

    override fun onStart() {
        Log.e("couponWriteOffDetail", "couponWriteOffDetail2")
        materialDialog?.show()
        super.onStart()
    }

    override fun onComplete() {
        materialDialog?.dismiss()
    }

    override fun onError(e: Throwable) {
        // Dismissed first so the dialog never stays on screen after a failure, whichever branch
        // follows.
        materialDialog?.dismiss()

        if (BuildConfig.DEBUG) e.printStackTrace()

        if (e is CodeThrowable) {
            when {
                e.code == "100000" -> {//账号在其他地方登录，退回登录页
                    // Clears push tags, closes every open activity, opens the login screen and
                    // then removes the saved credentials.
                    JPushInterface.cleanTags(App.appContext, 1000)
                    App.finishAllActivity()
                    val intent = Intent(App.appContext, LoginActivity::class.java)
                    // NEW_TASK is required because startActivity is called on the application
                    // Context, not on an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    App.appContext!!.startActivity(intent)
                    ToastUtils.getInstance().showShortToast("有其他人正在登录此账号")
                    // Removes the remember-password flag and the stored user name and password so
                    // they are not reused.
                    SPUtils.getInstance().clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD")
                }

                else -> ToastUtils.getInstance().showShortToast(e.errorMessage + "(" + e.code + ")")
            }
        } else if (e is ConnectException) {//网络连接失败
            ToastUtils.getInstance().showShortToast("网络连接失败：请检查您的网络后重试\n详细信息：${e.message}")
        } else if (e is HttpException) {
            // The code is the HTTP status. 404 and 500 get fixed messages, and any other status
            // has its number appended; a 503, for example, ends with "(503)".
            when (e.code()) {
                //404
                404 -> ToastUtils.getInstance().showShortToast("网络连接失败：您所请求的资源无法找到\n详细信息：${e.message()}")
                //500
                500 -> ToastUtils.getInstance().showShortToast("网络连接失败：服务器异常，请稍后再试\n详细信息：${e.message()}")
                //其他
                else -> ToastUtils.getInstance().showShortToast("网络链接失败，请稍后再试\n详细信息:${e.message()}(${e.code()})")
            }
        } else if (e is JsonParseException
                || e is JsonSyntaxException
                || e is JsonIOException
                || e is JSONException) {
            // Gson and fastjson parse exceptions give the same message, because either converter
            // may produce the failure.
            ToastUtils.getInstance().showShortToast("数据错误：服务器数据异常\n详细信息：${e.message}")
        } else ToastUtils.getInstance().showShortToast("未知错误：未知原因错误\n详细信息：${e.message}")
    }
}
