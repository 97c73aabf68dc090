/*
 * Staff list callbacks: a non-null StaffListBean on success, and a code and message on failure.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.StaffListBean
import com.hk.talrelin.mvp.base.IBaseView

/** Staff list. */
interface IStaffManagementActivityView : IBaseView {
    fun staffListSuccess(data: StaffListBean)
    fun staffListFailed(code: String, msg: String)
}
