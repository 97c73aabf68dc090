/*
 * Runs the openSunfood request inside the base presenter's launch block and calls the callback
 * after result() returns, so the callback is skipped if that call throws.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.data

class OpenSunfoodPresenter(view: IBaseView?, mContext: Context?): BasePresenterKt<IBaseView>(view, mContext){


    fun openSunfood( callback: () -> Unit){
        launch(block = {
            data().openSunfood().result()
            callback()
        })
    }

}
