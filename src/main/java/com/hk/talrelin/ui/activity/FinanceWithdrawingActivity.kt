/*
 * Confirms a submitted withdrawal, showing the amount and bank that start passes as intent extras.
 * Every way of closing it also closes an open WithDrawActivity.
 */
package com.hk.talrelin.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hk.talrelin.R
import com.hk.talrelin.app.App
import com.hk.talrelin.app.BaseActivity
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.activity_finance_withdrawing.*

class FinanceWithdrawingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_finance_withdrawing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.navigationClicks().subscribe { finish() }
        tb_toolbar.title = "提现"
        done.clicks().subscribe { finish() }
        // These keys must match the ones start writes.
        amount.text = intent.getStringExtra("amount")
        bank.text = intent.getStringExtra("bank")
    }

    // Also closes the withdraw screen that led here
    override fun finish() {
        // findActivity may return null when no withdraw screen is open; then only this screen
        // closes.
        App.findActivity(WithDrawActivity::class.java)?.finish()
        super.finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, amount: String, bank: String) {
            context.startActivity(Intent(context, FinanceWithdrawingActivity::class.java).putExtra("amount", amount).putExtra("bank", bank))
        }
    }
}
