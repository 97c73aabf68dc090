/*
 * Unlike CustomerListBean's total, total here is a nullable Int, so an unset total reads null, not
 * 0.
 */
package com.hk.talrelin.bean

/**
 * One page of coupon write-off records.
 */
class CouponWriteOffListBean {
    var total: Int? = null
    var data: List<Data>? = null

    class Data {
        var couponTitle: String? = null
        var consumedAt: String? = null
        var storeName: String? = null
        var staffName: String? = null
    }
}
