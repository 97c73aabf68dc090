package com.hk.talrelin.bean

/**
 * Holds DataBean, one store of the terminal list with its number of terminals (sum).
 */
class TerminalEquipmentBean {
    class DataBean {
        var store_num: String? = null
        var store_name: String? = null
        var sum: String? = null
    }
}
