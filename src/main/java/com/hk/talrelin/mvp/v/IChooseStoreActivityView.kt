package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.ChooseStoreBean
import com.hk.talrelin.mvp.base.IBaseView

/** Store chooser (staff and coupon). */
interface IChooseStoreActivityView : IBaseView {
    fun chooseStoreView(datas: MutableList<ChooseStoreBean>?)
}
