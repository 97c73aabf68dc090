/*
 * Shows one web page, taken from the "url" extra, inside a WebView that is built in code and added
 * to the layout's container. startWithUrl puts the address into the intent that onCreate reads
 * back. The chrome client copies each page title into the toolbar. The view client shows a
 * progress dialog while a page loads and decides which link clicks stay in the view. onDestroy
 * tears the view down in a set order.
 */
package com.hk.talrelin.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseActivity
import com.jakewharton.rxbinding3.appcompat.RxToolbar

class WebActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startWithUrl(context: Context, url: String) {
            // The "url" key must match the one read in onCreate.
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url))
        }
    }

    /**
     * Created with the activity as context on first use in onCreate; it is not in the layout XML,
     * so it only appears once it is added to the container.
     */
    private val webView: WebView by lazy {
        WebView(this)
    }
    /**
     * Indeterminate spinner, shown by onPageStarted and dismissed by onPageFinished and by
     * onDestroy.
     */
    private val loadingDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .progress(true, 0).content("加载中").build()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.tb_toolbar)
        RxToolbar.navigationClicks(toolbar).subscribe { finish() }
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.setAppCacheEnabled(true)
        // The value is a percentage, so pages open at 100 percent scale.
        webView.setInitialScale(100)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val toolbar = findViewById<Toolbar>(R.id.tb_toolbar)
                toolbar.title = title
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingDialog.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingDialog.dismiss()
            }

            // Always returns true, so the WebView never navigates on its own. http(s) links ending
            // in .apk go to an outside app through ACTION_VIEW, and other http(s) links are loaded
            // again in this view. Any other scheme, or a null request (which turns into the string
            // "null"), is dropped.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
                if (url.startsWith("https:") || url.startsWith("http:")) {
                    if (url.endsWith(".apk")) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } else {
                        view?.loadUrl(url)
                    }
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the load rather than proceeding.
                handler?.cancel()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e("webview", errorResponse.toString())
            }
        }
        val container = findViewById<FrameLayout>(R.id.container)
        container.addView(webView)
        val url = intent.getStringExtra("url")

        webView.loadUrl(url)
    }

    /**
     * The dialog is dismissed before super so it does not outlive the window. The WebView is
     * detached from its container before destroy() because it should not be attached when
     * destroyed.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
        webView.clearHistory()
        findViewById<FrameLayout>(R.id.container).removeAllViews()
        webView.destroy()
    }
}
