/*
 * Loads coupon write-off details, the store names attached to a coupon, and paged write-off lists,
 * and hands each to the view. getStores needs a detail bean, normally one from
 * couponWriteOffDetail, and fills in its store names.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.CouponWriteOffDetailBean
import com.hk.talrelin.bean.CouponWriteOffListBean
import com.hk.talrelin.bean.GetStoresBean
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IWriteOffActivityView

class WriteOffActivityPresenter(v:IWriteOffActivityView,mContext:Context): BasePresenter<IWriteOffActivityView, ModelLoader>(v,mContext) {

    init {
        m= ModelLoader()
    }

    fun couponWriteOffDetail(trans_id: String) {
        m.couponWriteOffDetail(trans_id).subscribeWith(object : BaseObserver<CouponWriteOffDetailBean>(mContext) {
            override fun onNext(t: CouponWriteOffDetailBean) {
                v?.couponWriteOffDetailSuccess(t)
            }
        })?.run { addDisposable(this) }
    }

    fun getStores(data: CouponWriteOffDetailBean, map: Map<String, Any>) {
        m.getStores(map).subscribeWith(object : BaseObserver<List<GetStoresBean>>() {
            override fun onNext(t: List<GetStoresBean>) {
                // The coupon's store names are replaced in the same order as the returned stores,
                // with "未知" for any null name. If coupon is null, data goes to the view unchanged.
                data.coupon?.run {
                    storeName = t.map { it.storeName ?: "未知" }
                }
                v?.getStoresSuccess(data)
            }
        })?.run { addDisposable(this) }
    }

    fun couponWriteOffList(map: Map<String, String>) {
        m.couponWriteOffList(map).subscribeWith(object : BaseObserver<CouponWriteOffListBean>() {
            override fun onNext(t: CouponWriteOffListBean) {
                v?.couponWriteOffListSuccess(t)
            }

            // super runs the base error handling first, and then the view gets the separate
            // failure callback.
            override fun onError(e: Throwable) {
                super.onError(e)
                v?.couponWriteOffListFailed()
            }
        })?.run { addDisposable(this) }
    }
}
