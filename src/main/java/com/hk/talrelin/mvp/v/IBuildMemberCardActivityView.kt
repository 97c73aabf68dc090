/*
 * Callbacks for loading the member card's info and for saving it.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.MemberCardInfoBean
import com.hk.talrelin.mvp.base.IBaseView

/** Create/edit member card screen. */
interface IBuildMemberCardActivityView : IBaseView {
    /**
     * bean may be null.
     */
    fun memberCardInfoSuccess(bean: MemberCardInfoBean?)
    fun updateMemberCardInfoSuccess()
}
