/*
 * Requests a WaiMaiDataBean through ModelLoader and hands it to the view's getWaiMaiDateSuccess.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.WaiMaiDataBean
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IWaiMaiActivityView

import io.reactivex.disposables.Disposable

class WaiMaiActivityPresenter(v: IWaiMaiActivityView, mContext: Context) :
    BasePresenter<IWaiMaiActivityView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    /**
     * 获取外卖数据
     */
    fun getWaiMaiDate() {
        // The safe call runs addDisposable only when subscribeWith returns a non-null observer,
        // and that observer is what gets registered.
        m!!.getWaiMaiDate()
            .subscribeWith(object : BaseObserver<WaiMaiDataBean>(mContext) {
                override fun onNext(t: WaiMaiDataBean) {
                    v?.getWaiMaiDateSuccess(t)
                }
            })?.run { addDisposable(this as Disposable) }
    }
}
