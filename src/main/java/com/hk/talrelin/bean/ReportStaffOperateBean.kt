/*
 * Carries the same twelve figures as ReportMerchantOperateBean but no ranking lists. Every field
 * is a nullable string to parse before arithmetic.
 */
package com.hk.talrelin.bean

/**
 * Operating report of one staff member: amounts and counts as strings.
 */
class ReportStaffOperateBean {
    var receivable_amount: String? = null
    var discount_amount: String? = null
    var paid_amount: String? = null
    var recharge_amount: String? = null
    var gift_amount: String? = null
    var recharged_amount: String? = null
    var sale_count: String? = null
    var sale_refund_count: String? = null
    var recharge_count: String? = null
    var recharge_refund_count: String? = null
    var write_off_coupon_count: String? = null
    var new_member_count: String? = null
}
