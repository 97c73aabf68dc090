package com.hk.talrelin.bean

/**
 * Spread QR code of a coupon or membership card, as a data-URI string.
 */
class AddMemberBean {
    var qr: String? = null
}
