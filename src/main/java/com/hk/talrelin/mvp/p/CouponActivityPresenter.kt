/*
 * Loads the coupon list from a map of query strings and requests a coupon spread by card id, both
 * through a ModelLoader with BaseObserver. Each disposable from subscribeWith is registered with
 * addDisposable. The view is reached with ?., so calls are skipped while it is null.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.AddMemberBean
import com.hk.talrelin.bean.CouponListBean
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.ICouponActivityView

class CouponActivityPresenter: BasePresenter<ICouponActivityView,ModelLoader> {
    constructor(v:ICouponActivityView,mContext:Context):super(v,mContext){
        m = ModelLoader()
    }

    fun couponList(map:Map<String,String>){
        var disposable = m!!.couponList(map).subscribeWith(object : BaseObserver<CouponListBean>(mContext){
            override fun onNext(t: CouponListBean) {
                v?.couponListSuccess(t)
            }

            override fun onError(e: Throwable) {
                // super.onError runs first to keep BaseObserver's own error handling, and then the
                // view is told the list failed.
                super.onError(e)
                v?.couponListFailed()
            }
        })
        disposable?.let { addDisposable(it) }
    }

    fun couponSpread(cardId:String){
        // Errors here go only to BaseObserver, so the view gets no failure callback.
        var disposable = m!!.couponSpread(cardId).subscribeWith(object : BaseObserver<AddMemberBean>(mContext){
            override fun onNext(t: AddMemberBean) {
                v?.couponSpreadSuccess(t)
            }
        })
        disposable?.let { addDisposable(it) }
    }
}
