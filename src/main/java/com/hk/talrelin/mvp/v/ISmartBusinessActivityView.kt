/*
 * Two non-null data callbacks, one for each bean type, and loadError with no data for a failed
 * load.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.FranchiseeBusinessBean
import com.hk.talrelin.bean.MainBusinessBean
import com.hk.talrelin.mvp.base.IBaseView

/** Smart business overview and detail. */
interface ISmartBusinessActivityView : IBaseView {
    fun showDataMain(data: MainBusinessBean)
    fun showDataFranchisee(data: FranchiseeBusinessBean)
    fun loadError()
}
