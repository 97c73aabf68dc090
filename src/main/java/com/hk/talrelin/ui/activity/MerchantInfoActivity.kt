/*
 * Shows the stored merchant name and number, and handles two buttons. One fetches the basic
 * information over the network and passes the reply as a JSON string to the details screen; the
 * other opens the rate screen directly. Each request's subscription goes into one composite, so
 * onDestroy can dispose of any still running.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem

import com.alibaba.fastjson.JSONObject
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.hk.talrelin.exts.clicksFirst
import com.hk.talrelin.http.ObserverPro
import com.hk.talrelin.http.RetrofitFactory
import com.hk.talrelin.util.CommonSchedulers
import com.hk.talrelin.util.SPUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_merchant_info.*

/**
 * 商户信息: the merchant's name and number, with its basic information (BasicInfoActiity, fed
 * with the basicInfo reply as "json") and its channel rates (ChannelRateActivity).
 */
class MerchantInfoActivity : BaseActivity() {

    // Holds every basicInfo subscription; disposing it in onDestroy keeps a late reply from
    // starting a screen after this one is gone.
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.activity_merchant_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "商户信息"
        setSupportActionBar(tb_toolbar)

        tv_ami_name.text = SPUtils.getInstance().getString("MERCHANT_NAME") ?: ""
        // Without the elvis fallback, a missing number would print as "null" inside the template.
        tv_ami_num.text = "商户号：${SPUtils.getInstance().getString("MERCHANT_NUM") ?: ""}"

        ll_ami_btn_basic.clicksFirst { basicInfo() }
        ll_ami_btn_rate.clicksFirst { startActivity(ChannelRateActivity::class.java) }
    }

    /**
     * Fetched on each tap, so the details shown are current.
     */
    private fun basicInfo() {
        RetrofitFactory.getInstance().api()
            .basicInfo(
                SPUtils.getInstance().getString("MERCHANT_NUM"),
                SPUtils.getInstance().getString("STAFF_NUM"),
                SPUtils.getInstance().getString("POSITION")
            )
            .compose(CommonSchedulers.io2main())
            .subscribe(object : ObserverPro<JSONObject>(this) {
                // ObserverPro's own onSubscribe still runs first, then the subscription is tracked
                // for disposal.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }

                override fun onSuccess(t: JSONObject?) {
                    val bundle = Bundle()
                    // A null reply puts a null "json" extra into the bundle.
                    bundle.putString("json", t?.toJSONString())
                    startActivity(BasicInfoActiity::class.java, bundle)
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy cancels a pending basicInfo call, so onSuccess cannot
        // run on a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }
}
