/*
 * Staff detail callbacks: a non-null StaffInfoBean on success, and a code and message on failure.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.StaffInfoBean
import com.hk.talrelin.mvp.base.IBaseView

/** Staff detail. */
interface IStaffInfoActivityView : IBaseView {
    fun staffQuerySuccess(data: StaffInfoBean)
    fun staffQueryFailed(code: String, msg: String)
}
