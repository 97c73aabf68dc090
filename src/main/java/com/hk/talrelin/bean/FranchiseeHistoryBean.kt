package com.hk.talrelin.bean

/**
 * One page of franchisee coupon write-off history.
 */
class FranchiseeHistoryBean {
    var page: Int = 0
    var size: Int = 0
    var total: Int = 0
    var records: List<FranchiseeHistoryListBean>? = null
}
