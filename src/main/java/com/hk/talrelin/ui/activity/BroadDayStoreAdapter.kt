/*
 * Binds each store bean to a row that shows the store name and a status label.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.bean.BroadCastStoreBean
import com.hk.talrelin_union.R

class BroadDayStoreAdapter(layoutId:Int):BaseQuickAdapter<BroadCastStoreBean,BaseViewHolder>(layoutId){
    override fun convert(helper: BaseViewHolder?, item: BroadCastStoreBean?) {

        // A broadDayStatus of 1 shows "关闭", and any other value, including a null item, shows
        // "已开启".
        helper?.setText(R.id.name,item?.storeName)
                ?.setText(R.id.status,if(item?.broadDayStatus ==1)"关闭" else "已开启" )
    }
}
