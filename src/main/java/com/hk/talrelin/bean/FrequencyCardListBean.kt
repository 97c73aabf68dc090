package com.hk.talrelin.bean

/**
 * Sales, receive and write-off figures of one frequency card.
 */
class FrequencyCardListBean {
    var name: String? = null
    var saleCount: String? = null
    var saleAmount: String? = null
    var receiveCount: String? = null
    var writeOffCount: String? = null
}
