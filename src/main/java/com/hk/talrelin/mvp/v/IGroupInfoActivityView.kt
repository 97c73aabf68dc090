/*
 * Callbacks for loading a store group, its failure and deleting it.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.StoreGroupInfoBean
import com.hk.talrelin.mvp.base.IBaseView

/** Store group detail. */
interface IGroupInfoActivityView : IBaseView {
    /**
     * data may be null.
     */
    fun storeGroupInfoSuccess(data: StoreGroupInfoBean?)
    fun storeGroupInfoFailed(code: String, msg: String)
    fun storeGroupDeleteSuccess()
}
