/*
 * A single success callback that receives a String-to-String map.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Operation feedback screen. */
interface IOperateFeedbackActivityView : IBaseView {
    fun success(map: Map<String, String>)
}
