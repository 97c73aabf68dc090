/*
 * Report callbacks. Unlike most failure callbacks here, code and msg are both nullable.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.ReportMerchantOperateBean
import com.hk.talrelin.mvp.base.IBaseView

/** Store operation report. */
interface IStoreOperateFragmentView : IBaseView {
    fun reportStoreOperateSuccess(data: ReportMerchantOperateBean?)
    fun reportStoreOperateFailed(code: String?, msg: String?)
}
