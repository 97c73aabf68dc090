/*
 * Holds report figures as nullable strings, plus two optional ranking lists. Store and Staff have
 * the same shape, except for which name and number identify the row.
 */
package com.hk.talrelin.bean

/**
 * Operating report of a merchant, group or store: amounts and counts as strings, and the store
 * or staff ranking.
 */
class ReportMerchantOperateBean {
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
    /**
     * Either list can be null, so a ranking view must check the one it reads before iterating.
     */
    var stores: List<Store>? = null
    var staffs: List<Staff>? = null

    class Store {
        var store_name: String? = null
        var store_num: String? = null
        var revenue: String? = null
        /**
         * net_sales sits beside revenue; the bean does not derive one from the other.
         */
        var net_sales: String? = null
    }

    class Staff {
        var staff_name: String? = null
        var staff_num: String? = null
        var revenue: String? = null
        var net_sales: String? = null
    }
}
