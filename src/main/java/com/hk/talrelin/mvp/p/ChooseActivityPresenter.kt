/*
 * Fetches the coupon week time choices through a ModelLoader and hands them to the view. The
 * subscription is registered with addDisposable.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.ChooseTimeBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IChooseActivityView
import io.reactivex.disposables.Disposable

class ChooseActivityPresenter:BasePresenter<IChooseActivityView,ModelLoader>{
    constructor(v:IChooseActivityView,mContext:Context):super(v,mContext){
        // m must be set here because couponWeekList dereferences it with !!.
        m = ModelLoader()
    }


    fun couponWeekList(){
        m!!.couponWeekList()
            .subscribe(object : ObserverPro<List<ChooseTimeBean>>(mContext){
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
                override fun onSuccess(t: List<ChooseTimeBean>?) {
                    // The view expects an ArrayList, so the received list is cast to one before it
                    // is passed on.
                    v!!.couponWeekListSuccess(t as ArrayList<ChooseTimeBean>)
                }

            })
    }
}
