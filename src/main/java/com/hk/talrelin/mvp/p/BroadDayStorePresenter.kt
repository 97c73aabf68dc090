/*
 * Loads the broadcast store list in a coroutine and passes it to the caller's callback.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.BroadCastStoreBean
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.data

class BroadDayStorePresenter(view:IBaseView?,mContext:Context?):BasePresenterKt<IBaseView>(view,mContext) {

    fun storeList(callback:(List<BroadCastStoreBean>)->Unit){
        launch(block = {
            result(data().broadCastStore(""))?.let {
                callback(it)
            }
        })
    }
}
