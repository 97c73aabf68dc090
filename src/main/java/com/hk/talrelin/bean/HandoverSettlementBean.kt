package com.hk.talrelin.bean

/**
 * One payment channel in a shift summary: name, icon, amount (a numeric string) and order count.
 */
class HandoverSettlementBean {
    var name: String? = null
    var icon: String? = null
    var amount: String? = null
    var count: String? = null
}
