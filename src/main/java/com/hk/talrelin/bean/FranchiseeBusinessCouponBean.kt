package com.hk.talrelin.bean

/**
 * Usage figures of one franchisee coupon.
 */
class FranchiseeBusinessCouponBean {
    var couponName: String? = null
    var couponUsedCount: String? = null
    var discountAmount: String? = null
}
