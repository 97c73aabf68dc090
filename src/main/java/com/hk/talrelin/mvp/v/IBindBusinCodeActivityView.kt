package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Bind payment code screen. */
interface IBindBusinCodeActivityView : IBaseView {
    fun businCodeAddSuccess()
}
