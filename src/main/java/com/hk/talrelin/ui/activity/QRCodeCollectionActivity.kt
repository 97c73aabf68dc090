/*
 * Shows a dynamic payment QR code for a collection request and polls until the order settles.
 * initView copies the caller's "requestData" map into map and asks the presenter for a pay token.
 * getPayTokenSuccess stores the token in SPUtils and in map, then requests the QR.
 * createDynamicQrSuccess draws the QR and starts dynamicOrderQuery with queryMap. The query
 * callbacks re-query every 1500 ms while the order is pending or the call fails, and open
 * OperateFeedbackActivity and finish on any other known status. Every timer and permission
 * subscription is handed to the presenter through addDisposable.
 */
package com.hk.talrelin.ui.activity

import android.Manifest
import android.os.Bundle
import android.view.MenuItem
import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.QRCodeCollectionActivityPresenter
import com.hk.talrelin.mvp.v.IQRCodeCollectionActivityView
import com.hk.talrelin.util.CommonSchedulers
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.SizeUtils
import com.hk.talrelin.zxing.activity.CodeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_qr_code_collection.*
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class QRCodeCollectionActivity : BaseMvpActivity<QRCodeCollectionActivityPresenter>(),
    IQRCodeCollectionActivityView {

    private var qrCode: String? = null
    private var queryMap = mutableMapOf<String, String?>()

    override fun initPresenter() {
        p = QRCodeCollectionActivityPresenter(this@QRCodeCollectionActivity, this@QRCodeCollectionActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code_collection
    }

    override fun initView() {
        tb_toolbar.title = "二维码收款"
        setSupportActionBar(tb_toolbar)

        // Copies the caller's request into map; amount and req_id are read from it below, and the
        // whole map is later sent to createDynamicQr.
        map.putAll(intent.getSerializableExtra("requestData") as MutableMap<String, String>)
        p!!.getPayToken()

        // Appends the amount to whatever label text the layout already holds.
        tv_aqcc_money.text = "${tv_aqcc_money.text}${map["amount"]}"

        //构造一个查询的请求参数
        queryMap = HashMap()
        // The order query starts keyed only by req_id; order_number is added once a pending result
        // returns it.
        queryMap["req_id"] = map["req_id"]

        //用户点击了跳到到扫码页的按钮
        toScan.clicksFirst {
            //处理权限
            val disposable = RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        // Hands the same request map on to the scan screen, and the subscription
                        // only acts when camera permission is granted, so a denial leaves this
                        // screen open.
                        var mBundle = Bundle()
                        mBundle.putSerializable("requestData", (map as Serializable))
                        startActivity(ScanCodeCollectionActivity_ing::class.java, mBundle)
                        finish()
                    }
                }

            // Registered with the presenter so the permission subscription can be disposed with
            // it.
            p!!.addDisposable(disposable)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createDynamicQrSuccess(jsonObject: JSONObject) {
        val pay_url = jsonObject.getString("pay_url")
        // With an empty pay_url, no image is set and no status polling starts.
        if (pay_url.isNotEmpty()) {
            // The QR content is pay_url plus "&pay_token=" and the token that getPayTokenSuccess
            // saved to SPUtils just before createDynamicQr was called, drawn at 190dp square.
            val bitmap = CodeUtils.createImage(
                jsonObject.getString("pay_url") + "&pay_token=" + SPUtils.getInstance().getString(
                    "PAY_TOKEN"
                ),
                SizeUtils.dp2px(190F),
                SizeUtils.dp2px(190F),
                null
            )
            iv_aqcc_qr_code.setImageBitmap(bitmap)

            //拿到二维码之后，就开始查询订单交易状态
            p!!.dynamicOrderQuery(queryMap)
        }
    }

    override fun dynamicOrderQuerySuccess(jsonObject: JSONObject) {
        val mBundle = Bundle()

        // Statuses outside 0–6 match no branch, so polling simply stops and the screen stays open.
        when (jsonObject.getString("pay_status")) {
            "0" -> {
                //等待支付 初始
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .compose(CommonSchedulers.io2main())
                    .doOnSubscribe { disposable ->
                        p!!.addDisposable(disposable)
                    }
                    .subscribe {
                        // Each pending result copies its order_number into queryMap, so a pending
                        // order is re-queried about every 1.5 s with req_id and order_number until
                        // the status changes.
                        queryMap["order_number"] = jsonObject.getString("order_number")
                        p!!.dynamicOrderQuery(queryMap)
                    }
                return
            }
            "1" -> {
                //支付 完成
                mBundle.putInt("code", 10002)
                // Success feedback uses code 10002 with the order number and amount returned by
                // the query.
                mBundle.putString("orderNo", jsonObject.getString("order_number"))
                mBundle.putString("amount", jsonObject.getString("amount"))
                mBundle.putString("orderType", "mobile")
                startActivity(OperateFeedbackActivity::class.java, mBundle)
                finish()
                return
            }
            "2" -> {
                //超时 未支付
                mBundle.putString("errorMsg", "顾客长时间未支付，该订单已失效，请重新发起收款")
                mBundle.putInt("code", 10003)
                // The timeout case reports code 10003 with the amount from the original request
                // rather than from the query response.
                mBundle.putString("amount", map["amount"])
                startActivity(OperateFeedbackActivity::class.java, mBundle)
                finish()
                return
            }
            "3", "4", "5", "6" -> {
                //异常状态
                mBundle.putInt("code", 10003)
                mBundle.putString("amount", map["amount"])
                startActivity(OperateFeedbackActivity::class.java, mBundle)
                finish()
                return
            }
        }
    }

    override fun dynamicOrderQueryFailed(code: String, msg: String) {
        p?.let {
            // Any failure, whatever its code, schedules the same query again after 1500 ms;
            // nothing is scheduled when no presenter exists.
            val disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .compose(CommonSchedulers.io2main())
                .doOnSubscribe { disposable ->
                    p!!.addDisposable(disposable)
                }
                .subscribe {
                    p!!.dynamicOrderQuery(queryMap)
                }
            it.addDisposable(disposable)
        }
    }

    override fun getPayTokenSuccess(data: JSONObject) {
        //保存pay_token
        SPUtils.getInstance().putString(
            "PAY_TOKEN",
            data.getString("auth_code")
        )
        // The token is also put into map, so the QR request and any later scan screen carry it.
        map["pay_token"] = data.getString("auth_code")

        p!!.createDynamicQr(map)
    }

    /**
     * Request parameters shared by the QR request, the feedback amount and the scan screen
     * hand-off.
     */
    var map = mutableMapOf<String, String?>()
}
