/*
 * Shows the outcome screen for a refund or a payment collection, choosing the title, icon, status
 * text, amount line and button label from the integer "code" extra. initView reads all extras and
 * fills the views for the chosen case. For a successful collection it also asks the presenter for
 * invoice info, and the reply arrives in success(), which shows or hides an invoice link. The
 * bottom button either opens the transaction detail using the stored orderNo and orderType, or
 * just closes the screen.
 */
package com.hk.talrelin.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.hk.talrelin.R
import com.hk.talrelin.app.App
import com.hk.talrelin.app.BaseMvpActivity
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.mvp.p.OperateFeedbackActivityPresenter
import com.hk.talrelin.mvp.v.IOperateFeedbackActivityView

class OperateFeedbackActivity : BaseMvpActivity<OperateFeedbackActivityPresenter>(),
    IOperateFeedbackActivityView {

    /**
     * Status code taken from the intent and read again by onViewClicked; the default 0 matches no
     * case, so the layout's own texts stay unchanged.
     */
    private var code: Int = 0
    private var orderNo: String? = null
    private var orderType: String? = null

    /**
     * Assigned only in the three refund branches and read only inside them; reading it from any
     * other case would throw UninitializedPropertyAccessException.
     */
    private lateinit var refundMap: Map<String, String>

    override fun initPresenter() {
        p = OperateFeedbackActivityPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_operate_feedback
    }

    override fun initView() {
        // The !! makes the screen throw if it is started without any extras.
        code = intent.extras!!.getInt("code", 0)
        // The reason line is shown only when a "reason" extra exists; otherwise the view keeps its
        // layout visibility.
        intent.extras!!.getString("reason", null)?.let {
            findViewById<TextView>(R.id.reason).run {
                text = "失败原因：$it"
                visibility = View.VISIBLE
            }
        }
        var amount = intent.getStringExtra("amount")
        when (code) {
            REFUNDING -> {
                // The "data" extra must be a serializable String-to-String map; its "refund_money"
                // entry fills the amount line in the success and failure cases.
                refundMap = intent.getSerializableExtra("data") as Map<String, String>
                findViewById<Toolbar>(R.id.tb_toolbar).title = "退款中"
                findViewById<ImageView>(R.id.iv_aof_status).setImageDrawable(resources.getDrawable(R.mipmap.refunding))
                findViewById<TextView>(R.id.tv_aof_status).text = "正在退款中..."
                findViewById<TextView>(R.id.tv_aof_status).setTextColor(Color.parseColor("#444444"))
                findViewById<TextView>(R.id.tv_aof_money).text = "钱将在半个小时之内，原路退还给付款账户"
                findViewById<TextView>(R.id.tv_aof_money).textSize = 14F
                findViewById<TextView>(R.id.tv_aof_btn).text = "返回"
            }
            REFUND_SUCCESS ->  {
                refundMap = intent.getSerializableExtra("data") as Map<String, String>
                findViewById<Toolbar>(R.id.tb_toolbar).title = "退款成功"
                findViewById<ImageView>(R.id.iv_aof_status).setImageDrawable(resources.getDrawable(R.mipmap.homepage_successful_payment))
                findViewById<TextView>(R.id.tv_aof_status).text = "退款成功"
                findViewById<TextView>(R.id.tv_aof_status).setTextColor(Color.parseColor("#444444"))
                // Appends to the text the layout already puts in tv_aof_money, so that text acts
                // as a prefix; a refund_money of "12.50" ends up directly after it.
                findViewById<TextView>(R.id.tv_aof_money).text = findViewById<TextView>(R.id.tv_aof_money).text.toString() + refundMap["refund_money"]
                findViewById<TextView>(R.id.tv_aof_btn).text = "返回"
            }
            REFUND_FAILED ->  {
                refundMap = intent.getSerializableExtra("data") as Map<String, String>
                var msg = intent.getStringExtra("msg")
                findViewById<Toolbar>(R.id.tb_toolbar).title = "退款失败"
                findViewById<ImageView>(R.id.iv_aof_status).setImageDrawable(resources.getDrawable(R.mipmap.homepage_failureto_pay))
                findViewById<TextView>(R.id.tv_aof_status).text = msg
                findViewById<TextView>(R.id.tv_aof_status).setTextColor(Color.parseColor("#FF4242"))
                findViewById<TextView>(R.id.tv_aof_money).text = findViewById<TextView>(R.id.tv_aof_money).text.toString() + refundMap["refund_money"]
                findViewById<TextView>(R.id.tv_aof_btn).text = "重新退款"
            }
            RECEIPT_SUCCESS -> {
                // The invoice request goes out first and its answer is handled asynchronously in
                // success().
                p?.eInvoicInfo()
                // Each earlier screen of the payment flow is finished only if App.findActivity
                // finds it, so that going back does not land in a completed flow.
                App.findActivity(PayActivity::class.java)?.finish()
                App.findActivity(WriteOffEditActivity::class.java)?.finish()
                App.findActivity(FranchiseeCouponDetailActivity::class.java)?.finish()
                var couponDetail = intent.getStringExtra("couponDetail")

                // Stored so that the detail button and the invoice link can read them later.
                orderNo = intent.getStringExtra("orderNo")
                orderType = intent.getStringExtra("orderType")


                findViewById<Toolbar>(R.id.tb_toolbar).title = "收款成功"
                findViewById<ImageView>(R.id.iv_aof_status).setImageDrawable(resources.getDrawable(R.mipmap.homepage_successful_payment))
                findViewById<TextView>(R.id.tv_aof_status).text = "收款成功"
                findViewById<TextView>(R.id.tv_aof_status).setTextColor(Color.parseColor("#444444"))
                findViewById<TextView>(R.id.tv_aof_money).text = findViewById<TextView>(R.id.tv_aof_money).text.toString() + amount
                findViewById<TextView>(R.id.tv_aof_btn).text = "订单详情"

                // The coupon block is filled only for a non-empty couponDetail JSON string. A
                // coupon_type_trans_id of "1" or "2" picks the label, and any other value leaves
                // the layout's default type text.
                if (!TextUtils.isEmpty(couponDetail)) {
                    findViewById<LinearLayout>(R.id.ll_aof_coupon).visibility = View.VISIBLE
                    val jsonObject = JSON.parseObject(couponDetail)
                    val couponType = jsonObject.getString("coupon_type_trans_id")
                    when(couponType) {
                        "1" -> { // 折扣券
                            findViewById<TextView>(R.id.tv_aof_coupon_type).text = "折扣券"
                        }
                        "2" -> { // 代金券
                            findViewById<TextView>(R.id.tv_aof_coupon_type).text = "代金券"
                        }
                    }
                    findViewById<TextView>(R.id.tv_aof_coupon_name).text = jsonObject.getString("coupon_name")
                    findViewById<TextView>(R.id.tv_aof_coupon_store).text = "使用门店：" + jsonObject.getString("store_name")
                }
            }
            RECEIPT_FAILED -> {
                var errorMsg = intent.getStringExtra("errorMsg")
                findViewById<Toolbar>(R.id.tb_toolbar).title = "收款失败"
                findViewById<ImageView>(R.id.iv_aof_status).setImageDrawable(resources.getDrawable(R.mipmap.homepage_failureto_pay))
                // Falls back to the generic failure text when errorMsg is null or empty.
                findViewById<TextView>(R.id.tv_aof_status).text = if (TextUtils.isEmpty(errorMsg)) "收款失败" else errorMsg
                findViewById<TextView>(R.id.tv_aof_status).setTextColor(Color.parseColor("#FF4242"))
                findViewById<TextView>(R.id.tv_aof_money).text = findViewById<TextView>(R.id.tv_aof_money).text.toString() + amount
                findViewById<TextView>(R.id.tv_aof_btn).text = "重新收款"
            }
        }
        // Registering the toolbar as the action bar lets the home item reach
        // onOptionsItemSelected.
        setSupportActionBar(findViewById(R.id.tb_toolbar))
    }

    @OnClick(R.id.tv_aof_btn)
    fun onViewClicked() {
        // Only a successful collection opens the detail screen. Every other code, including the
        // retry labels set for the failure cases, simply closes this screen and returns to the
        // previous one.
        if(code == RECEIPT_SUCCESS) {
            val bundle = Bundle()
            bundle.putString("orderNo", orderNo)
            bundle.putString("orderType", orderType)
            startActivity(TransactionDetailActivity::class.java, bundle)
            finish()
        } else {
            finish()
        }
    }

    /**
     * The invoice link is visible only when is_payment is "1" and due_date parses to a number
     * above zero. For example, due_date "3" shows it, while a missing or non-numeric value becomes
     * 0.0 and hides it. The click handler is attached whether or not the link is visible.
     */
    override fun success(map: Map<String, String>) {
        findViewById<TextView>(R.id.kaipiao).run {
            val isPayment = map["is_payment"] == "1"
            val dueDate = map["due_date"]?.toDoubleOrNull() ?: 0.0
            visibility = if (isPayment && dueDate > 0) View.VISIBLE else View.GONE
            clicksFirst {
                WebActivity.startWithUrl(
                    this@OperateFeedbackActivity,
                    "${map["url"]}/$orderNo/${intent.getStringExtra("amount")}/0"
                )
            }
        }
    }

    //退款成功10000，退款失败10001，退款中10004；收钱（收款成功10002，收款失败10003）
    companion object {

        const val REFUND_SUCCESS = 10000
        const val REFUND_FAILED = 10001
        const val REFUNDING = 10004

        const val RECEIPT_SUCCESS = 10002
        const val RECEIPT_FAILED = 10003

    }


    /**
     * The up arrow closes the screen, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
