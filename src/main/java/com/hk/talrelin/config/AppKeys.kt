/*
 * Supplies the WeChat Pay app id as a fixed string, and @JvmStatic lets Java code call
 * AppKeys.getWxAppId() directly.
 */
package com.hk.talrelin.config

object AppKeys {
    /**
     * 微信支付的 appId
     */
    @JvmStatic
    fun getWxAppId(): String {
        return "YOUR_WX_APP_ID"
    }
}
