package com.hk.talrelin.bean

import com.google.gson.annotations.SerializedName

/*广播 实体 门店 */

/**
 * 门店 广播
 */

data class BroadCastStoreBean(
    @SerializedName("broad_day_status")
    var broadDayStatus: Int?,
    @SerializedName("group_push_status")
    val groupPushStatus: String?,
    @SerializedName("is_open")
    val isOpen: Boolean?,
    @SerializedName("push_status")
    val pushStatus: String?,
    @SerializedName("store_name")
    val storeName: String?,
    @SerializedName("store_num")
    val storeNum: String?
)
