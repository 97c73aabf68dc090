package com.hk.talrelin.mvp.base

/** Base of every MVP view: the presenter calls [initView] on attach. */
interface IBaseView {
    fun initView()
}
