/*
 * One request writes off a coupon by its code and user type, and only success is reported to the
 * view; failures are left to ObserverPro's onFailed.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IWriteOffDetailActivityView

import io.reactivex.disposables.Disposable

/**
 * Writes off a coupon straight from its detail (the coupon types that need no amount).
 */
class WriteOffDetailActivityPresenter(v: IWriteOffDetailActivityView, mContext: Context) :
    BasePresenter<IWriteOffDetailActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    /**
     * Both arguments are nullable and go to the model unchanged; the reply body is ignored, and
     * only its arrival counts.
     */
    fun couponWriteOff(couponCode: String?, userType: String?) {
        m.couponWriteOff(couponCode, userType).subscribe(object : ObserverPro<Any>(mContext) {
            override fun onSuccess(t: Any?) {
                v?.couponWriteOffSuccess()
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }
}
