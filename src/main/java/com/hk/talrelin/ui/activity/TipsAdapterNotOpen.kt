/*
 * Lists plain text lines by writing each string into its row's tvTips view; the waimai screen
 * fills it with an unpurchased template's intro lines.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.WaiMaiDataBean

class TipsAdapterNotOpen(private val template: WaiMaiDataBean.Template, layoutResId: Int, data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.let {
            it.setText(R.id.tvTips, item)
        }
    }
}
