/*
 * Sends two kinds of withdrawal request, each with an amount and a password, and passes each
 * result to its own view callback. withDraw's result may be null. financeWithdraw returns an Int
 * and registers its subscription with addDisposable.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.WithDrawBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IWithDrawActivityView

class WithDrawActivityPresenter(
    iWithDrawActivityView: IWithDrawActivityView, mContext:
    Context
) : BasePresenter<IWithDrawActivityView, ModelLoader>(iWithDrawActivityView, mContext) {

    init {
        m = ModelLoader()
    }

    fun withDraw(
        amount: String?,
        pwd: String?
    ) {
        // ObserverPro gets the context here and calls onSuccess with a nullable result, which goes
        // to the view unchanged.
        m.withDraw(amount, pwd).subscribe(object : ObserverPro<WithDrawBean>(mContext) {
            override fun onSuccess(t: WithDrawBean?) {
                v?.withDrawSuccess(t)
            }
        })
    }

    fun financeWithdraw(amount: String, pwd: String){
        addDisposable(m.financeWalletWithdraw(amount, pwd).subscribeWith(object : BaseObserver<Int>(){
            override fun onNext(t: Int) {
                v?.financeWithdrawSuccess(t)
            }

        }))
    }
}
