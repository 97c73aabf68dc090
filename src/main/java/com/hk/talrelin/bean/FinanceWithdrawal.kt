package com.hk.talrelin.bean

/**
 * One wallet withdrawal; status "1" pending, "2" done, "3" failed.
 */
class FinanceWithdrawal {
    var bank_logo: String? = null
    var status: String? = null
    var failed_reason: String? = null
    var amount: String? = null
    var created_at: String? = null
}
