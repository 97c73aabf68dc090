/*
 * One callback handing the screen a non-null WaiMaiDataBean.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.WaiMaiDataBean
import com.hk.talrelin.mvp.base.IBaseView

/** Takeaway (waimai) service page. */
interface IWaiMaiActivityView : IBaseView {
    fun getWaiMaiDateSuccess(data: WaiMaiDataBean)
}
