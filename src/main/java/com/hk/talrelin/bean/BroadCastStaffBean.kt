/*
 * Holds one staff entry for the broadcast feature, with fastjson mapping the snake_case keys, and
 * turns the position code into a Chinese role label.
 */
package com.hk.talrelin.bean

import com.alibaba.fastjson.annotation.JSONField

/*广播 员工*/

data class BroadCastStaffBean(
    var name: String = "",
    @JSONField(name = "is_open") var isOpen: Boolean = false,
    var position: String?,
    @JSONField(name = "staff_num") var staffNum: String?,
    var username: String?,
    /**
     * store_num
     */
    @JSONField(name = "store_num") var storeNum: String = ""
) {
    fun getPositionName(): String {
        when(position){
            "1"->return "店长"
            "2"->return "店员"
            "3"->return  "组长"
            "4"->return "老板"
        }
        // Any position other than "1" to "4", null included, falls through to this default label.
        return "管理员"
    }
}
