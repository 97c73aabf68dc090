/*
 * Binds each withdrawal record to a row: it loads the bank logo with Glide, fills in the amount
 * and time, and maps the status code to a label and colour. The failure-reason row's visibility
 * follows whether the status is "3".
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hk.talrelin.R
import com.hk.talrelin.bean.FinanceWithdrawal

class FinanceWalletAdapter(layoutResId: Int) : BaseQuickAdapter<FinanceWithdrawal, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: FinanceWithdrawal) {
        Glide.with(helper.getView<View>(R.id.logo)).load(item.bank_logo).into(helper.getView<ImageView>(R.id.logo))
        // The raw status is set first, and the when below overwrites it only for codes "1", "2"
        // and "3". Any other code keeps its raw text and the default colour.
        helper.setText(R.id.status, item.status)
        // The flag passed is whether the status is "3", so the reason row follows the failed
        // state.
        helper.setGone(R.id.reason, item.status == "3")
        helper.setText(R.id.reason, item.failed_reason)
        when(item.status){
            "1"-> {
                helper.setText(R.id.status, "提现中")
                helper.setTextColor(R.id.status, Color.parseColor("#196ED7"))
            }
            "2"-> {
                helper.setText(R.id.status, "提现成功")
                helper.setTextColor(R.id.status, Color.parseColor("#444444"))
            }
            "3"-> {
                helper.setText(R.id.status, "提现失败")
                helper.setTextColor(R.id.status, Color.parseColor("#FF4242"))
            }
        }
        helper.setText(R.id.amount, item.amount)
        helper.setText(R.id.time, item.created_at)
    }
}
