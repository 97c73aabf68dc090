/*
 * Shows a collection QR code and polls the order status until the payment ends. The request map
 * from the intent supplies the amount and req_id. The pay token from getPayTokenSuccess is saved
 * under "PAY_TOKEN" and added to the map before the QR is requested. The returned pay_url,
 * extended with the token and instalment fields, is drawn as a 170 dp image. Polling starts only
 * after that. Each pending or failed query schedules another query 1500 ms later. A final status
 * opens OperateFeedbackActivity and closes this screen.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.mvp.p.QRCodeCollectionActivityPresenter
import com.hk.talrelin.mvp.v.IQRCodeCollectionActivityView
import com.hk.talrelin.util.CommonSchedulers
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.zxing.activity.CodeUtils

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_hua_bei_qr.*

class HuaBeiQrActivity : BaseMvpActivity<QRCodeCollectionActivityPresenter>(), IQRCodeCollectionActivityView {
    private var qrCode: String? = null

    // Request parameters from the caller. They are mutated with pay_token before being sent to
    // createDynamicQr.
    private var map: MutableMap<String, String>? = null

    override fun initPresenter() {
        p = QRCodeCollectionActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hua_bei_qr
    }

    override fun initView() {
        tb_toolbar.title = "二维码收款"
        setSupportActionBar(tb_toolbar)
        // Unchecked cast. The extra must be a map of String to String, or a ClassCastException
        // follows.
        map = (intent.getSerializableExtra("requestData") as MutableMap<String, String>)

        p.getPayToken()
        tvAhbQrMoney.text = map?.get("amount")
        // queryMap is already initialised here, because its property initialiser runs at
        // construction. A missing req_id throws at the !!.
        queryMap["req_id"] = map?.get("req_id")!!
    }


    override fun getPayTokenSuccess(data: JSONObject?) {
        SPUtils.getInstance().putString("PAY_TOKEN", data?.getString("auth_code"))
        map!!["pay_token"] = data?.getString("auth_code")!!
        p.createDynamicQr(map)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun createDynamicQrSuccess(jsonObject: JSONObject?) {
        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("pay_url"))) {
            // Missing map entries are appended as the text "null", because map?.get returns null
            // inside the concatenation.
            val code = jsonObject.getString("pay_url") +
                    "&pay_token=" + SPUtils.getInstance().getString("PAY_TOKEN") +
                    "&mode_code=" + map?.get("mode_code") +
                    "&fqn=" + map?.get("hb_fq_num") +
                    "&fqs=" + map?.get("hb_fq_seller_percent")
            val bitmap = CodeUtils.createImage(code, SizeUtils.dp2px(170f), SizeUtils.dp2px(170f), null)
            ivAhbQrCode.setImageBitmap(bitmap)
            // Starts the polling loop only once a QR image is shown. An empty pay_url leaves no
            // image and starts no polling.
            p.dynamicOrderQuery(queryMap)
        }
    }

    private var queryMap: MutableMap<String, String> = mutableMapOf()

    override fun dynamicOrderQuerySuccess(jsonObject: JSONObject?) {
        val bundle = Bundle()
        // Only "0" to "6" are handled. A null response or any other status ends polling silently.
        when (jsonObject?.getString("pay_status")) {
            "1" -> {
                // 支付成功
                bundle.putInt("code", 10002)
                bundle.putString("orderNo", jsonObject.getString("order_number"))
                bundle.putString("amount", jsonObject.getString("amount"))
                bundle.putString("orderType", "mobile")
                startActivity(OperateFeedbackActivity::class.java, bundle)
                finish()
            }
            "2" -> {
                // 订单失效
                bundle.putString("errorMsg", "顾客长时间未支付，该订单已失效，请重新发起收款")
                bundle.putInt("code", 10003)
                bundle.putString("amount", map?.get("amount"))
                startActivity(OperateFeedbackActivity::class.java, bundle)
                finish()
            }
            "3", "4", "5", "6" -> {
                // 支付错误
                bundle.putInt("code", 10003)
                bundle.putString("amount", map?.get("amount"))
                startActivity(OperateFeedbackActivity::class.java, bundle)
                finish()
            }
            "0" -> {
                // 支付中
                Observable.timer(1500, TimeUnit.MILLISECONDS).compose(CommonSchedulers.io2main()).doOnSubscribe {
                    p.addDisposable(it)
                }.subscribe {
                    queryMap["order_number"] = jsonObject.getString("order_number")
                    p.dynamicOrderQuery(queryMap)
                }
            }
        }
    }

    // A failed query is retried with the same delay and the same queryMap, with no limit on
    // attempts.
    override fun dynamicOrderQueryFailed(code: String?, msg: String?) {
        Observable.timer(1500, TimeUnit.MILLISECONDS).compose(CommonSchedulers.io2main()).doOnSubscribe {
            p.addDisposable(it)
        }.subscribe {
            p.dynamicOrderQuery(queryMap)
        }
    }
}
