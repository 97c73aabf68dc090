/*
 * Fetches a recharge order's details by order number for the detail view and asks the server to
 * print that order. The query result, which may be null, goes straight to orderMemberQuerySuccess.
 * The print call reports success only with a short toast and leaves the view untouched.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.TransactionDetailBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IRechargeOrderDetailActivityView
import com.hk.talrelin.util.ToastUtils
import io.reactivex.disposables.Disposable

class RechargeOrderDetailActivityPresenter(view: IRechargeOrderDetailActivityView?, mContext: Context?)
    : BasePresenter<IRechargeOrderDetailActivityView, ModelLoader> (view, mContext){

    init {
        m = ModelLoader()
    }

    fun orderMemberQuery(orderNo: String){
        m.orderMemberQuery(orderNo).subscribe(object : ObserverPro<TransactionDetailBean>(mContext){
            override fun onSuccess(t: TransactionDetailBean?) {
                v.orderMemberQuerySuccess(t)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    fun orderMemberPrint(orderNo: String){
        m.orderMemberPrint(orderNo).subscribe(object: ObserverPro<Any>(mContext){
            // The response body is ignored and only the toast is shown.
            override fun onSuccess(t: Any?) {
                ToastUtils.getInstance().showShortToast("打印成功")
            }
        })
    }
}
