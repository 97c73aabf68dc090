package com.hk.talrelin.bean

/**
 * One payment of a customer.
 */
class CustomerRecordBean {
    var pay_at: String = ""
    var deal_mount: String = ""
}
