/*
 * Sends a question through ModelLoader, echoes it to the view when the request is subscribed, and
 * passes the reply map to the view.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IOnlineServiceView

class OnlineServicePresenter(view: IOnlineServiceView?, mContext: Context?) : BasePresenter<IOnlineServiceView, ModelLoader>(view, mContext){
    init {
        m = ModelLoader()
    }

    fun sendMessage(question: String){
        addDisposable(m.sendMessage(mapOf("question" to question))
                .doOnSubscribe { v?.sendMessage(question) }
                .subscribeWith(object : BaseObserver<Map<String, String>>(){
            override fun onNext(t: Map<String, String>) {
                // The response map goes to the view unchanged.
                v?.receiveMessage(t)
            }
        }))
    }
}
