/*
 * One no-argument callback for a successful staff addition; it carries no data.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Add staff screen. */
interface IAddStaffActivityView : IBaseView {
    fun addStaffSuccess()
}
