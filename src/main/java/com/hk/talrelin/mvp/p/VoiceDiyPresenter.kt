/*
 * Reads and saves the custom broadcast text through ModelLoader. The read result goes to a
 * callback supplied by the caller rather than to the view, and a save only shows a toast.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.util.ToastUtils

import io.reactivex.disposables.Disposable

class VoiceDiyPresenter(v: IBaseView, mContext: Context) :
    BasePresenter<IBaseView, ModelLoader>(v, mContext) {
    init {
        m = ModelLoader()
    }

    /**
     * 获取播报的定义
     */
    fun broadDefinittion( callback:(String?)->Unit) {
        // Only the "broad_definition" entry of the response map is passed on. If that key is
        // missing, the callback receives null.
        addDisposable(m!!.broadDefinittion().subscribeWith(object : BaseObserver<Map<String, String>>() {
            override fun onNext(t: Map<String, String>) {
                callback(t["broad_definition"])
            }
        }) as Disposable)
    }

    /**
     * 修改播报
     */
    fun uploadBroadDefinittion(str: String) {
        // The toast appears only when onNext delivers a response.
        addDisposable(m!!.uploadBroadDefinittion(str).subscribeWith(object : BaseObserver<Any>() {
            override fun onNext(t: Any) {
                 ToastUtils.getInstance().showShortToast("操作成功")
            }
        }) as Disposable)
    }


}
