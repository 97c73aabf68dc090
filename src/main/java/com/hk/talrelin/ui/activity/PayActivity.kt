package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.mvp.p.PayActivityPresenter
import com.hk.talrelin.mvp.v.IPayActivityView
import com.hk.talrelin.util.CommonSchedulers
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.widget.PayingCancelableDialog
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_pay.*
import java.util.concurrent.TimeUnit

/**
 * Charges the code scanned by ScanCodeCollectionActivity_ing. A customer's pay code ("auth_code")
 * goes to barcodePayNew and the order is then queried until it is paid or has failed; a member
 * code ("code") goes to barcodePay. The result opens OperateFeedbackActivity.
 */
class PayActivity : BaseMvpActivity<PayActivityPresenter>(), IPayActivityView {

    /**
     * The "requestData" extra: amount, pay_resource, req_id, and auth_code (with tenant_name and
     * store_name) or code.
     */
    private var map: MutableMap<String, String> = mutableMapOf()

    /** req_id, and order_number from the first pending reply on. */
    private val queryMap: MutableMap<String, String> = mutableMapOf()

    private var payingDialog: PayingCancelableDialog? = null

    override fun initPresenter() {
        p = PayActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.activity_pay

    @Suppress("UNCHECKED_CAST")
    override fun initView() {
        tb_toolbar.title = "收款"
        setSupportActionBar(tb_toolbar)

        map = HashMap(intent.getSerializableExtra("requestData") as Map<String, String>)
        tv_ap_money.text = map["amount"]
        map["req_id"]?.let { queryMap["req_id"] = it }

        // The pay token goes first; the payment is sent once it is stored.
        p.getPayToken()
    }

    override fun getPayTokenSuccess(jsonObject: JSONObject?) {
        jsonObject?.getString("auth_code")?.let {
            SPUtils.getInstance().putString("PAY_TOKEN", it)
        }
        if (map.containsKey("auth_code")) {
            p.barcodePayNew(map)
        } else {
            p.barcodePay(map)
        }
    }

    override fun getPayTokenFailed(code: String, msg: String) {
        payFailed(msg)
    }

    override fun barcodePaySuccess(jsonObject: JSONObject?) {
        payStatus(jsonObject)
    }

    override fun barcodePayFailed(code: String, msg: String) {
        payFailed(msg)
    }

    override fun barcodeOrderQuerySuccess(jsonObject: JSONObject?) {
        payStatus(jsonObject)
    }

    override fun barcodeOrderQueryFailed(code: String, msg: String) {
        // A failed query is asked again 1.5 s later.
        queryLater()
    }

    /**
     * A member code is settled at once by the member service.
     */
    override fun memberPaySuccess(jsonObject: JSONObject?) {
        paySucceeded(
            jsonObject?.getString("order_no") ?: jsonObject?.getString("order_number"),
            map["amount"]
        )
    }

    /**
     * 1 is paid, 2 is expired, 3 to 6 are errors; 0 (the customer still confirming) and anything
     * else ask again.
     */
    private fun payStatus(jsonObject: JSONObject?) {
        when (jsonObject?.getString("pay_status")) {
            "1" -> paySucceeded(jsonObject.getString("order_number"), jsonObject.getString("amount") ?: map["amount"])
            "2" -> payFailed("顾客长时间未支付，该订单已失效，请重新发起收款")
            "3", "4", "5", "6" -> payFailed(null)
            else -> {
                val orderNumber = jsonObject?.getString("order_number")
                if (!orderNumber.isNullOrEmpty()) {
                    queryMap["order_number"] = orderNumber
                    showPaying(orderNumber)
                }
                tv_ap_status.text = "等待顾客确认支付…"
                queryLater()
            }
        }
    }

    private fun queryLater() {
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .compose(CommonSchedulers.io2main())
            .doOnSubscribe { p?.addDisposable(it) }
            .subscribe { p?.barcodeOrderQuery(queryMap) }
    }

    /**
     * While the customer confirms, the cashier may revoke the order from this dialog; closing it
     * closes this screen.
     */
    private fun showPaying(orderNumber: String) {
        if (payingDialog != null || isFinishing) {
            return
        }
        payingDialog = PayingCancelableDialog.newInstance(orderNumber).also {
            it.show(supportFragmentManager, "paying")
        }
    }

    private fun paySucceeded(orderNo: String?, amount: String?) {
        val bundle = Bundle()
        bundle.putInt("code", OperateFeedbackActivity.RECEIPT_SUCCESS)
        bundle.putString("orderNo", orderNo)
        bundle.putString("amount", amount)
        bundle.putString("orderType", "mobile")
        bundle.putString("couponDetail", intent.getStringExtra("couponDetail"))
        startActivity(OperateFeedbackActivity::class.java, bundle)
        leave()
    }

    private fun payFailed(errorMsg: String?) {
        val bundle = Bundle()
        bundle.putInt("code", OperateFeedbackActivity.RECEIPT_FAILED)
        bundle.putString("errorMsg", errorMsg)
        bundle.putString("amount", map["amount"])
        startActivity(OperateFeedbackActivity::class.java, bundle)
        leave()
    }

    private fun leave() {
        // The dialog is closed while still attached; its dismissal finishes this screen too.
        payingDialog?.dismiss()
        payingDialog = null
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
