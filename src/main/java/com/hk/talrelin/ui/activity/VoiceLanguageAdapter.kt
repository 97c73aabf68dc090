/*
 * Binds each language row: the title, plus status text and checked state taken from the item's
 * selected flag. It registers status clicks for the activity's child-click listener and reports
 * the selected row's position back to the activity.
 */
package com.hk.talrelin.ui.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.VoiceLanguageBean

class VoiceLanguageAdapter(val activity: VoiceLanguageActivity, layoutId: Int) :
    BaseQuickAdapter<VoiceLanguageBean, BaseViewHolder>(layoutId) {


    override fun convert(helper: BaseViewHolder, item: VoiceLanguageBean) {
        helper.setText(R.id.title, item.name)

        helper.setText(com.hk.talrelin_union.R.id.status, if (item.selected) "使用中" else "使用")
        helper.setChecked(com.hk.talrelin_union.R.id.status, item.selected)
        helper.addOnClickListener(com.hk.talrelin_union.R.id.status)
        // Remember the selected row so it can be unselected on the next choice
        if (item.selected) {
            activity.lastPosition = helper.adapterPosition
        }
    }

}
