package com.hk.talrelin.bean

/**
 * A store looked up by number for a coupon's store list.
 */
class GetStoresBean {
    var storeName: String? = null
}
