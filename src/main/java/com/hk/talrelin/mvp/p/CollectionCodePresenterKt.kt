/*
 * Asks for the sun code status in a coroutine and gives it to a callback.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.SunCodeStatusBean
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.data

class CollectionCodePresenterKt(view:IBaseView?,mContext:Context?):BasePresenterKt<IBaseView>(view,mContext) {

    fun sunCodeStatus(callback:(SunCodeStatusBean)->Unit){
        // Here launch gets false as its first argument, where the other Kt presenters keep its
        // default. The callback runs only for a non-null result.
        launch(false, block = {
            result(data().sunCodeStatus())?.let {
                callback(it)
            }
        })
    }
}
