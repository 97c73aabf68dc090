/*
 * Requests store operating statistics from ModelLoader and forwards the bean, which may be null,
 * to the view. When isShowDialg is false, ObserverPro's own onSubscribe and onFailed handling is
 * skipped. The Disposable is still added to the presenter, and the view still receives
 * reportStoreOperateFailed with the code and message.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.ReportMerchantOperateBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IStoreOperateFragmentView

import io.reactivex.disposables.Disposable

import java.util.HashMap

class StoreOperateFragmentPresenter constructor(v: IStoreOperateFragmentView, mContext: Context) :
    BasePresenter<IStoreOperateFragmentView,ModelLoader>(v,mContext){
    init {
        m = ModelLoader()
    }

    /**
     * 店铺运营统计
     */
    fun reportStoreOperate(map: HashMap<String, String>,isShowDialg:Boolean) {
        m.reportStoreOperate(map).subscribe(object :
            ObserverPro<ReportMerchantOperateBean>(mContext){
            override fun onSuccess(t: ReportMerchantOperateBean?) {
                // t may be null and is forwarded unchanged.
                v.reportStoreOperateSuccess(t)
            }
            override fun onFailed(code: String, msg: String) {
                if (isShowDialg) {
                    super.onFailed(code, msg)
                }
                v.reportStoreOperateFailed(code,msg)
            }

            override fun onSubscribe(d: Disposable) {
                if (isShowDialg) {
                    super.onSubscribe(d)
                }
                addDisposable(d)
            }
        })
    }
}
