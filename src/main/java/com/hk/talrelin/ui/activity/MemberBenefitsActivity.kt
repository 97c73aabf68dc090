package com.hk.talrelin.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.bean.MemberCardInfoBean
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.util.CashierInputFilter
import kotlinx.android.synthetic.main.activity_member_benefits.*

/**
 * 会员权益: edits the gift on registration, the points per spend and the recharge tiers of the
 * "data" MemberCardInfoBean from BuildMemberCardActivity. 确定 returns the edited bean as "data"
 * with result code BuildMemberCardActivity.EDIT_REQUEST_CODE.
 */
class MemberBenefitsActivity : BaseActivity() {

    private lateinit var bean: MemberCardInfoBean

    /** One row per recharge tier, in order. */
    private val rechargeRows = mutableListOf<View>()

    override fun getLayoutId(): Int = R.layout.activity_member_benefits

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "会员权益"
        setSupportActionBar(tb_toolbar)

        bean = intent.getSerializableExtra("data") as MemberCardInfoBean? ?: MemberCardInfoBean()

        et_amb_register_give.filters = arrayOf(CashierInputFilter(9999999.99))
        et_amb_consume_money.filters = arrayOf(CashierInputFilter(9999999.99))
        et_amb_register_give.setText(shown(bean.register_give))
        et_amb_consume_money.setText(shown(bean.consume_money))
        et_amb_integral_give.setText(shown(bean.integral_give))
        bean.recharge?.forEach { addRechargeRow(it.charge, it.give) }

        tv_amb_btn_add.clicksFirst { addRechargeRow("", "") }
    }

    /** Zero shows as an empty field with its "0" hint. */
    private fun shown(value: String?): String =
        if (value == null || (value.toDoubleOrNull() ?: 0.0) == 0.0) "" else value

    private fun addRechargeRow(charge: String?, give: String?) {
        val row = LayoutInflater.from(mContext).inflate(R.layout.item_member_benefits_recharge, ll_amb_recharge, false)
        val etCharge = row.findViewById<EditText>(R.id.et_imbr_charge)
        val etGive = row.findViewById<EditText>(R.id.et_imbr_give)
        etCharge.filters = arrayOf(CashierInputFilter(9999999.99))
        etGive.filters = arrayOf(CashierInputFilter(9999999.99))
        etCharge.setText(shown(charge))
        etGive.setText(shown(give))
        row.findViewById<View>(R.id.tv_imbr_btn_delete).setOnClickListener {
            rechargeRows.remove(row)
            ll_amb_recharge.removeView(row)
        }
        rechargeRows.add(row)
        ll_amb_recharge.addView(row)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_member_benefits, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menu_member_benefits -> {
                // Empty fields count as "0", which the card screen leaves out of its benefit lines.
                bean.register_give = value(et_amb_register_give)
                bean.consume_money = value(et_amb_consume_money)
                bean.integral_give = value(et_amb_integral_give)
                val recharge = ArrayList<MemberCardInfoBean.Recharge>()
                for (row in rechargeRows) {
                    val charge = value(row.findViewById(R.id.et_imbr_charge))
                    val give = value(row.findViewById(R.id.et_imbr_give))
                    // A row left empty on both sides is dropped.
                    if (charge.toDouble() == 0.0 && give.toDouble() == 0.0) continue
                    recharge.add(MemberCardInfoBean.Recharge().apply {
                        this.charge = charge
                        this.give = give
                    })
                }
                bean.recharge = recharge
                val intent = Intent()
                intent.putExtra("data", bean)
                setResult(BuildMemberCardActivity.EDIT_REQUEST_CODE, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /** The field as a plain number string, "0" when empty or not a number. */
    private fun value(editText: EditText): String {
        val text = editText.text.toString().trim()
        return if (text.toDoubleOrNull() == null) "0" else text
    }
}
