/*
 * Callbacks for a page of frequency cards, a load failure and the filter options.
 */
package com.hk.talrelin.mvp.v

import com.hk.talrelin.bean.FrequencyCardListBean
import com.hk.talrelin.bean.FrequencyGroupStores
import com.hk.talrelin.http.PageBean
import com.hk.talrelin.mvp.base.IBaseView

/** Frequency card list. */
interface IFrequencyCardView : IBaseView {
    /**
     * Arrives wrapped in a PageBean.
     */
    fun showData(data: PageBean<FrequencyCardListBean>)
    fun loadDataFailed()
    fun showFilterData(data: FrequencyGroupStores)
}
