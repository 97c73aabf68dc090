/*
 * Requests store finance statistics from ModelLoader and hands the result, which may be null, to
 * the view. The isShowDialog flag decides whether ObserverPro's own subscribe and failure handling
 * runs. The Disposable is registered with the presenter and the view is told of failures in both
 * cases.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.ReportMerchantFinanceBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IStoreFinanceFragmentView

import io.reactivex.disposables.Disposable

import java.util.HashMap

class StoreFinanceFragmentPresenter constructor(v: IStoreFinanceFragmentView, mContext: Context) :
    BasePresenter<IStoreFinanceFragmentView,ModelLoader>(v,mContext){
    init {
        m = ModelLoader()
    }

    /**
     * 店铺财务统计
     */
    fun reportStoreFinance(map: HashMap<String, String>,isShowDialog:Boolean) {
        m.reportStoreFinance(map).subscribe(object : ObserverPro<ReportMerchantFinanceBean>(mContext){
            override fun onSuccess(t: ReportMerchantFinanceBean?) {
                // t is passed on as is, so the view must accept a null bean.
                v.reportStoreFinanceSuccess(t)
            }

            override fun onSubscribe(d: Disposable) {
                if (isShowDialog) {
                    super.onSubscribe(d)
                }
                addDisposable(d)
            }

            override fun onFailed(code: String, msg: String) {
                if (isShowDialog) {
                    super.onFailed(code, msg)
                }
                v.reportStoreFinanceFailed(code,msg)
            }
        })
    }
}
