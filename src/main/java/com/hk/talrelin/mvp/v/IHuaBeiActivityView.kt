/*
 * One success callback, handing the screen a non-null URL string.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Huabei instalment application. */
interface IHuaBeiActivityView : IBaseView {
    fun huaBeiApplySuccess(url: String)
}
