/*
 * Shows an ad's link in a WebView built in code, inside the activity_web layout's container.
 * Callers launch it through either start method, which puts an AdInfo under "data" and uses
 * request code 1000. initView reads that extra, sets up the WebView and its two clients, attaches
 * it and loads the link. A loading dialog opens at each page start and closes at each page finish,
 * and each page's title goes to the toolbar. onDestroy closes the dialog and tears down the
 * WebView.
 */
package com.hk.talrelin.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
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
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.hk.talrelin.R
import com.hk.talrelin.app.BaseMvpActivityKt
import com.hk.talrelin.bean.AdInfo
import com.hk.talrelin.mvp.base.IBaseView
import com.hk.talrelin.mvp.p.AdPresenter
import com.jakewharton.rxbinding3.appcompat.RxToolbar

class AdActivity : BaseMvpActivityKt<AdPresenter>(), IBaseView {

    companion object {

        /**
         * Starts from an Activity with request code 1000, so that Activity's onActivityResult gets
         * the result. The AdInfo is passed as a Serializable extra under "data", the key initView
         * reads back.
         */
        fun start(c: Activity, data: AdInfo) {
            val intent = Intent(c, AdActivity::class.java)
            intent.putExtra("data", data)
            c.startActivityForResult(intent, 1000)
        }

        /**
         * Fragment version: the Context only builds the Intent. Starting through the Fragment
         * sends the result, under code 1000, to the Fragment's onActivityResult.
         */
        fun start(f:Fragment,c: Context, data: AdInfo) {
            val intent = Intent(c, AdActivity::class.java)
            intent.putExtra("data", data)
            f.startActivityForResult(intent, 1000)
        }
    }

    /**
     * Lazy, so the WebView is built on first access. It uses the activity as its Context.
     */
    private val webView: WebView by lazy { WebView(this@AdActivity) }
    /**
     * Indeterminate progress dialog (progress(true, 0)). The page-start and page-finish callbacks
     * and onDestroy share this one instance.
     */
    private val loadingDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this@AdActivity)
            .progress(true, 0).content("加载中")
            .build()
    }

    override fun initPresenter() {
        p = AdPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {

        // This cast to non-null AdInfo throws if the extra is missing. The activity therefore
        // relies on being launched through start.
        val addata = intent.getSerializableExtra("data") as AdInfo

        val toolbar = findViewById<Toolbar>(R.id.tb_toolbar)

        // Tapping the toolbar's navigation icon closes the activity.
        RxToolbar.navigationClicks(toolbar)
            .subscribe { finish() }

        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)
        webView.settings.setDomStorageEnabled(true)
        webView.settings.setUseWideViewPort(true)
        webView.settings.setAppCacheEnabled(true)
        webView.setInitialScale(100)
        // Whenever the page reports a title, it replaces the toolbar title.
        webView.webChromeClient = object:WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val toolbar = findViewById<Toolbar>(R.id.tb_toolbar)
                toolbar.setTitle(title)
            }


        }
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs for every page start, including links that shouldOverrideUrlLoading reloads
                // in this WebView.
                loadingDialog.show()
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
                // Logs only the response object; super handles the rest.
                Log.e("webview", errorResponse.toString())
            }


            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the load instead of proceeding.
                handler?.cancel()
            }


            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingDialog.dismiss()
            }

            // Every path returns true, so the WebView never loads a request itself. http and https
            // links are reloaded by hand or handed off, and other schemes are dropped.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request or URL turns into the text "null" here. That text fails the
                // scheme check below and is ignored.
                val url = request?.url.toString()
                if (url != null) {
                    if (url.startsWith("https:") || url.startsWith("http:")) {
                        // APK links are handed to an external browser instead of loading in the WebView
                        if (url.endsWith(".apk")) {
                            // An ACTION_VIEW intent in the BROWSABLE category lets another app
                            // open the .apk URL.
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                        } else {
                            view?.loadUrl(url)
                        }
                    }
                }

                return true
            }

        }


        // The WebView must be in the layout before loading so the page has a place to render.
        findViewById<FrameLayout>(R.id.container).addView(webView)
        webView.loadUrl(addata!!.link)
    }


    /**
     * The dialog is dismissed before the window goes away. The WebView is removed from the
     * container before destroy is called on it.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
        webView.clearHistory()
        findViewById<FrameLayout>(R.id.container).removeAllViews()
        webView.destroy()
    }
}
