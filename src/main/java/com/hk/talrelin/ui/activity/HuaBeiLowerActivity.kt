/*
 * Lets the user edit a minimum instalment amount, which is passed in through the "limitMoney"
 * intent extra, and saves it through the presenter. Any edit clears isSave. Both the submit button
 * and the leave-screen prompt run the same checks before calling huaBeiSettingLimitMoney. The
 * screen closes only in huaBeiSettingLimitMoneySuccess, or when the user chooses to leave without
 * saving.
 */
package com.hk.talrelin.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem

import com.afollestad.materialdialogs.MaterialDialog
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.mvp.p.HuaBeiLowerActivityPresenter
import com.hk.talrelin.mvp.v.IHuaBeiLowerActivityView
import com.hk.talrelin.util.Calculator
import com.hk.talrelin.util.ToastUtils
import java.util.Locale

import kotlinx.android.synthetic.main.activity_hua_bei_lower.*

class HuaBeiLowerActivity : BaseMvpActivity<HuaBeiLowerActivityPresenter>(), IHuaBeiLowerActivityView {

    private var isSave: Boolean = true

    override fun initPresenter() {
        p = HuaBeiLowerActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hua_bei_lower
    }

    override fun initView() {
        tb_toolbar.title = "最低可分期金额设置"
        setSupportActionBar(tb_toolbar)
        val limitMoney = intent.getStringExtra("limitMoney")
        Calculator.reset(limitMoney)
        etAhblLimitMoney.setText(limitMoney)
        // Limits the amount to two decimals after each edit. For example, "3.456" becomes "3.46".
        // The setText inside the watcher fires the watcher again, but the new text has only two
        // decimals, so it does not loop.
        etAhblLimitMoney.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val strings = s.toString().split(".")
                if (strings.size > 1 && strings[1].length > 2) {
                    val str = String.format(Locale.US, "%.2f", s.toString().toDouble())
                    etAhblLimitMoney.setText(str)
                    etAhblLimitMoney.setSelection(str.length)
                }
                // Also runs after the two-decimal reformat, so even a rounded value counts as
                // unsaved.
                isSave = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tvAhblSubmit.setOnClickListener {
            val money = etAhblLimitMoney.text.toString()
            if (money.isEmpty()) {
                ToastUtils.getInstance().showShortToast("请填写分期最低金额")
                return@setOnClickListener
            }
            // Amounts below 100 are rejected. For example, "99.99" shows the dialog and nothing is
            // sent.
            if (money.toDouble() < 100) {
                MaterialDialog.Builder(mContext)
                        .content("最低分期金额不得小于100元，请重新设置")
                        .positiveText("知道了")
                        .show()
                return@setOnClickListener
            }
            // isSave stays false until the presenter reports success through
            // huaBeiSettingLimitMoneySuccess.
            p.huaBeiSettingLimitMoney(money)
        }
    }


    // When there are unsaved edits, the toolbar home button does not close the screen directly. It
    // offers to save first. The superclass call still runs for every item.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {

            if (!isSave) {
                MaterialDialog.Builder(mContext)
                        .content("还没有保存修改的金额，请问离开前是否需要保存")
                        .positiveText("确定")
                        .onPositive { dialog, which ->
                            val money = etAhblLimitMoney.text.toString()
                            // Repeats the submit button's checks. If a check fails, the dialog is
                            // dismissed and the user stays on the screen.
                            if (money.isEmpty()) {
                                ToastUtils.getInstance().showShortToast("请填写分期最低金额")
                                return@onPositive
                            }
                            if (money.toDouble() < 100) {
                                MaterialDialog.Builder(mContext)
                                        .content("最低分期金额不得小于100元，请重新设置")
                                        .positiveText("知道了")
                                        .show()
                                return@onPositive
                            }
                            // Choosing save does not finish here. The screen closes only in the
                            // success callback. The negative button leaves without saving.
                            p.huaBeiSettingLimitMoney(money)
                        }
                        .negativeText("取消")
                        .negativeColor(resources.getColor(R.color.colorGrayFont))
                        .onNegative { dialog, which ->
                            finish()
                        }
                        .show()
            } else finish()

        }
        return super.onOptionsItemSelected(item)
    }

    // Same save-or-leave prompt as the toolbar home button, applied to the system back key.
    override fun onBackPressed() {
        if (!isSave) {
            MaterialDialog.Builder(mContext)
                    .content("还没有保存修改的金额，请问离开前是否需要保存")
                    .positiveText("确定")
                    .onPositive { dialog, which ->
                        val money = etAhblLimitMoney.text.toString()
                        if (money.isEmpty()) {
                            ToastUtils.getInstance().showShortToast("请填写分期最低金额")
                            return@onPositive
                        }
                        if (money.toDouble() < 100) {
                            MaterialDialog.Builder(mContext)
                                    .content("最低分期金额不得小于100元，请重新设置")
                                    .positiveText("知道了")
                                    .show()
                            return@onPositive
                        }
                        p.huaBeiSettingLimitMoney(money)
                    }
                    .negativeText("取消")
                    .negativeColor(resources.getColor(R.color.colorGrayFont))
                    .onNegative { dialog, which ->
                        finish()
                    }
                    .show()
        } else finish()
    }

    // Marks the value as saved before finishing, so no prompt can appear on the way out.
    override fun huaBeiSettingLimitMoneySuccess() {
        isSave = true
        finish()
    }

}
