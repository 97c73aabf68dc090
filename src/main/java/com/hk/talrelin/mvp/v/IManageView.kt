/*
 * One callback handing the screen a String-to-String map for the mall jump.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.mvp.base.IBaseView

/** Manage tab. */
interface IManageView : IBaseView {
    fun jumpToMall(map: Map<String, String>)
}
