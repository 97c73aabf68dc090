/*
 * Runs presenter work as coroutines on the main thread and ties that work to a view that can be
 * detached. launch wraps a suspending block in an optional blocking progress dialog. Any exception
 * it throws is turned into a CodeThrowable with code "-1", or passed through if it already is one,
 * and handed to the error callback. onFinally then runs and the dialog is hidden. attachView asks
 * the view to initialise itself, and detachView drops the view and cancels the shared scope, which
 * stops every coroutine started through launch.
 */
package com.hk.talrelin.mvp.base

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonSyntaxException
import com.hk.talrelin.BuildConfig
import com.hk.talrelin.http.CodeThrowable
import com.hk.talrelin.util.ToastUtils

import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import kotlin.io.NoSuchFileException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONException

import retrofit2.HttpException

/**
 * v is nullable so detachView can clear it, and code running after a detach must expect it to be
 * null.
 */
open class BasePresenterKt<V : IBaseView>(var v: V?, val mContext: Context?) {

    /**
     * Created on first use, by launch or by detachView; Job() plus Dispatchers.Main makes every
     * child run on the main thread and lets one cancel stop them all.
     */
    private val scope : CoroutineScope by lazy {
        CoroutineScope(Job() + Dispatchers.Main)
    }

    /**
     * Null when mContext is null, so every show and dismiss below is skipped; it cannot be
     * cancelled by the user, so only the finally block hides it.
     */
    private val materialDialog : MaterialDialog? by lazy {
        mContext?.let {
            MaterialDialog.Builder(it)
                    .content("加载中")
                    .progress(true, 0)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .build()
        }
    }

    fun attachView(){
        v?.initView()
    }

    fun detachView(){
        v = null
        // Once the scope is cancelled, a coroutine later started on it is cancelled before its
        // body runs.
        scope.cancel()
    }

    /**
     * By default, error shows errorMessage as a short toast, while passing null ignores failures
     * completely.
     */
    fun launch(isShowDialog: Boolean = true,
               start: (() -> Unit)? = null,
               block: suspend () -> Unit,
               error: ((CodeThrowable) -> Unit)? = {ToastUtils.getInstance().showShortToast(it.errorMessage)},
               onFinally: (() -> Unit)? = null){
        scope.launch {
            // start runs outside the try, so an exception thrown here reaches neither error nor
            // onFinally.
            start?.invoke()
            if(isShowDialog)
                materialDialog?.show()
            try {
                block()
            }catch (e: Exception){
                if (BuildConfig.DEBUG)
                    e.printStackTrace()
                // Checks are tried in order and the first match picks the message; for example, an
                // HttpException with code 404 gets the not-found text, while a 503 falls to the
                // generic else branch.
                if (e is CodeThrowable) {
                    error?.invoke(e) //后台错误
                }else if (e is ConnectException){
                    error?.invoke(CodeThrowable("-1","网络连接失败：请检查您的网络后重试\n详细信息：${e.message}"))
                }else if (e is HttpException) {
                    when(e.code()){
                        404 -> {
                            error?.invoke(CodeThrowable("-1","网络连接失败：您所请求的资源无法找到\n详细信息：${e.message}"))
                        }
                        500 -> {
                            error?.invoke(CodeThrowable("-1","网络连接失败：服务器异常，请稍后再试\n详细信息：${e.message}"))
                        }
                        else -> {
                            error?.invoke(CodeThrowable("-1","网络连接失败：网络异常，请稍后再试\n详细信息：${e.message}"))
                        }
                    }
                }else if (e is UnknownHostException){
                    error?.invoke(CodeThrowable("-1","网络连接失败：网络异常，请稍后再试\n详细信息：${e.message}"))
                } else if (e is JSONException){
                    error?.invoke(CodeThrowable("-1","数据错误：服务器数据异常\n详细信息：${e.message}"))
                } else if (e is JsonSyntaxException){
                    error?.invoke(CodeThrowable("-1","数据错误：服务器数据异常\n详细信息：${e.message}"))
                } else if (e is NoSuchFileException){
                    error?.invoke(CodeThrowable("-1","文件不存在"))
                }else if (e is CancellationException){
                    LogUtils.e(e)
                }else{
                    error?.invoke(CodeThrowable("-1","未知错误：未知原因错误\n详细信息：${e.message}"))
                }
            }finally {
                // onFinally runs before the dialog is dismissed.
                onFinally?.let { it() }
                if(isShowDialog) materialDialog?.dismiss()
            }
        }
    }

}
