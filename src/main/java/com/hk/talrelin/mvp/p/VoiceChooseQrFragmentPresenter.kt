/*
 * Fetches business codes for broadcasting and opens or closes broadcasting for them through
 * ModelLoader. The list request registers its Disposable in onSubscribe. Opening and closing
 * instead use subscribeWith with BaseObserver and register the returned observer. Both toggles
 * report through broadCastChooseSuccess, passing back the caller's all and position unchanged.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.BusinCode
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IVoiceChooseQrFragmentView
import io.reactivex.disposables.Disposable

/**
 * 播报码牌
 */
class VoiceChooseQrFragmentPresenter(v: IVoiceChooseQrFragmentView, mContext: Context) :
        BasePresenter<IVoiceChooseQrFragmentView, ModelLoader>(v, mContext) {

    init {
        m = ModelLoader()
    }

    fun broadCastPayment(map: Map<String, String>) {
        m.broadCastPayment(map).subscribe(object : ObserverPro<List<BusinCode>>(mContext) {
            override fun onSuccess(t: List<BusinCode>?) {
                // The list can be null and is forwarded as is.
                v?.broadCastPaymentSuccess(t)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    fun openBroadCast(map: HashMap<String, String>, all: Boolean, position: Int) {
        // subscribeWith returns the observer itself, which is accepted directly by addDisposable.
        addDisposable(m.openBroadCast(map).subscribeWith(object : BaseObserver<Any>(mContext) {
            override fun onNext(t: Any) {
                v?.broadCastChooseSuccess(all, position)
            }
        }))
    }

    fun closeBroadCast(map: HashMap<String, String>, all: Boolean, position: Int) {
        // Same flow as openBroadCast, so the view gets the same callback from both.
        addDisposable(m.closeBroadCast(map).subscribeWith(object : BaseObserver<Any>(mContext) {
            override fun onNext(t: Any) {
                v?.broadCastChooseSuccess(all, position)
            }
        }))
    }

}
