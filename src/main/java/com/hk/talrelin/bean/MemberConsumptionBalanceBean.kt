package com.hk.talrelin.bean

/**
 * One page of a member's balance records (APIFunction.memberBalanceList); amount is the signed
 * change, e.g. "-12.50".
 */
class MemberConsumptionBalanceBean {
    var total: Int? = null
    var data: List<Data>? = null

    class Data {
        var amount: String? = null
        var remark: String? = null
        var createdAt: String? = null
    }
}
