/*
 * One no-argument callback for a successful password reset.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Forgotten password screen. */
interface IForgetPwdActivityView : IBaseView {
    fun forgetPwdSuccess()
}
