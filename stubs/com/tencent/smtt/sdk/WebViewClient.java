/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient: the X5 web view (its native
 * engine) can't run here, so the app's web views are the framework's android.webkit.WebView and
 * this client is the framework's android.webkit.WebViewClient (pages load in the same view).
 */
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
