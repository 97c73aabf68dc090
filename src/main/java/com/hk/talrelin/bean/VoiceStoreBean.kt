package com.hk.talrelin.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * A store of the voice-broadcast settings and whether its broadcast is on.
 */
class VoiceStoreBean {
    @field:JSONField(name = "store_name")
    var storeName: String? = null
    @field:JSONField(name = "store_num")
    var storeNum: String? = null
    @field:JSONField(name = "is_open")
    var openStatus: Boolean? = false
}
