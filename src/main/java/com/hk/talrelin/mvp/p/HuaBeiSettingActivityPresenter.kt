/*
 * Loads and changes HuaBei settings: each method makes one ModelLoader request, registers it with
 * addDisposable, and reports success through a matching view callback. The switch, info and rate
 * callbacks hand over the response object as received, while the commission-bearer callback
 * reports the value that was sent.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IHuaBeiSettingActivityView
import io.reactivex.disposables.Disposable

class HuaBeiSettingActivityPresenter(v: IHuaBeiSettingActivityView, mContext: Context) : BasePresenter<IHuaBeiSettingActivityView, ModelLoader>(v, mContext) {
    init {
        m = ModelLoader()
    }

    fun huaBeiSwitch(type: String) {
        m.huaBeiSwitch(type).subscribe(object : ObserverPro<JSONObject>(mContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            // t may be null here and is passed on unchecked, so the view must handle a null
            // response.
            override fun onSuccess(t: JSONObject?) {
                v?.huaBeiSwitchSuccess(t)
            }

        })
    }

    fun getHuaBeiSettingInfo() {
        m.huaBeiSettingInfo().subscribe(object : ObserverPro<JSONObject>(mContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(t: JSONObject?) {
                v?.huaBeiSettingInfoSuccess(t)
            }

        })
    }

    fun huaBeiRate() {
        // Unlike the other three methods, this observer is built without mContext.
        m.huaBeiRate().subscribe(object : ObserverPro<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(t: JSONObject?) {
                v?.huaBeiRateSuccess(t)
            }
        })
    }

    fun huaBeiSettingCommissionBearer(commissionBearer: String) {
        m.huaBeiSettingCommissionBearer(commissionBearer).subscribe(object : ObserverPro<JSONObject>(mContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(t: JSONObject?) {
                // Echoes the requested commissionBearer, not a value from the response, so the
                // view shows what was sent once the call succeeds.
                v?.huaBeiSettingCommissionBearerSuccess(commissionBearer)
            }

        })
    }
}
