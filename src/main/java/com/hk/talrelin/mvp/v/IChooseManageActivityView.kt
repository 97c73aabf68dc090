/*
 * One callback with the store keepers to choose from; the list may be null.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.StoreKeeperBean
import com.hk.talrelin.mvp.base.IBaseView

/** Store keeper chooser. */
interface IChooseManageActivityView : IBaseView {
    fun storeKeeperSuccess(datas: MutableList<StoreKeeperBean>?)
}
