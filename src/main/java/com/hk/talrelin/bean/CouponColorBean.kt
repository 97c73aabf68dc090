package com.hk.talrelin.bean

/**
 * A card colour offered when building a coupon; value is a colour string such as "#RRGGBB".
 */
class CouponColorBean {
    var value: String? = null
    var name: String? = null
    var selected: Boolean? = null
}
