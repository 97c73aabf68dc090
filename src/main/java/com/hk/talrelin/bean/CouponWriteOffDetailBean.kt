package com.hk.talrelin.bean

import java.io.Serializable

/**
 * A user's coupon looked up by its code before write-off, with the coupon's terms in coupon.
 */
class CouponWriteOffDetailBean : Serializable {
    var couponType: String? = null
    var couponTitle: String? = null
    var beginTimestamp: String? = null
    var endTimestamp: String? = null
    var status: Int? = null
    var consumedAt: String? = null
    var coupon: Coupon? = null

    class Coupon : Serializable {
        var applyStore: List<String>? = null
        var storeName: List<String>? = null
        var useableType: Int? = null
        var dateTimeStr: String? = null
        var description: String? = null
        var leastCost: Double = 0.0
    }
}
