package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Huabei lower limit setting. */
interface IHuaBeiLowerActivityView : IBaseView {
    fun huaBeiSettingLimitMoneySuccess()
}
