package com.hk.talrelin.bean

/**
 * A paying customer with totals; records is filled locally when the row is expanded.
 */
class CustomerBean {
    var open_id: String = ""
    var icon: String? = null
    var payType: String? = null
    var deal_count: String? = null
    var deal_amount: String? = null
    var records: MutableList<CustomerRecordBean> = ArrayList()
}
