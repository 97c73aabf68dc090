package com.hk.talrelin.bean

/**
 * One page of members (APIFunction.memberList), as MemberActivity lists them; balance is a
 * numeric string.
 */
class MemberListBean {
    var total: Int? = null
    var data: List<Data>? = null

    class Data {
        var id: String? = null
        var memberNum: String? = null
        var name: String? = null
        var phone: String? = null
        var balance: String? = null
    }
}
