/*
 * Success and failure callbacks for the store group list.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.GroupListBean
import com.hk.talrelin.mvp.base.IBaseView

/** Store group list. */
interface IGroupManagementActivityView : IBaseView {
    /**
     * data may be null.
     */
    fun groupListSuccess(data: GroupListBean?)
    fun groupListFailed(code: String, msg: String)
}
