/*
 * Shows and edits the Huabei installment settings of the account through the presenter `p`.
 * `initView` sets up the toolbar and click listeners and asks once for the rate table. `onStart`
 * reloads the current settings each time the screen starts. The `*Success` callbacks write the
 * presenter's results into three fields: `huaBeiSwitch`, `commissionBearer` and `limitMoney`. The
 * click handlers read those fields to choose the next request, and the fields change only in the
 * callbacks, never on the click itself.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.mvp.p.HuaBeiSettingActivityPresenter
import com.hk.talrelin.mvp.v.IHuaBeiSettingActivityView
import kotlinx.android.synthetic.main.activity_hua_bei_setting.*

class HuaBeiSettingActivity : BaseMvpActivity<HuaBeiSettingActivityPresenter>(), IHuaBeiSettingActivityView {

    // Mirrors the switch state last seen from the server. `huaBeiSwitchSuccess` flips it without
    // reading the response, so it must be correct before the next click.
    private var huaBeiSwitch: Boolean = false;
    // Any value other than "merchant" is drawn as the customer option being selected.
    private var commissionBearer: String = "merchant"
    // Stays empty until a settings response with status "on" arrives, and is passed on under the
    // key "limitMoney".
    private var limitMoney: String = "";

    override fun initPresenter() {
        p = HuaBeiSettingActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hua_bei_setting
    }

    override fun initView() {
        tb_toolbar.title = "花呗分期设置"
        setSupportActionBar(tb_toolbar)

        viewClick()

        p.huaBeiRate()
    }

    override fun onStart() {
        super.onStart()
        // Runs in `onStart`, so returning from another screen reloads the settings.
        p.getHuaBeiSettingInfo();
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun viewClick() {
        tvAhbsBtnLower.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("limitMoney", limitMoney)
            startActivity(HuaBeiLowerActivity::class.java, bundle)
        }
        switchAhbs.setOnClickListener {
            // Requests the opposite of the current state, and the icon only changes in
            // `huaBeiSwitchSuccess`.
            p.huaBeiSwitch(if (huaBeiSwitch) "off" else "on")
        }
        tvAhbsMerchant.setOnClickListener {
            // Skips the request when this bearer is already selected.
            if ("merchant" != commissionBearer) {
                p.huaBeiSettingCommissionBearer("merchant")
            }
        }
        tvAhbsCustomer.setOnClickListener {
            if ("customer" != commissionBearer) {
                p.huaBeiSettingCommissionBearer("customer")
            }
        }
    }

    // Highlights one option and greys the other.
    private fun chooseCommissionBearer() {
        if ("merchant" == commissionBearer) {
            tvAhbsMerchant.background = resources.getDrawable(R.drawable.shape_0090ff_5dp)
            tvAhbsMerchant.setTextColor(resources.getColor(R.color.colorWhite))
            tvAhbsCustomer.background = resources.getDrawable(R.drawable.shape_d2d2d2_5dp_border)
            tvAhbsCustomer.setTextColor(resources.getColor(R.color.color575757))
        } else {
            tvAhbsCustomer.background = resources.getDrawable(R.drawable.shape_0090ff_5dp)
            tvAhbsMerchant.setTextColor(resources.getColor(R.color.color575757))
            tvAhbsMerchant.background = resources.getDrawable(R.drawable.shape_d2d2d2_5dp_border)
            tvAhbsCustomer.setTextColor(resources.getColor(R.color.colorWhite))
        }
    }

    override fun huaBeiSwitchSuccess(data: JSONObject?) {
        // Flips the local value, so a successful request turning the switch from off becomes true.
        // Turning it on then reloads the settings to fill the panel, while turning it off just
        // hides the panel.
        huaBeiSwitch = !huaBeiSwitch;
        switchAhbs.setImageDrawable(resources.getDrawable(if (huaBeiSwitch) R.mipmap.turn_on else R.mipmap.turn_off))
        if (huaBeiSwitch) {
            p.getHuaBeiSettingInfo()
        } else {
            llAhbsContent.visibility = View.GONE
        }
    }

    override fun huaBeiSettingInfoSuccess(data: JSONObject?) {
        data?.let {
            // Only "on" fills the fields. Otherwise `limitMoney` and `commissionBearer` keep their
            // old values.
            if (it.getString("status_text") == "on") {
                llAhbsContent.visibility = View.VISIBLE
                switchAhbs.setImageDrawable(resources.getDrawable(R.mipmap.turn_on))
                huaBeiSwitch = true
                limitMoney = it.getString("limit_money")
                tvAhbsBtnLower.text = limitMoney
                commissionBearer = it.getString("commission_bearer")
                chooseCommissionBearer()
            } else {
                llAhbsContent.visibility = View.GONE
                switchAhbs.setImageDrawable(resources.getDrawable(R.mipmap.turn_off))
                huaBeiSwitch = false
            }
        }
    }

    override fun huaBeiRateSuccess(data: JSONObject?) {
        data?.let {
            // Expects "merchant" and "customer" objects, each holding term3, term6 and term12.
            // Each value gets "%" appended, so "2.3" shows as "2.3%".
            tvAhbsMerchantTerm3.text =
                it.getJSONObject("merchant").getString("term3") + "%"
            tvAhbsMerchantTerm6.text =
                it.getJSONObject("merchant").getString("term6") + "%"
            tvAhbsMerchantTerm12.text =
                it.getJSONObject("merchant").getString("term12") + "%"
            tvAhbsCustomerTerm3.text =
                it.getJSONObject("customer").getString("term3") + "%"
            tvAhbsCustomerTerm6.text =
                it.getJSONObject("customer").getString("term6") + "%"
            tvAhbsCustomerTerm12.text =
                it.getJSONObject("customer").getString("term12") + "%"
        }
    }

    override fun huaBeiSettingCommissionBearerSuccess(commissionBearer: String) {
        // Updates only after the server confirms the change, then redraws both options.
        this.commissionBearer = commissionBearer
        chooseCommissionBearer()
    }
}
