package com.hk.talrelin.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 广告信息
 */

data class AdInfo(
    @SerializedName("android_warp")
    val androidWarp: String?,
    @SerializedName("applet_id")
    val appletId: String?,
    @SerializedName("applet_type")
    val appletType: Int?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("jump_type")
    val jumpType: Int?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("photo")
    val photo: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("type")
    val type: String?
): Serializable
