/*
 * Static screen that shows the activity_ads layout with a fixed toolbar title. Tapping the
 * toolbar's navigation icon closes it, and all setup happens in onCreate after the base class
 * runs.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.jakewharton.rxbinding3.appcompat.RxToolbar

class AdsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ads
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<Toolbar>(R.id.tb_toolbar)

        RxToolbar.navigationClicks(toolbar)
            .subscribe { finish() }

        findViewById<Toolbar>(R.id.tb_toolbar).title = "广告配置"
    }
}
