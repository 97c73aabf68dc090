package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.TerminalNameBean
import com.hk.talrelin.mvp.base.IBaseView

/** Terminal model list when adding a terminal. */
interface IAddTerminalEquipmentChildActivityView : IBaseView {
    fun terminalName(datas: MutableList<TerminalNameBean>?)
}
