package com.hk.talrelin.bean

/**
 * Pay token and the merchant facts that a delivery-model payment request needs.
 */
class PayTokenBean {
    var token: String? = null
    var tenantName: String? = null
    var storeName: String? = null
    var payResource: String? = null
    var wxSubAppid: String? = null
}
