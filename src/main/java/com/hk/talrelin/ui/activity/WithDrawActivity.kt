package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem

import com.alibaba.fastjson.JSON
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.bean.WithDrawBean
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.WithDrawActivityPresenter
import com.hk.talrelin.mvp.v.IWithDrawActivityView
import com.hk.talrelin.util.CashierInputFilter
import com.hk.talrelin.util.ToastUtils
import kotlinx.android.synthetic.main.activity_with_draw.*
import java.math.BigDecimal

/**
 * 提现. Opened from ChannelD0Activity with "withDrawJson" (the D0 draw info; the request goes to
 * withDraw and WithDrawDetailActivity shows the result) or from FinanceWalletActivity with
 * "balance" (the wallet; the request goes to financeWithdraw and FinanceWithdrawingActivity shows
 * the result and closes this screen with it).
 */
class WithDrawActivity : BaseMvpActivity<WithDrawActivityPresenter>(), IWithDrawActivityView {

    private var balance: String = "0.00"

    /** True when opened from the wallet, i.e. without "withDrawJson". */
    private var fromWallet = false

    private var amount: String = ""

    override fun initPresenter() {
        p = WithDrawActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_with_draw

    override fun initView() {
        tb_toolbar.title = "提现"
        setSupportActionBar(tb_toolbar)

        val withDrawJson = intent.getStringExtra("withDrawJson")
        if (withDrawJson != null) {
            balance = JSON.parseObject(withDrawJson)?.getString("balance") ?: "0.00"
        } else {
            fromWallet = true
            balance = intent.getStringExtra("balance") ?: "0.00"
        }
        tv_awd_balance.text = "可提现金额 ¥$balance"

        et_awd_money.filters = arrayOf(CashierInputFilter(9999999.99))
        tv_awd_btn_all.clicksFirst {
            et_awd_money.setText(balance.replace(",", ""))
            et_awd_money.setSelection(et_awd_money.text.length)
        }
        tv_awd_btn_enter.clicksFirst { withDraw() }
    }

    /**
     * The amount must be a number above 0 and not above the balance, and the password must be
     * given; each failed check only shows a toast.
     */
    private fun withDraw() {
        val input = et_awd_money.text.toString().trim()
        val money = input.toBigDecimalOrNull()
        if (money == null) {
            ToastUtils.getInstance().showShortToast("请输入提现金额")
            return
        }
        if (money <= BigDecimal.ZERO) {
            ToastUtils.getInstance().showShortToast("提现金额必须大于0")
            return
        }
        val max = balance.replace(",", "").toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (money > max) {
            ToastUtils.getInstance().showShortToast("提现金额不能大于可提现金额")
            return
        }
        val pwd = et_awd_pwd.text.toString()
        if (pwd.isEmpty()) {
            ToastUtils.getInstance().showShortToast("请输入登录密码")
            return
        }
        amount = input
        if (fromWallet) {
            p.financeWithdraw(amount, pwd)
        } else {
            p.withDraw(amount, pwd)
        }
    }

    override fun withDrawSuccess(data: WithDrawBean?) {
        if (data != null) {
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            startActivity(WithDrawDetailActivity::class.java, bundle)
        } else {
            ToastUtils.getInstance().showShortToast("提现申请已提交")
        }
        finish()
    }

    /**
     * Status 3 is a failed withdrawal; any other status (1 pending, 2 done) shows the submitted
     * screen, which closes this one when it closes.
     */
    override fun financeWithdrawSuccess(result: Int) {
        if (result == 3) {
            ToastUtils.getInstance().showShortToast("提现失败")
            return
        }
        FinanceWithdrawingActivity.start(this, amount, "结算银行卡")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
