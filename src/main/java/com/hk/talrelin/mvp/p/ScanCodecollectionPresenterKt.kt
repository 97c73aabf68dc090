/*
 * Coroutine-based presenter that asks the server whether a remark is required and reports the
 * count to the view.
 */
package com.hk.talrelin.mvp.p

import android.content.Context
import com.hk.talrelin.http.result
import com.hk.talrelin.mvp.base.BasePresenterKt
import com.hk.talrelin.mvp.base.data
import com.hk.talrelin.mvp.v.IScanCodeCollectionActivityView

class ScanCodecollectionPresenterKt(v: IScanCodeCollectionActivityView?, mContext: Context?) :
    BasePresenterKt<IScanCodeCollectionActivityView>(v, mContext) {
    /**
     * 是否需要填写备注接口
     */
    fun needRemark(){
        // A null result or a null needRemark field is reported as 0.
        launch(block = {
            val res = data().needRemark().result()
            val count = res?.needRemark ?: 0
            v?.needRemarkSuccess(count)
        })
    }
}
