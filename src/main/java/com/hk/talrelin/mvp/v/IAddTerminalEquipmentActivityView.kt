package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.TerminalCategoriesBean
import com.hk.talrelin.mvp.base.IBaseView

/** Terminal category list when adding a terminal. */
interface IAddTerminalEquipmentActivityView : IBaseView {
    fun terminalCategoriesSuccess(datas: MutableList<TerminalCategoriesBean>?)
}
