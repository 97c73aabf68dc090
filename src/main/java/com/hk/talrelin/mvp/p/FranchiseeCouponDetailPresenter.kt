/*
 * Fetches one franchisee coupon by id and writes off a coupon by code. Each request runs
 * ObserverPro's subscribe handling and then registers its disposable with the presenter.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.FranchiseeCouponBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IFranchiseeCouponDetailView

import io.reactivex.disposables.Disposable

class FranchiseeCouponDetailPresenter(v: IFranchiseeCouponDetailView?, context: Context?) : BasePresenter<IFranchiseeCouponDetailView, ModelLoader>(v, context) {
    init {
        m = ModelLoader()
    }

    fun fetchCouponDetail(id: String) {
        m.franchiseeCouponDetail(id).subscribeWith(object : ObserverPro<FranchiseeCouponBean>() {
            override fun onSuccess(t: FranchiseeCouponBean?) {
                // A null body is ignored, so the view is not updated.
                t?.let { v.showCoupon(it) }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    fun writeOffCoupon(code: String) {
        m.writeOffFranchiseeCoupon(code).subscribeWith(object : ObserverPro<Map<String, String>>() {
            override fun onSuccess(t: Map<String, String>?) {
                // The response body is not read, so any successful response, even a null one,
                // reports write-off success.
                v.writeOffSuccess()
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }
}
