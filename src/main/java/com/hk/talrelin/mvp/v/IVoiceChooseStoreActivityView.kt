/*
 * Callbacks for a nullable store ArrayList with its isSelect flag, and for a choice given as an
 * all flag or a position.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.VoiceStoreBean
import com.hk.talrelin.mvp.base.IBaseView

/** Voice broadcast store chooser. */
interface IVoiceChooseStoreActivityView : IBaseView {
    fun broadCastStoreSuccess(datas: ArrayList<VoiceStoreBean>?, isSelect: Boolean)
    fun broadCastChooseSuccess(all: Boolean, position: Int)
}
