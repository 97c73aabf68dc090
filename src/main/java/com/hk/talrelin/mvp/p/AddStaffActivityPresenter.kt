/*
 * Sends requests to create or edit a staff member through a ModelLoader and tells the view when
 * either one succeeds. Each subscription is registered with addDisposable in onSubscribe, after
 * the ObserverPro handling runs.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IAddStaffActivityView
import io.reactivex.disposables.Disposable

class AddStaffActivityPresenter: BasePresenter<IAddStaffActivityView,ModelLoader>{
    constructor(view:IAddStaffActivityView?,mContext:Context?):super(view,mContext){
        // The model is created here because addStaff and editStaff both dereference m with !!.
        m = ModelLoader()
    }
    fun addStaff(map:Map<String,Any?>){
        m!!.addStaff(map).subscribe(object : ObserverPro<Any>(mContext){
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
            override fun onSuccess(t:Any?) {
                v!!.addStaffSuccess()
            }
        })
    }

    fun editStaff(map:Map<String,Any?>){
        m!!.editStaff(map).subscribe(object : ObserverPro<Any>(mContext){
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
            override fun onSuccess(t:Any?) {
                // Editing calls the same view callback as adding, so the view gets addStaffSuccess
                // in both cases.
                v!!.addStaffSuccess()
            }
        })
    }
}
