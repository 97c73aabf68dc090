/*
 * Loads the store broadcast list by store name and switches broadcasting on or off. Each call
 * subscribes to a ModelLoader request, registers the subscription with addDisposable and forwards
 * the result to the activity view.
 */
package com.hk.talrelin.mvp.p

import android.content.Context

import com.hk.talrelin.bean.VoiceStoreBean
import com.hk.talrelin.http.BaseBean
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IVoiceChooseStoreActivityView

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

class VoiceChooseStoreActivityPresenter(v: IVoiceChooseStoreActivityView, mContext: Context) :
    BasePresenter<IVoiceChooseStoreActivityView, ModelLoader>(v, mContext) {
    /**
     * The methods below use m!!, which relies on this assignment running first.
     */
    init {
        m = ModelLoader()
    }

    /**
     * 广播店铺借口
     */
    fun broadCastStore(storeName: String) {
        // The second view argument tells whether a name was given: "" yields false and "Shop"
        // yields true. The list t may be null and is passed on as is.
        m!!.broadCastStore(storeName).subscribe(object : ObserverPro<ArrayList<VoiceStoreBean>>(mContext) {
            override fun onSuccess(t: ArrayList<VoiceStoreBean>?) {
                v?.broadCastStoreSuccess(t, storeName.isNotEmpty())
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDisposable(d)
            }
        })
    }

    /**
     * 打开播报设置
     */
    fun openBroadCast(map: HashMap<String, String>, all: Boolean, position: Int) {
        addDisposable(m!!.openBroadCast(map).subscribeWith(object : BaseObserver<BaseBean<Any>>(mContext) {
            override fun onNext(t: BaseBean<Any>) {
                v?.broadCastChooseSuccess(all, position)
            }
        }))
    }

    /**
     * 关闭播报设置
     */
    fun closeBroadCast(map: HashMap<String, String>, all: Boolean, position: Int) {
        // The all and position values are echoed back unchanged through the same callback that
        // openBroadCast uses.
        addDisposable(m!!.closeBroadCast(map).subscribeWith(object : BaseObserver<BaseBean<Any>>(mContext) {
            override fun onNext(t: BaseBean<Any>) {
                v?.broadCastChooseSuccess(all, position)
            }
        }))
    }
}
