/*
 * One callback with no data for a successful password change.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Change password. */
interface IUpdatePwdActivityView : IBaseView {
    fun updatePwdSuccess()
}
