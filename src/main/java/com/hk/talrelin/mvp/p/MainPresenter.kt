/*
 * Runs app-level requests through the base presenter's launch helper: a version check, a push-info
 * upload and an ad fetch. It also starts location tracking that caches coordinates in SPUtils.
 * Results go to caller-supplied lambdas or are discarded, and the presenter keeps no state of its
 * own.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.bean.AdInfo
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.data
import com.hk.talrelin.util.LocationManager
import com.hk.talrelin.util.SPUtils

class MainPresenter(v: IBaseView?, mContext: Context?) : BasePresenterKt<IBaseView>(v, mContext) {

    //检查升级内容
    fun checkUpdate(result: (Map<String, String>) -> Unit) {
        launch(false, block = {
            val map: Map<String, String>? = data().versionCheck().result()
            map?.also(result)
        })
    }

    //上传推送信息
    fun pushObject(map: Map<String, String>) {
        launch(false, block = {
            data().pushObject(map).result()
        })
    }

    //开启定位
    fun startLocation() {
        LocationManager.init {
            // Coordinates are stored as strings under LONGITUDE and LATITUDE, overwriting the
            // previous values each time this lambda runs.
            SPUtils.getInstance().putString("LONGITUDE", it.longitude.toString())
            SPUtils.getInstance().putString("LATITUDE", it.latitude.toString())
        }.start()
    }
    //获取广告信息
    fun adInfo(type: String, callback: (List<AdInfo>?) -> Unit){
        launch(false, block = {
            data().adInfo(SPUtils.getInstance().getString("MERCHANT_NUM"), type)
                .result().let(callback)
        })
    }
}
