/*
 * Same shape as the staff finance view: nullable report and order record callbacks, a list failure
 * with no data, and dismissDialog.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.OrderRecordBean
import com.hk.talrelin.bean.ReportStaffOperateBean
import com.hk.talrelin.mvp.base.IBaseView

/** Staff operation report. */
interface IStaffOperateFragmentView : IBaseView {
    fun dismissDialog()
    fun reportStaffOperateSuccess(data: ReportStaffOperateBean?)
    fun orderRecordSuccess(data: OrderRecordBean?)
    fun orderRecordFailed()
}
