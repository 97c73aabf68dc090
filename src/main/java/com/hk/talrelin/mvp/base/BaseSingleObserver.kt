/*
 * A base RxJava Single observer that shows an optional blocking progress dialog for the life of a
 * subscription and turns failures into toasts. The dialog is built only when a context is given,
 * shown in onStart, and dismissed first thing in both onSuccess and onError. Subclasses handle the
 * value in success, while errors are handled here. A CodeThrowable with code "100000" forces the
 * app back to LoginActivity.
 */
package com.hk.talrelin.mvp.base

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONException
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.app.App
import com.hk.talrelin.http.CodeThrowable
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils

import io.reactivex.observers.DisposableSingleObserver

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException

import retrofit2.HttpException

/**
 * JvmOverloads lets Java callers pass no arguments, a context only, or both; with no context no
 * dialog is ever built.
 */
abstract class BaseSingleObserver<T> @JvmOverloads constructor(context: Context? = null, content: String? = null): DisposableSingleObserver<T>() {

    private var materialDialog: MaterialDialog? = null

    init {
        if (context != null) {
            materialDialog = MaterialDialog.Builder(context)
                    .content(content ?: "加载中...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build()
        }
    }

    override fun onStart() {
        super.onStart()
        materialDialog?.show()
    }

    override fun onSuccess(t: T) {
        // The dialog is dismissed before success, so it is already gone even if success throws.
        materialDialog?.dismiss()
        success(t)
    }

    override fun onError(e: Throwable) {
        materialDialog?.dismiss()
        if (BuildConfig.DEBUG)
            e.printStackTrace()
        when (e) {
            is CodeThrowable -> {
                // This is the forced-logout path: it clears the push tags (sequence 1000),
                // finishes every activity and opens LoginActivity. NEW_TASK is required because
                // startActivity is called on the application context rather than an Activity.
                if (e.code == "100000") {
                    JPushInterface.cleanTags(App.appContext, 1000)
                    App.finishAllActivity()
                    val intent = Intent(App.appContext, LoginActivity::class.java)
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
                    App.appContext!!.startActivity(intent)
                    ToastUtils.getInstance().showShortToast("有其他人正在登录此账号")
                    // Only these three keys are removed from the stored preferences.
                    SPUtils.getInstance().clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD")
                }else{
                    ToastUtils.getInstance().showShortToast("操作失败：操作异常\n详细信息：${e.message}")
                }
            }
            is ConnectException -> //网络错误或者数据错误
                ToastUtils.getInstance().showShortToast("网络连接失败：请检查您的网络后重试\n详细信息：${e.message}")
            is SocketException -> //网络错误或者数据错误
                ToastUtils.getInstance().showShortToast("网络连接失败：请检查您的网络后重试\n详细信息：${e.message}")
            is IOException -> //网络错误或者数据错误
                ToastUtils.getInstance().showShortToast("网络连接失败：请检查您的网络后重试\n详细信息：${e.message}")
            is HttpException -> when (e.code()) {
                404 -> ToastUtils.getInstance().showShortToast("网络连接失败：您所请求的资源无法找到\n详细信息：${e.message()}")
                500 -> ToastUtils.getInstance().showShortToast("网络连接失败：服务器异常，请稍后再试\n详细信息：${e.message()}")
                else -> ToastUtils.getInstance().showShortToast("网络连接失败\n详细信息：${e.message}")
            }
            is JSONException -> ToastUtils.getInstance().showShortToast("数据错误：服务器数据异常\n详细信息：${e.message}")
            else -> ToastUtils.getInstance().showShortToast("未知错误：未知原因错误\n详细信息：${e.message}")
        }
    }

    abstract fun success(t: T)
}
