package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Final step of adding or editing a terminal. */
interface IAddTerminalEquipentChildFinalActivityView : IBaseView {
    fun addTerminalSuccess(map: MutableMap<String, String>?)
    fun terminalUpdateSuccess()
}
