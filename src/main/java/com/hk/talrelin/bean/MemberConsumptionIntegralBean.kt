package com.hk.talrelin.bean

/**
 * One page of a member's points records (APIFunction.memberIntegralList); bonus is the signed
 * change, e.g. "+20".
 */
class MemberConsumptionIntegralBean {
    var total: Int? = null
    var data: List<Data>? = null

    class Data {
        var bonus: String? = null
        var remark: String? = null
        var createdAt: String? = null
    }
}
