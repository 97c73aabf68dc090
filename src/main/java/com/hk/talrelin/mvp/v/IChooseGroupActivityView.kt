/*
 * One callback with the staff groups to pick from; the list may be null.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.StaffGroupBean
import com.hk.talrelin.mvp.base.IBaseView

/** Staff group chooser. */
interface IChooseGroupActivityView : IBaseView {
    fun staffGroupSuccess(datas: MutableList<StaffGroupBean>?)
}
