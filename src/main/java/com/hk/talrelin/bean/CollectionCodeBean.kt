package com.hk.talrelin.bean

/**
 * One page of stores with the number of payment codes each has.
 */
class CollectionCodeBean {
    var total: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var store_num: String? = null
        var store_name: String? = null
        var number: String? = null
    }
}
