/*
 * Binds each broadcast device to a row that shows its name with a trailing icon marking its
 * selection: status "1" gets one drawable and any other status gets the other. The activity flips
 * status on tap and calls notifyItemChanged, which reruns convert for that row.
 */
package com.hk.talrelin.ui.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.bean.BroadDayInfoBean
import com.hk.talrelin_union.R

class BroadDaySettingAdapter(layoutResId: Int) :
    BaseQuickAdapter<BroadDayInfoBean.BroadDevice, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BroadDayInfoBean.BroadDevice?) {
        helper?.getView<TextView>(R.id.name)?.run {
            text = item?.name
            setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(
                    if (item?.status == "1") com.hk.talrelin.R.drawable.login_remember_password else com.hk.talrelin.R.drawable.login_remember_passwordset,
                    null
                ), null
            )
        }
    }

}
