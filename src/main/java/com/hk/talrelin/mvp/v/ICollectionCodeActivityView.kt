/*
 * Success and failure callbacks for loading the payment code list.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.CollectionCodeBean
import com.hk.talrelin.mvp.base.IBaseView

/** Payment code list. */
interface ICollectionCodeActivityView : IBaseView {
    /**
     * data may be null.
     */
    fun businCodeListSuccess(data: CollectionCodeBean?)
    fun businCodeListFailed(code: String, msg: String)
}
