/*
 * Callbacks for a nullable staff ArrayList with its isSelect flag, and for a choice given as an
 * all flag or a position.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.BroadCastStaffBean
import com.hk.talrelin.mvp.base.IBaseView

/** Voice broadcast staff chooser. */
interface IVoiceChooseStaffFragmentView : IBaseView {
    fun broadCastStaffSuccess(datas: ArrayList<BroadCastStaffBean>?, isSelect: Boolean)
    fun broadCastChooseSuccess(all: Boolean, position: Int)
}
