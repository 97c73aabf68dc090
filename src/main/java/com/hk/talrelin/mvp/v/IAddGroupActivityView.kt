package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Add/edit store group screen. */
interface IAddGroupActivityView : IBaseView {
    fun addStoreGroupSuccess()
    fun storeGroupEditSuccess()
}
