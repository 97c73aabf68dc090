package com.hk.talrelin.bean

import com.google.gson.annotations.SerializedName

/**
 * Daily business broadcast settings of one store: on/off status, time and devices.
 */
class BroadDayInfoBean {
    @SerializedName("status")
    var status: Int? = null

    @SerializedName("broad_time")
    var broadTime: String? = null

    @SerializedName("broad_device")
    var broadDevice: List<BroadDevice>? = null

    class BroadDevice {
        @SerializedName("code")
        var code: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("status")
        var status: String? = null
    }
}
