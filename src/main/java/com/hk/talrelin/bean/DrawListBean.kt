/*
 * Holds only records, with no page or total; each status pairs a numeric code, 0 until set, with
 * its name.
 */
package com.hk.talrelin.bean

/**
 * One page of D0 withdrawal records.
 */
class DrawListBean {
    var records: List<RecordsBean>? = null

    class RecordsBean {
        var bank_logo: String? = null
        var draw_at: String? = null
        var draw_money: String? = null
        var status: StatusBean? = null

        class StatusBean {
            var code: Int = 0
            var name: String? = null
        }
    }
}
