/*
 * Shows a screen with a fixed toolbar title, and closes it when the toolbar's navigation button is
 * clicked, which is observed through RxBinding.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.jakewharton.rxbinding3.appcompat.navigationClicks

import kotlinx.android.synthetic.main.activity_pre_auth.*

class PreAuthActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pre_auth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.navigationClicks().subscribe{
            finish()
        }
        tb_toolbar.title = "预授权"
    }
}
