/*
 * Gson-mapped fields; every property is nullable, so absent JSON keys leave null rather than zero.
 */
package com.hk.talrelin.bean

import com.google.gson.annotations.SerializedName

data class SunCodeStatusBean(
    @SerializedName("bus_licence_no")
    val busLicenceNo: String? = null,
    @SerializedName("open_sunfood")
    val openSunfood: Int? = null,
    @SerializedName("sunfood_mini")
    val sunfoodMini: Int? = null
)
