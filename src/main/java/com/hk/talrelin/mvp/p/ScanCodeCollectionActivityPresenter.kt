/*
 * Presenter for the scan-code collection screen that makes two ModelLoader requests and turns
 * their results into view callbacks. Each request subscribes with an ObserverPro bound to the
 * context and hands its Disposable to addDisposable from BasePresenter. Only onSuccess is
 * overridden, so errors get ObserverPro's default handling.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.bean.HuaBeiInstallmentDetailsBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IScanCodeCollectionActivityView
import io.reactivex.disposables.Disposable

class ScanCodeCollectionActivityPresenter(v: IScanCodeCollectionActivityView?, mContext: Context?) :
        BasePresenter<IScanCodeCollectionActivityView, ModelLoader>(v, mContext) {
    init {
        // m must be set here, before any method runs, because both request methods call through
        // it.
        m = ModelLoader()
    }

    /**
     * 现金收款
     */
    fun cashPay(amount: String, remarks: String) {
        m.cashPay(amount, remarks).subscribe(object : ObserverPro<JSONObject>(mContext) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(t: JSONObject?) {
                // A null body or missing order_number throws NullPointerException inside onSuccess
                // instead of reaching the view.
                v?.cashPaySuccess(t?.getString("order_number") ?: throw NullPointerException())
            }
        })
    }

    /**
     * 花呗分期
     */
    fun huaBeiInstallMentDetails(amount:String) {
        m.huaBeiInstallMentDetails(amount).subscribe(object:ObserverPro<HuaBeiInstallmentDetailsBean>(mContext){
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }

            override fun onSuccess(t: HuaBeiInstallmentDetailsBean?) {
                // The requested amount goes back alongside the bean, which may be null here.
                v?.huaBeiInstallMentDetailsSuccess(t, amount)
            }

        })
    }
}
