/*
 * Callbacks for cash payment (an order number), Huabei instalment details (a nullable bean plus
 * the amount string) and the remark requirement as an Int status.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.HuaBeiInstallmentDetailsBean
import com.hk.talrelin.mvp.base.IBaseView

/** Amount entry for scan-code collection. */
interface IScanCodeCollectionActivityView : IBaseView {
    fun cashPaySuccess(orderNumber: String)
    fun huaBeiInstallMentDetailsSuccess(bean: HuaBeiInstallmentDetailsBean?, money: String)
    fun needRemarkSuccess(status: Int)
}
