package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.StaffListBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IStaffManagementActivityView

import io.reactivex.disposables.Disposable

class StaffManagementActivityPresenter constructor(iStaffManagementActivityView: IStaffManagementActivityView, mContext: Context) :
    BasePresenter<IStaffManagementActivityView, ModelLoader>(iStaffManagementActivityView, mContext) {
    val size = 20
    var page = 0
    var name = ""

    init {
        m = ModelLoader()
    }

    fun refresh(){
        // Reset to 0, not 1, because staffList pre-increments it.
        page = 0
        staffList(true)
    }

    /**
     * 员工列表
     */
    fun staffList(isShowDialog:Boolean) {
        // page is incremented before the request, so pages are 1-based: after refresh() the call
        // asks for page 1 with 20 rows, and the next call asks for page 2. The counter is stepped
        // back if the request fails.
        m!!.staffList(name,++page,size)
            .subscribe(object : ObserverPro<StaffListBean>(mContext) {
                override fun onSuccess(t: StaffListBean?) {
                    t?.let {
                        v?.staffListSuccess(it)
                    }
                }

                // The base handler runs only when isShowDialog is true. The disposable is always
                // passed to addDisposable.
                override fun onSubscribe(d: Disposable) {
                    if (isShowDialog) {
                        super.onSubscribe(d)
                    }
                    addDisposable(d)
                }
                // The view is told of every failure, even when the base handling is skipped.
                override fun onFailed(code: String, msg: String) {
                    page--
                    if (isShowDialog) {
                        super.onFailed(code, msg)
                    }
                    v?.staffListFailed(code,msg)
                }
            })
    }
}
