/*
 * Opens a web page for phone verification and passes the token, tenant id and phone number from
 * the intent as query parameters. The page's script closes this screen by calling
 * CallBackController through the object registered under the name android. JavaScript has to be
 * enabled first, or that bridge cannot be reached.
 */
package com.hk.talrelin.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.JavascriptInterface

import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_ver_phone.*

/**
 * @Title: VerPhoneActivity.kt
 * @Package com.hk.talrelin.ui.activity
 * @Description:验证手机号页面
 */
class VerPhoneActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ver_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tb_toolbar.title = "验证手机号"
        setSupportActionBar(tb_toolbar)
        val nauthToken = intent.getStringExtra("nauthToken")
        val tenantId = intent.getStringExtra("tenantId")
        val phone = intent.getStringExtra("phone")
        webVerPhone.settings.apply {
            javaScriptEnabled = true
        }
        webVerPhone.addJavascriptInterface(mContext, "android")
        webVerPhone.loadUrl("https://phone-verify.example?nauth_token=$nauthToken&TenantId=$tenantId&Phone=$phone")
        webVerPhone.webViewClient = WebViewClient()
    }

    // Only methods carrying this annotation can be called from page script; calling this one ends
    // the verification screen.
    @JavascriptInterface
    fun CallBackController(){
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is blanked, its history is cleared and it is detached from its parent before
        // destroy, so it is out of the layout when it is released.
        if (webVerPhone != null) {
            webVerPhone.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webVerPhone.clearHistory()
            (webVerPhone.parent as ViewGroup).removeView(webVerPhone)
            webVerPhone.destroy()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item?.itemId){
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
