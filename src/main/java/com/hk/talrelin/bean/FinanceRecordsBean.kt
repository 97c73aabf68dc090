package com.hk.talrelin.bean

/**
 * One page of wallet withdrawals.
 */
class FinanceRecordsBean {
    var page: Int = 0
    var total: Int = 0
    var withdrawals: List<FinanceWithdrawal> = ArrayList()
}
