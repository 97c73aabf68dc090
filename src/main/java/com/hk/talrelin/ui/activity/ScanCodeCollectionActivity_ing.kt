/*
 * Runs a camera scan for collecting a payment and passes the decoded code on to the payment
 * screen. The request map arrives in the launching intent under requestData. Either the decode
 * callback or the switch-to-QR button then fills it further and sends it on again as requestData.
 * Both paths close this screen after starting the next one. The decode callback relies on onCreate
 * having already replaced the empty starting map.
 */
package com.hk.talrelin.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.SurfaceView
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.hk.talrelin.R
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.util.RandomStringUtils
import com.hk.talrelin.util.SPUtils
import com.hk.talrelin.util.StatusBarUtils
import com.hk.talrelin.zxing.ViewfinderView
import com.hk.talrelin.zxing.activity.BaseCaptureActivity
import com.hk.talrelin.zxing.activity.CodeUtils

import java.io.Serializable

class ScanCodeCollectionActivity_ing : BaseCaptureActivity<ViewfinderView>() {

    override val layoutId: Int = R.layout.activity_scan_code_collectioning

    override val viewfinderView: ViewfinderView
        get() = findViewById(R.id.vv_ascc)

    override val surfaceView: SurfaceView
        get() = findViewById(R.id.sv_ascc)

    /**
     * Starts empty and is replaced in onCreate by the caller's request data, so every later write
     * goes into the caller's map.
     */
    private var map: MutableMap<String, String> = mutableMapOf()

    override val analyzeCallback: CodeUtils.AnalyzeCallback?
        get() = object : CodeUtils.AnalyzeCallback {
            // Marks the request with pay_resource 3 and picks fields by the code's length. An
            // 18-character result is neither 12 nor 15 long, so it goes under auth_code with a new
            // 32-character req_id and the tenant and store names from preferences. A 12- or
            // 15-character result goes only under code.
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {

                map["pay_resource"] = "3"
                //按长度区分 auth_code 与 code
                if (result.length != 12 && result.length != 15) {
                    map["req_id"] = RandomStringUtils.GetRandomString(32)
                    map["auth_code"] = result
                    map["tenant_name"] = SPUtils.getInstance().getString("ISV_SHORT_NAME")
                    map["store_name"] = SPUtils.getInstance().getString("STORE_NAME")
                } else {
                    map["code"] = result
                }

                startActivity(Intent(this@ScanCodeCollectionActivity_ing, PayActivity::class.java).apply {
                    putExtra("requestData", map as Serializable)
                    // Forwards couponDetail unchanged; it is null when the launching intent
                    // carried none.
                    putExtra("couponDetail", this@ScanCodeCollectionActivity_ing.intent.getStringExtra("couponDetail"))
                })
                finish()
            }

            override fun onAnalyzeFailed() {
            }
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) { // 返回键
            android.R.id.home -> {
                // The up button closes the screen, and the call still falls through to the
                // superclass afterwards.
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(R.id.tb_toolbar).title = "扫码收款"
        setSupportActionBar(findViewById(R.id.tb_toolbar))
        StatusBarUtils.darkMode(this, ContextCompat.getColor(this, R.color.colorWhite), 1.0f)

        map = intent.getSerializableExtra("requestData") as MutableMap<String, String>
        // Adds the request's amount to the end of the label's existing text rather than replacing
        // it.
        findViewById<TextView>(R.id.tv_ascc_money).text = "${findViewById<TextView>(R.id.tv_ascc_money).text}${map["amount"]}"
        // The switch to QR collection is offered only when no coupon detail was passed in.
        findViewById<View>(R.id.toQrCode).visibility = if (intent.hasExtra("couponDetail")) {
            View.GONE
        } else {
            View.VISIBLE
        }
        findViewById<View>(R.id.toQrCode).clicksFirst {
            val intent = Bundle()
            intent.putSerializable("requestData", map as Serializable)
            //重新获取一个流水号
            map["req_id"] = RandomStringUtils.GetRandomString(32)

            map["merchant_num"] = SPUtils.getInstance().getString("MERCHANT_NUM")
            map["store_num"] = SPUtils.getInstance().getString("STORE_NUM")
            map["staff_num"] = SPUtils.getInstance().getString("STAFF_NUM")
            startActivity(Intent(this, QRCodeCollectionActivity::class.java).apply { this.putExtras(intent) })
            finish()
        }
    }
}
