package com.hk.talrelin.bean

import java.io.Serializable

/**
 * Finance report of a merchant, group, store or staff member: amounts as strings, the
 * per-channel breakdowns (*_payments), and the store or staff ranking.
 */
class ReportMerchantFinanceBean {
    var total_income: String? = null
    var consume_income: String? = null
    var recharge_income: String? = null
    var total_refund: String? = null
    var consume_refund: String? = null
    var recharge_refund: String? = null
    var commission_charge: String? = null
    var arrive_amount: String? = null
    var separate_amount: String? = null
    var paid_payments: List<PaidPayment>? = null
    var refund_payments: List<PaidPayment>? = null
    var commission_charge_payments: List<PaidPayment>? = null
    var arrive_amount_payments: List<PaidPayment>? = null
    var stores: List<Store>? = null
    var staffs: List<Staff>? = null

    /**
     * One payment channel's share: logo, name, order count and amount. Serializable because the
     * lists are passed to RealIncomeStatActivity.
     */
    class PaidPayment : Serializable {
        var logo: String? = null
        var name: String? = null
        var count: String? = null
        var amount: String? = null
    }

    class Store {
        var store_name: String? = null
        var store_num: String? = null
        var revenue: String? = null
        var arrive_amount: String? = null
    }

    class Staff {
        var staff_name: String? = null
        var staff_num: String? = null
        var revenue: String? = null
        var arrive_amount: String? = null
    }
}
