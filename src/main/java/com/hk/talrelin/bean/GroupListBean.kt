package com.hk.talrelin.bean

/**
 * One page of staff groups with their leaders.
 */
class GroupListBean {
    var total: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var group_num: String? = null
        var group_name: String? = null
        var staff_name: String? = null
    }
}
