/*
 * Holds one store's broadcast day settings and loads or saves them in coroutines started by
 * BasePresenterKt.launch. The caller sets storeNum before broaddayInfo and position before
 * editBroadDay. When a save completes, a BroadDayStoreActivity.Notify event carrying that position
 * is posted and a short toast is shown.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.hk.talrelin.bean.BroadDayInfoBean
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.base.data
import com.hk.talrelin.ui.activity.BroadDayStoreActivity
import org.greenrobot.eventbus.EventBus

class BroadDaySettingPresenter(view:IBaseView?,mContext:Context?):BasePresenterKt<IBaseView>(view,mContext) {
    /**
     * This is the store key sent by broaddayInfo, and it stays empty until the caller sets it.
     */
    var storeNum = ""
    var time = "9:30"
    var status = 1
    /**
     * This stays -1 until set and is only forwarded in the Notify event.
     */
    var position = -1


    fun broaddayInfo(callback:(BroadDayInfoBean)->Unit){
        launch(block = {
            result(data().broaddayInfo(storeNum))?.let {
                callback(it)
            }
        })
    }


    fun editBroadDay(data:Any){
        launch(block = {
            result(this@BroadDaySettingPresenter.data().editBroadDay(data))
            EventBus.getDefault().post(BroadDayStoreActivity.Notify(position))
            ToastUtils.showShort("保存成功")
        })
    }
}
