/*
 * Explains installment fees from a HuaBeiInstallmentDetailsBean passed in under the "data" extra.
 * It shows who bears the fee and the rate for 3, 6 and 12 periods.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.HuaBeiInstallmentDetailsBean

import kotlinx.android.synthetic.main.activity_hua_bei_faq.*

/**
 * 花呗分期说明：手续费承担方与各期费率
 */
class HuaBeiFAQActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_hua_bei_faq
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tb_toolbar.title = "花呗分期"
        setSupportActionBar(tb_toolbar)

        // The finish button and the toolbar home item both close the screen.
        tvAhbfBtnFinish.setOnClickListener {
            finish()
        }

        // The unchecked cast throws if the extra is missing or holds a different type.
        val data = intent.getSerializableExtra("data") as HuaBeiInstallmentDetailsBean

        tvAhbfBearer.text = "当前花呗分期手续费承担方为：${data.commissionBearer}"
        // rates is nullable. When it is null, the safe call gives null and the view shows "null%".
        tvAhbfRate3.text = "${data.rates?.term3}%"
        tvAhbfRate6.text = "${data.rates?.term6}%"
        tvAhbfRate12.text = "${data.rates?.term12}%"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
