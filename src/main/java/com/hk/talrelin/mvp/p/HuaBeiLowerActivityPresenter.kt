/*
 * Sends a new HuaBei limit amount and tells the view when the request succeeds.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IHuaBeiLowerActivityView
import io.reactivex.disposables.Disposable

class HuaBeiLowerActivityPresenter(v: IHuaBeiLowerActivityView, mContext: Context) : BasePresenter<IHuaBeiLowerActivityView, ModelLoader>(v, mContext) {
    init {
        m = ModelLoader()
    }

    fun huaBeiSettingLimitMoney(limitMoney: String) {
        // limitMoney goes to the model as the raw string; no parsing or range check happens here.
        m.huaBeiSettingLimitMoney(limitMoney).subscribe(object : ObserverPro<JSONObject>(mContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(t: JSONObject?) {
                // The response body is ignored, so success carries no data, even when t is null.
                v?.huaBeiSettingLimitMoneySuccess()
            }

        })
    }

}
