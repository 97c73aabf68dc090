/*
 * Report callbacks: a nullable ReportMerchantOperateBean on success, and a code and message string
 * on failure.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.ReportMerchantOperateBean
import com.hk.talrelin.mvp.base.IBaseView

/** Merchant operation report. */
interface IOperateFragmentView : IBaseView {
    fun reportMerchantOperateSuccess(data: ReportMerchantOperateBean?)
    fun reportMerchantOperateFailed(code: String, msg: String)
}
