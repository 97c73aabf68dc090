/*
 * Requests a page of recharge order records using the paging or query map plus several multi-value
 * filters. It reports the OrderRecordBean, or the failure code and message, to the view.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IRechargeOrderFragmentView
import io.reactivex.disposables.Disposable

class RechargeOrderFragmentPresenter(view: IRechargeOrderFragmentView?, mContext: Context?)
    : BasePresenter<IRechargeOrderFragmentView, ModelLoader>(view, mContext){
    init {
        m = ModelLoader()
    }

    fun orderMemberList(
        map: Map<String, String>,
        order_status: Set<String>,
        pay_type: Set<String>,
        pay_resource: Set<String>,
        storeNum: Set<String>,
        staffNum: Set<String>,
        isShowDialog: Boolean
    ){
        // Each filter set becomes an array in the set's iteration order, and an empty set becomes
        // an empty array. The map is passed through unchanged.
        m.orderMemberList(map,
            order_status.toTypedArray(),
            pay_type.toTypedArray(),
            pay_resource.toTypedArray(),
            storeNum.toTypedArray(),
            staffNum.toTypedArray()
        ).subscribe(object : ObserverPro<OrderRecordBean>(mContext){
            override fun onSuccess(t: OrderRecordBean?) {
                v.orderMemberListSuccess(t)
            }

            // With isShowDialog false the base handling is skipped, but the subscription is still
            // added for disposal and failures still reach the view.
            override fun onSubscribe(d: Disposable) {
                if (isShowDialog){
                    super.onSubscribe(d)
                }
                addDisposable(d)
            }

            override fun onFailed(code: String, msg: String) {
                if (isShowDialog){
                    super.onFailed(code, msg)
                }
                v.orderMemberListFailed(code, msg)
            }
        })
    }
}
