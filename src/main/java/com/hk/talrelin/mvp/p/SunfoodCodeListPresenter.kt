/*
 * Loads a store's QR code list through BasePresenterKt's coroutine launch; the callback runs only
 * when result yields non-null data, and finally is handed on as onFinally.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.SunfoodQRBean
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.data

class SunfoodCodeListPresenter(v : IBaseView, mContext : Context) : BasePresenterKt<IBaseView>(v,mContext) {

    fun sunfoodQRList(storeNum : String, type : String, callback : (List<SunfoodQRBean>) -> Unit, `finally` : () -> Unit){
        launch(false, block  = {
            result(data.sunfoodQRList(storeNum, type))?.let(callback)
        }, onFinally = `finally`)
    }

}
