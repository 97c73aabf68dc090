package com.hk.talrelin.bean

/**
 * One page of customers.
 */
class CustomerListBean {
    var page: Int = 0
    var total: Int = 0
    var list: List<CustomerBean> = ArrayList()
}
