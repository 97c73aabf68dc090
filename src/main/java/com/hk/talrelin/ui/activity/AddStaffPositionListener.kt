/*
 * Handles a pick in the position dialog of AddStaffActivity. It maps the chosen text to a position
 * code, writes the code and a description into the activity, then recomputes which rows are
 * visible by the same rules as initView.
 */
package com.hk.talrelin.ui.activity

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.hk.talrelin.R
import kotlinx.android.synthetic.main.activity_add_staff.*

// Applies the chosen position and shows only the sections that position uses.
class AddStaffPositionListener(private val activity: AddStaffActivity) : MaterialDialog.ListCallback {

    override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence) {
        activity.tv_aas_position.text = text
        when (text.toString()) {
            "店长" -> {
                activity.staffPosition = "1"
                activity.tv_aas_remark.text = "可管理门店店员和收款、退款和对账等功能"
            }
            "店员" -> {
                activity.staffPosition = "2"
                activity.tv_aas_remark.text = "可登录App、Pos机进行收款、退款和对账等功能"
            }
            "组长" -> {
                activity.staffPosition = "3"
                activity.tv_aas_remark.text = "可对分组内的门店、员工进行管理"
            }
            "管理员" -> {
                activity.staffPosition = "5"
                activity.tv_aas_remark.text = ""
            }
        }
        // Text that matches no branch above leaves staffPosition unchanged, though the label still
        // shows it.
        activity.equipmentView.visibility = if (activity.staffPosition == "3") View.VISIBLE else View.GONE
        activity.secondaryCardView.visibility = if (activity.staffPosition == "3") View.VISIBLE else View.GONE
        activity.systemLoginView.visibility = if (activity.staffPosition == "3") View.VISIBLE else View.GONE
        activity.ll_aas_group.visibility = if (activity.staffPosition == "3") View.VISIBLE else View.GONE
        activity.ll_aas_store.visibility = if (activity.staffPosition == "1" || activity.staffPosition == "2") View.VISIBLE else View.GONE
        // Every pick clears the store, so a store has to be chosen again after a change of
        // position; the group value is kept.
        activity.tv_aas_store.text = "暂未分配"
        activity.storeNum = ""
    }
}
