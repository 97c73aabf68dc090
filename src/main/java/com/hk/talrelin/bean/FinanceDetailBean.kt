package com.hk.talrelin.bean

/**
 * Wallet balances and D0 enrolment state.
 */
class FinanceDetailBean {
    var balance: String = ""
    var withdrawing: String? = null
    var withdrawn: String? = null
    var timeString: String? = null
    var can_be_open_d0: Boolean = false
    var d0_status: Int? = null
}
