/*
 * Backs a coupon write-off screen: it asks for computed amounts for a code and amount, and then
 * submits the write-off. The two calc methods differ only in which model call they make, and both
 * show the "deal_amount" and "discount_amount" entries of the response map. writeOffCoupon reports
 * "order_number" back to the view. Each observer registers its Disposable in onSubscribe, so the
 * request is tracked from the moment it starts. A null response map skips the view callback.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IWriteOffEditActivityView

import io.reactivex.disposables.Disposable

class WriteOffEditActivityPresenter(v: IWriteOffEditActivityView, mContext: Context) :
    BasePresenter<IWriteOffEditActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    fun calcFranchiseeMoney(code: String, amount: String) {
        m.franchiseeCalcMoney(code, amount)
            .subscribeWith(object : ObserverPro<Map<String, String>>() {
                override fun onSuccess(t: Map<String, String>?) {
                    t?.apply {
                        // A missing key passes null to showData, not an empty value.
                        v.showData(get("deal_amount"), get("discount_amount"))
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Adding the disposable here, not from subscribeWith's return value, tracks
                    // the request before any result arrives.
                    addDisposable(d)
                }
            })
    }

    fun calcMoney(code: String, amount: String) {
        m.calcMoney(code, amount)
            .subscribeWith(object : ObserverPro<Map<String, String>>() {
                override fun onSuccess(t: Map<String, String>?) {
                    t?.apply {
                        v.showData(get("deal_amount"), get("discount_amount"))
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The disposable is registered here for the same reason as in
                    // calcFranchiseeMoney.
                    addDisposable(d)
                }
            })
    }

    fun writeOffCoupon(code: String, amount: String, remark: String) {
        m.writeOffFranchiseeCoupon(code, amount, remark)
            .subscribeWith(object : ObserverPro<Map<String, String>>() {
                override fun onSuccess(t: Map<String, String>?) {
                    t?.apply {
                        // A missing order_number is sent as an empty string.
                        v.writeOffSuccess(get("order_number")?:"")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }
}
