/*
 * Submits a business code binding (url, store number, remark) through a ModelLoader. Calls the
 * view's businCodeAddSuccess when the request succeeds, and registers the subscription with
 * addDisposable.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IBindBusinCodeActivityView
import io.reactivex.disposables.Disposable

class BindBusinCodeActivityPresenter: BasePresenter<IBindBusinCodeActivityView,ModelLoader>{
    constructor(view:IBindBusinCodeActivityView?,mContext:Context?):super(view,mContext){
        m = ModelLoader()
    }

    fun businCodeAdd(url:String,storeNum:String,remark:String){
        // All three arguments pass through unchanged, and this method does not check them for
        // blank values.
        m!!.businCodeAdd(url,storeNum,remark)
            .subscribe(object : ObserverPro<Any>(mContext){
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
                override fun onSuccess(t: Any?) {
                    v!!.businCodeAddSuccess()
                }
            })
    }
}
