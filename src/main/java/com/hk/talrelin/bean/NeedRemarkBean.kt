/*
 * Wraps a Gson-read need_remark flag, which stays null when the key is absent.
 */
package com.hk.talrelin.bean

import com.google.gson.annotations.SerializedName

data class NeedRemarkBean(
    @SerializedName("need_remark")
    val needRemark: Int?
)
