/*
 * One callback handing the screen a non-null VoiceLanguageBean list.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.VoiceLanguageBean
import com.hk.talrelin.mvp.base.IBaseView

/** Voice language chooser. */
interface IVoiceLanguageView : IBaseView {
    fun showList(list: List<VoiceLanguageBean>)
}
