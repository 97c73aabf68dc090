/*
 * A page holder: each row's counters start at 0 and its text fields start null, and data itself is
 * null until set, not empty.
 */
package com.hk.talrelin.bean

/**
 * One page of the merchant's coupons.
 */
class CouponListBean {
    var data: List<Data>? = null

    class Data {
        var id: String? = null
        var couponType: Int = 0
        var title: String? = null
        var termType: String? = null
        var beginTimestamp: String? = null
        var endTimestamp: String? = null
        var fixedTerm: Int = 0
        var haveReceive: Int = 0
        var stock: Int = 0
        var haveUse: String? = null
    }
}
