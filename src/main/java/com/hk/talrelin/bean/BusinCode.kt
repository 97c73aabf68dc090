package com.hk.talrelin.bean

/**
 * A payment code and whether voice broadcast is on for it.
 */
class BusinCode {
    var busin_code: String? = null
    var remark: String? = null
    var open_status: Boolean? = null
}
