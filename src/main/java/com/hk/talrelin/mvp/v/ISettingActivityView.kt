/*
 * One callback with no data, which the screen receives once sign-out succeeds.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Settings screen. */
interface ISettingActivityView : IBaseView {
    fun signOutSuccess()
}
