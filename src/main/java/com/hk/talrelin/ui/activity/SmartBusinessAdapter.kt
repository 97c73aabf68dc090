/*
 * Binds each MainBusinessRecord to a row by writing merchant name, real amount, sale count,
 * discount amount and member count into text views. It also registers the detail view as a child
 * click target, which the activity's item-child listener handles.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.bean.MainBusinessRecord
import com.hk.talrelin_union.R

class SmartBusinessAdapter constructor(layoutResId: Int) : BaseQuickAdapter<MainBusinessRecord, BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: MainBusinessRecord) {
        helper.setText(R.id.name,item.merchantName)
        helper.setText(com.hk.talrelin.R.id.income,item.realAmount)
        helper.setText(R.id.count,item.saleCount)
        helper.setText(com.hk.talrelin.R.id.discount,item.discountAmount)
        helper.setText(com.hk.talrelin.R.id.member,item.memberCount)
        helper.addOnClickListener(com.hk.talrelin.R.id.detail)
    }
}
