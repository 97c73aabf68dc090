package com.hk.talrelin.bean

/**
 * Franchisee coupon statistics of one merchant, with per-coupon rows in list.
 */
class FranchiseeBusinessBean {
    var couponUsedCount: String? = null
    var discountAmount: String? = null
    var memberCount: String? = null
    var list: List<FranchiseeBusinessCouponBean>? = null
}
