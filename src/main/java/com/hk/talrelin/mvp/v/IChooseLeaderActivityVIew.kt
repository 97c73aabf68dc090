/*
 * One callback with the candidate group leaders; the list may be null.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.GroupLeaderListBean
import com.hk.talrelin.mvp.base.IBaseView

/** Group leader chooser. */
interface IChooseLeaderActivityVIew : IBaseView {
    fun groupLeaderListSuccess(datas: MutableList<GroupLeaderListBean>?)
}
