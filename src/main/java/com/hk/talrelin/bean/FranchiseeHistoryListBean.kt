/*
 * Plain holder for one write-off row; every field starts null until set.
 */
package com.hk.talrelin.bean

/**
 * One franchisee coupon write-off.
 */
class FranchiseeHistoryListBean {
    var coupon_name: String? = null
    var write_off_at: String? = null
    var coupon_type: String? = null
    var staff_name: String? = null
}
