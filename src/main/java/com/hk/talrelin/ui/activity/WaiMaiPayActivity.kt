/*
 * Checkout screen for one template: it shows the amount and name passed from the list screen, lets
 * the user pick one of two payment modes, and sends the order to the presenter. It registers with
 * EventBus in initView and unregisters in onDestroy. A ModelPayEvent, delivered on the main
 * thread, opens the success screen with the same amount and closes this screen.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.eventbus.ModelPayEvent
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.WaiMaiPayActivityPresenter
import com.hk.talrelin.mvp.v.IWaiMaiPayActivityPresenterView
import com.hk.talrelin.util.RandomStringUtils
import com.jakewharton.rxbinding3.appcompat.RxToolbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaiMaiPayActivity : BaseMvpActivity<WaiMaiPayActivityPresenter>(), IWaiMaiPayActivityPresenterView {

    /**
     * Chosen payment mode: 1 sends alipay and 0 sends weixin; it starts at 1, so alipay is used if
     * neither choice is tapped.
     */
    private var payType = 1

    override fun initPresenter() {
        p = WaiMaiPayActivityPresenter(this, this)
    }

    override fun getLayoutId() = R.layout.activity_waimai_pay

    override fun initView() {
        // Paired with the unregister in onDestroy, so paySuccess receives events only while this
        // screen exists.
        EventBus.getDefault().register(mContext)

        findViewById<Toolbar>(R.id.tb_toolbar).title = "收银台"
        RxToolbar.navigationClicks(findViewById<Toolbar>(R.id.tb_toolbar)).subscribe {
            finish()
        }
        findViewById<TextView>(R.id.tvPrice).text = intent.getStringExtra("money")
        val tvModelName = findViewById<TextView>(R.id.tvModelName)
        // Appends to the label already in the layout; for example, label X with modelName Y
        // becomes X-Y.
        tvModelName.text = tvModelName.text.toString() + "-" + intent.getStringExtra("modelName")

        onClick()
    }

    private fun onClick() {
        findViewById<ImageView>(R.id.ivWxSelect).clicksFirst {
            payType = 0
            findViewById<ImageView>(R.id.ivWxSelect).setImageResource(R.mipmap.modelselected)
            findViewById<ImageView>(R.id.ivAliSelect).setImageResource(R.mipmap.modelunselected)
        }
        findViewById<ImageView>(R.id.ivAliSelect).clicksFirst {
            payType = 1
            findViewById<ImageView>(R.id.ivWxSelect).setImageResource(R.mipmap.modelunselected)
            findViewById<ImageView>(R.id.ivAliSelect).setImageResource(R.mipmap.modelselected)
        }
        findViewById<TextView>(R.id.tvBtnPay).clicksFirst {
            goPay()
        }
    }

    private fun goPay() {
        // req_id is made anew on every pay tap, and amount is the money extra passed on as the
        // same string, unparsed.
        val map = mutableMapOf(
            "req_id" to RandomStringUtils.GetRandomString(18),
            "mode_code" to if (payType == 1) "alipay" else "weixin",
            "amount" to intent.getStringExtra("money")
        )

        p?.waiMaiModelPay(map, this, intent.getStringExtra("modelId"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun paySuccess(event: ModelPayEvent) {
        startActivity(WaiMaiPaySuccessActivty::class.java, Bundle().apply {
            putString("money", intent.getStringExtra("money"))
        })
        finish()
    }

    /**
     * Any RESULT_OK result opens the success screen without a money extra, so that screen shows
     * only ¥.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            startActivity(WaiMaiPaySuccessActivty::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(mContext)
    }
}
