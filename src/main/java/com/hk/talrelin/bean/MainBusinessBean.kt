package com.hk.talrelin.bean

/**
 * One page of the franchisee coupon statistics of a head store.
 */
class MainBusinessBean {
    var records: List<MainBusinessRecord> = ArrayList()
    var total: Int = 0
}
