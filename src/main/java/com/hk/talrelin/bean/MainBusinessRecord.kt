package com.hk.talrelin.bean

/**
 * Coupon statistics of one franchisee merchant.
 */
class MainBusinessRecord {
    var merchantName: String? = null
    var merchantNum: String = ""
    var realAmount: String? = null
    var saleCount: String? = null
    var discountAmount: String? = null
    var memberCount: String? = null
}
