/*
 * Payment-success screen that shows the paid amount and closes from either the toolbar navigation
 * or the close button.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.exts.clicksFirst
import com.jakewharton.rxbinding3.appcompat.RxToolbar

class WaiMaiPaySuccessActivty : BaseActivity() {
    override fun getLayoutId()= R.layout.activity_waimai_pay_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.tb_toolbar).title = "支付成功"
        RxToolbar.navigationClicks(findViewById<Toolbar>(R.id.tb_toolbar)).subscribe {
            finish()
        }
        findViewById<TextView>(R.id.tvBtnClose).clicksFirst {
            finish()
        }
        // orEmpty means a missing money extra shows just ¥; money 199 shows ¥199.
        findViewById<TextView>(R.id.tvPrice).text = "¥" + intent.getStringExtra("money").orEmpty()
    }
}
