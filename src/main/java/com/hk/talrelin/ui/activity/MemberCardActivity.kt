package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.config.Roles
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.util.SPUtils
import kotlinx.android.synthetic.main.activity_member_card.*

/**
 * The merchant's member card. With a card (CARD_STATUS "1" or "2") it opens
 * BuildMemberCardActivity titled "会员卡" to show and edit it; without one, the administrator
 * creates it there under "创建会员卡", and the first save closes this screen.
 */
class MemberCardActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_member_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "会员卡"
        setSupportActionBar(tb_toolbar)

        tv_amc_btn_enter.clicksFirst {
            val bundle = Bundle()
            bundle.putString("title", if (hasCard()) "会员卡" else "创建会员卡")
            startActivity(BuildMemberCardActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on return, as a save in BuildMemberCardActivity changes CARD_STATUS.
        if (hasCard()) {
            tv_amc_status.text = "已创建会员卡"
            tv_amc_btn_enter.text = "查看会员卡"
            tv_amc_btn_enter.visibility = View.VISIBLE
        } else {
            tv_amc_status.text = "还没有会员卡，创建后顾客即可领取"
            tv_amc_btn_enter.text = "创建会员卡"
            // Only the administrator can save a new card.
            tv_amc_btn_enter.visibility = if (Roles.getRole() == Roles.ADMIN) View.VISIBLE else View.GONE
        }
    }

    private fun hasCard(): Boolean {
        val cardStatus = SPUtils.getInstance().getString("CARD_STATUS")
        return cardStatus == "1" || cardStatus == "2"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
