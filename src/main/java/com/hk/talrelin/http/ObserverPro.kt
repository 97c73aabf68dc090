/*
 * Observes BaseBean responses from RxJava streams. An optional blocking progress dialog shows on
 * subscribe and closes when a result or error arrives. Code "000000" passes the data to onSuccess.
 * Any other code, and any stream error, goes through onError, which maps it to a code and message
 * for onFailed.
 */
package com.hk.talrelin.http

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONException
import com.hk.talrelin.app.App
import com.hk.talrelin.ui.activity.LoginActivity
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

@Deprecated("修改返回数据处理流程 ues {@link com.hk.talrelin.mvp.base.BaseObserver} instead")
abstract class ObserverPro<T> : Observer<BaseBean<T>> {

    private var materialDialog: MaterialDialog? = null

    /**
     * With no context no dialog is built, so every dialog call below does nothing. JvmOverloads
     * gives Java callers zero-, one- and two-argument constructors.
     */
    @JvmOverloads
    constructor(context: Context? = null, content: String? = null) {
        if (null != context) {
            materialDialog = MaterialDialog.Builder(context)
                .content(content?: "加载中")
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build()
        }

    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
        materialDialog?.takeIf {
            !it.isShowing
        }?.show()
    }


    abstract fun onSuccess(t: T?)

    override fun onNext(tBaseBean: BaseBean<T>) {
        materialDialog?.takeIf {
            it.isShowing
        }?.dismiss();
        if (tBaseBean.code == "000000") {
            onSuccess(tBaseBean.data)
        } else {
            // Server failures take the same route as stream errors, so subclasses handle both in
            // onFailed.
            onError(CodeThrowable(tBaseBean.code, tBaseBean.message))
        }
    }

    override fun onError(e: Throwable) {
        materialDialog?.takeIf {
            it.isShowing
        }?.dismiss();
        if (e is CodeThrowable) {
            // Session code: clears push tags, closes all activities and forgets saved credentials.
            // It also opens login in a new task, which starting from the application context
            // requires. onFailed is not called.
            if (e.code == "100000") {
                JPushInterface.cleanTags(App.appContext, 1000)
                App.finishAllActivity()
                val intent2 = Intent(App.appContext, LoginActivity::class.java)
                intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                App.appContext!!.startActivity(intent2)
                ToastUtils.getInstance().showShortToast("有其他人正在登录此账号")
                SPUtils.getInstance().clear("IS_REMEMBER_PWD", "USER_NAME", "PASSWORD");
            } else {
                onFailed(e.code, e.errorMessage ?: "")
            }
        } else if (e is JSONException) {
            onFailed("-2", "数据解析异常")
        } else if (e is HttpException) {
            // HttpException covers any non-2xx HTTP response.
            onFailed("-1", "服务器连接超时，请稍后再试")
        } else {
            onFailed("-3", "未知错误${e.message}")
        }
    }

    /**
     * Default shows the message as a toast; override to handle failures differently.
     */
    open fun onFailed(code: String, msg: String) {
        ToastUtils.getInstance().showShortToast(msg)
    }
}
