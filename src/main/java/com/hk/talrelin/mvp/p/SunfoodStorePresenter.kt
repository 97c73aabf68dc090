package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.StoreListBean
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.data

class SunfoodStorePresenter(v : IBaseView, mContext : Context) : BasePresenterKt<IBaseView>(v,mContext) {
    /**
     * page always holds the number of the last page loaded, since storeList advances it
     * only once a request succeeds.
     */
    var page = 0
    val size = 20

    fun onRefresh(callback : (data : StoreListBean) -> Unit, `finally` : () -> Unit){
        // Resetting to 0 makes the next request ask for page 1, then 2, 3 and so on, 20 items
        // each.
        page = 0
        storeList(callback, `finally`)
    }

    fun storeList(callback : (data : StoreListBean) -> Unit, `finally` : () -> Unit){
        launch(false, block  = {
            val next = page + 1
            result(data.storeList(next, size))?.let { page = next; callback(it) }
        }, onFinally = `finally`)
    }

}
