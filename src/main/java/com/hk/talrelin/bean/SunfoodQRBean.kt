/*
 * Gson maps the snake_case JSON keys onto these properties; each is nullable, so missing keys
 * arrive as null.
 */
package com.hk.talrelin.bean

import com.google.gson.annotations.SerializedName

data class SunfoodQRBean(
    @SerializedName("busin_code")
    val businCode: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("pay_url")
    val payUrl: String?,
    @SerializedName("qr")
    val qr: String?,
    @SerializedName("remark")
    val remark: String?
)
