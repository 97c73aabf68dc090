package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IOperateFeedbackActivityView

/**
 * The result screen of a payment or refund; after a payment it asks whether an electronic
 * invoice can be issued for it.
 */
class OperateFeedbackActivityPresenter(v: IOperateFeedbackActivityView, mContext: Context) :
    BasePresenter<IOperateFeedbackActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    /**
     * The merchant's invoice settings (is_payment, due_date, url). Asked without a loading dialog,
     * since the payment result is already on screen.
     */
    fun eInvoicInfo() {
        m.eInvoicInfo().subscribeWith(object : BaseObserver<Map<String, String>>() {
            override fun onNext(t: Map<String, String>) {
                v?.success(t)
            }
        })?.run { addDisposable(this) }
    }
}
