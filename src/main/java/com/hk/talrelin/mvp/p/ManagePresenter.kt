/*
 * Each method subscribes to a ModelLoader request for an IManageView and registers the
 * subscription through addDisposable. Results go either to the view or to a caller-supplied
 * callback. sunfoodStatus also caches the business licence number in busLicenceNo.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.mvp.base.BaseObserver
import com.hk.talrelin.mvp.base.BasePresenter
import com.hk.talrelin.mvp.base.ModelLoader
import com.hk.talrelin.mvp.v.IManageView

class ManagePresenter(v: IManageView, context: Context) : BasePresenter<IManageView, ModelLoader>(v, context) {
    /**
     * Stays null until sunfoodStatus succeeds, and becomes null again if a response lacks
     * bus_licence_no.
     */
    var busLicenceNo: String? = null
    init {
        m = ModelLoader()
    }

    fun miniMall(){
        addDisposable(m.miniMall().subscribeWith(object : BaseObserver<Map<String, String>>() {
            override fun onNext(t: Map<String, String>) {
                v?.jumpToMall(t)
            }
        }))
    }
    fun puHuiJinRong(callback: (String) -> Unit){
        addDisposable(m.puHuiJinRong().subscribeWith(object : BaseObserver<Map<String, String>>() {
            override fun onNext(t: Map<String, String>) {
                // A missing url key yields an empty string rather than skipping the callback.
                callback(t["url"] ?: "")
            }
        }))
    }
    fun sunfoodStatus(callback: (String) -> Unit){
        addDisposable(m.sunfoodStatus().subscribeWith(object: BaseObserver<Map<String, String>>(){
            override fun onNext(t: Map<String, String>) {
                // Defaults to "2" when open_sunfood is absent. The callback runs before
                // busLicenceNo is updated, so it cannot read the new value.
                callback(t["open_sunfood"] ?: "2")
                busLicenceNo = t["bus_licence_no"]
            }
        }))
    }
}
