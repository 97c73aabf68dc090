/*
 * Requests broadcast store numbers of a given type from ModelLoader and forwards the returned JSON
 * object to the view.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IVoiceBroadcastActivityView
import io.reactivex.disposables.Disposable

/**
 * 请求获取码牌
 */
class VoiceBroadcastActivityPresenter(v: IVoiceBroadcastActivityView, mContext: Context) :
        BasePresenter<IVoiceBroadcastActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    fun broadCastStoreNum(type: String) {
        // This ObserverPro is built without a context, unlike the other presenters here.
        m.broadCastStoreNum(type).subscribe(object : ObserverPro<JSONObject>() {
            override fun onSuccess(json: JSONObject?) {
                // json is passed on as is and may be null.
                v.broadCastStoreNumSuccess(json)
            }

            override fun onSubscribe(d: Disposable) {
                // super.onSubscribe keeps ObserverPro's own handling, and addDisposable then hands
                // the subscription to the presenter base class.
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }
}
