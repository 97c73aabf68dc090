/*
 * Shows a screen with only a toolbar, built on the pre-auth layout and titled for transaction
 * splitting; the toolbar's navigation button closes it.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import kotlinx.android.synthetic.main.activity_pre_auth.*

class ExchangeActivity: BaseActivity() {
    override fun getLayoutId() = R.layout.activity_pre_auth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.navigationClicks().subscribe { finish() }
        tb_toolbar.title = "交易分账"
    }
}
