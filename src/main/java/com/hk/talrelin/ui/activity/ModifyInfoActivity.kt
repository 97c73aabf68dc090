/*
 * Shows read-only merchant profile details for the current role, with names read from SPUtils.
 * Role "5" gets a visible admin avatar and the merchant short name. Roles "1" and "2" get the
 * store name, and role "3" gets the group name. For any other role, shortNameTag and shortName
 * keep whatever the layout gives them.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.View
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.config.Roles
import com.hk.talrelin.util.SPUtils
import com.jakewharton.rxbinding3.appcompat.RxToolbar
import kotlinx.android.synthetic.main.activity_modify_info.*

class ModifyInfoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar's navigation icon closes the screen through this RxBinding subscription.
        RxToolbar.navigationClicks(tb_toolbar).subscribe {
            finish()
        }
        tb_toolbar.title = "商户资料"
        avatarView.visibility = if (Roles.getRole() == "5") View.VISIBLE else View.GONE
        avatar.setImageResource(if (Roles.getRole() == "5") R.mipmap.ic_avatar_admin else R.mipmap.ic_avatar_default)
        fullName.text = SPUtils.getInstance().getString("MERCHANT_NAME")

        // Only the label text and the stored key differ between roles.
        when (Roles.getRole()) {
            "5" -> {//商家
                shortNameTag.text = "商户简称"
                shortName.text = SPUtils.getInstance().getString("MERCHANT_SHORT_NAME")
            }
            "1" -> {
                shortNameTag.text = "门店名称"
                shortName.text = SPUtils.getInstance().getString("STORE_NAME")
            }
            "2" -> {
                shortNameTag.text = "门店名称"
                shortName.text = SPUtils.getInstance().getString("STORE_NAME")
            }
            "3" -> {//分组
                shortNameTag.text = "分组名称"
                shortName.text = SPUtils.getInstance().getString("GROUP_NAME")
            }
        }
    }
}
