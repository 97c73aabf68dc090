/*
 * Success and failure callbacks for loading consumption order records.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.mvp.base.IBaseView

/** Consumption order list. */
interface IConsumptionOrderFragmentView : IBaseView {
    /**
     * data may be null.
     */
    fun orderRecordSuccess(data: OrderRecordBean?)
    fun orderRecordFailed(code: String, msg: String)
}
