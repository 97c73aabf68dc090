/*
 * Pages through the store list for an activity, filtered by storeName, and keeps the current page
 * number between calls. refresh goes back to the first page, and storeList loads the next page and
 * reports success or failure to the view. The dialog flag controls ObserverPro's own handling,
 * while the Disposable is always registered with the presenter.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.StoreListBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IStoreManagementActivityView

import io.reactivex.disposables.Disposable

class StoreManagementActivityPresenter constructor(iStoreManagementActivityView: IStoreManagementActivityView, mContext: Context) :
    BasePresenter<IStoreManagementActivityView, ModelLoader>(iStoreManagementActivityView, mContext) {
    val size = 20
    /**
     * Holds the last page requested; 0 means no page has been asked for yet.
     */
    var page = 0
    var storeName = ""

    init {
        m = ModelLoader()
    }

    fun refresh(){
        page = 0
        storeList(true)
    }

    /**
     * 门店列表
     */
    fun storeList(isShowDialog:Boolean) {
        // page is incremented before the request, so pages are 1-based. After refresh() the call
        // asks for page 1 with 20 rows. The counter is stepped back when the request fails.
        m.storeList(storeName,++page,size)
            .subscribe(object : ObserverPro<StoreListBean>(mContext) {
                override fun onSuccess(t: StoreListBean?) {
                    v?.storeListSuccess(t)
                }

                override fun onSubscribe(d: Disposable) {
                    if (isShowDialog) {
                        super.onSubscribe(d)
                    }
                    addDisposable(d)
                }
                override fun onFailed(code: String, msg: String) {
                    // Stepping back makes the next storeList ask for the same page again. For
                    // example, a failed refresh returns page from 1 to 0, so the retry requests
                    // page 1.
                    page--
                    if (isShowDialog) {
                        super.onFailed(code, msg)
                    }
                    v?.storeListFailed(code,msg)
                }
            })
    }
}
