/*
 * Callbacks for the non-null category and terminal lists, a list failure with a code and message,
 * and update and Duse successes with no data.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.TerminalCategoriesBean
import com.hk.talrelin.bean.TerminalStoreBean
import com.hk.talrelin.mvp.base.IBaseView

/** Terminals of one store. */
interface ITerminalStoreActivityView : IBaseView {
    fun terminalCategoriesSuccess(datas: List<TerminalCategoriesBean>)
    fun terminalStoreListSuccess(datas: List<TerminalStoreBean>)
    fun terminalStoreListFailed(code: String, msg: String)
    fun terminalUpdateSuccess()
    fun terminalDuseSuccess()
}
