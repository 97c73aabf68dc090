/*
 * One callback with the weekday options, as a non-null ArrayList.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.ChooseTimeBean
import com.hk.talrelin.mvp.base.IBaseView

/** Coupon weekday chooser. */
interface IChooseActivityView : IBaseView {
    fun couponWeekListSuccess(datas: ArrayList<ChooseTimeBean>)
}
