/*
 * Coroutine presenter that reads the broadcast cancel setting for the view and writes a new status
 * value.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.data
import com.hk.talrelin.mvp.v.IVoiceBroadcastActivityView

class VoiceBroadcastActivityPresenterKt(v : IVoiceBroadcastActivityView, mContext: Context): BasePresenterKt<IVoiceBroadcastActivityView>(v, mContext){

    fun getBroadCancel(){
        launch(false, block = {
            result(data.getBroadCancel())?.let{
                // The view is called only when result unwraps a non-null value.
                v?.getBroadCancel(it)
            }
        })
    }

    fun setbroadCancel(status : Int){
        // The result is unwrapped but discarded, so the view gets no callback after the write.
        launch(block = {
            result(data.setBroadCancel(status))
        })
    }

}
