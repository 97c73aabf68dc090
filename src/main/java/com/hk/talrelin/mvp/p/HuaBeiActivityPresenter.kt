/*
 * Starts the HuaBei application request and, on success, passes the response's sign_url string to
 * the view, registering the subscription with addDisposable.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IHuaBeiActivityView
import io.reactivex.disposables.Disposable

class HuaBeiActivityPresenter(v: IHuaBeiActivityView, mContext: Context) : BasePresenter<IHuaBeiActivityView, ModelLoader>(v, mContext) {
    init {
        m = ModelLoader()
    }

    fun huaBeiApply() {
        m.huaBeiApply().subscribe(object : ObserverPro<JSONObject>(mContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(t: JSONObject?) {
                // A null response skips the view; a response without sign_url passes null, since
                // fastjson getString returns null for a missing key.
                t?.let {
                    v?.huaBeiApplySuccess(it.getString("sign_url"))
                }
            }

        })
    }

}
