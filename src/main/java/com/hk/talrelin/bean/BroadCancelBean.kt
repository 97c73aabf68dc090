package com.hk.talrelin.bean

import com.google.gson.annotations.SerializedName

/**
 * 广播 取消
 */

data class BroadCancelBean(
    @SerializedName("status")
    val status: Int?
)
