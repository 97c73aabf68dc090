/*
 * Binds each FrequencyCardListBean to a list row through BaseQuickAdapter's convert callback,
 * filling the name, sale count, sale amount, received count and write-off count text views.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.bean.FrequencyCardListBean
import com.hk.talrelin_union.R

class FrequencyCardAdapter(layoutResId: Int) :
    BaseQuickAdapter<FrequencyCardListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: FrequencyCardListBean) {
        helper.setText(R.id.name, item.name)
        helper.setText(com.hk.talrelin.R.id.saleCount, item.saleCount)
        helper.setText(com.hk.talrelin.R.id.saleAmount, item.saleAmount)
        helper.setText(com.hk.talrelin.R.id.receivedCount, item.receiveCount)
        helper.setText(com.hk.talrelin.R.id.writeOffCount, item.writeOffCount)
    }
}
