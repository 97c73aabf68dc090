package com.hk.talrelin.bean

/**
 * One finished shift in the handover history: store, staff member, and start and end times.
 */
class HandoverRecordBean {
    var id: String? = null
    var store_name: String? = null
    var staff_name: String? = null
    var start_at: String? = null
    var end_at: String? = null
}
