/*
 * Two callbacks with no data, one for unbinding and one for editing the code.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Static payment code detail. */
interface IStaticCodeActivityView : IBaseView {
    fun businCodeUnbindSuccess()
    fun businCodeEditSuccess()
}
