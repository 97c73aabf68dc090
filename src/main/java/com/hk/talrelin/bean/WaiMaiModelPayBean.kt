package com.hk.talrelin.bean

/**
 * Reply of the delivery-model app payment: the order number, the Alipay order string (prePayNo)
 * and the WeChat PayReq fields (prePayInfo).
 */
class WaiMaiModelPayBean {
    var orderNumber: String? = null
    var prePayNo: String? = null
    var prePayInfo: PrePayInfo? = null

    class PrePayInfo {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null
    }
}
