/*
 * Binds each MemberCardColorBean to a list row, painting the row's FilletLayout with the bean's
 * color string and showing or hiding a select icon from its selected flag.
 */
package com.hk.talrelin.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.MemberCardColorBean
import com.hk.talrelin.widget.FilletLayout

class MemberCardColorAdapter(
    layoutId: Int,
    dataList: ArrayList<MemberCardColorBean>
) :
    BaseQuickAdapter<MemberCardColorBean, BaseViewHolder>(layoutId, dataList) {

    override fun convert(helper: BaseViewHolder?, item: MemberCardColorBean?) {
        helper?.getView<FilletLayout>(R.id.fl_imcc)?.setBgColor(Color.parseColor(item?.color))
        // A null selected flag skips the call, so the icon keeps whatever visibility the row
        // already had.
        item?.selected?.let { helper?.setVisible(R.id.iv_imcc_select, it) }
    }
}
