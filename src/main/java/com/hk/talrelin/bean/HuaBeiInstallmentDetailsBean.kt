package com.hk.talrelin.bean

import java.io.Serializable

/**
 * Huabei instalment offer for an amount: who bears the fee ("商家" is the merchant) and the 3, 6
 * and 12 period terms. Serializable because HuaBeiDialog passes it to HuaBeiFAQActivity.
 */
class HuaBeiInstallmentDetailsBean : Serializable {
    var commissionBearer: String? = null
    var details: Details? = null
    var rates: Rates? = null

    class Details : Serializable {
        var term3: Term? = null
        var term6: Term? = null
        var term12: Term? = null
    }

    class Term : Serializable {
        var eachPay: String? = null
        var totalPay: String? = null
        var eachCommission: String? = null
    }

    class Rates : Serializable {
        var term3: String? = null
        var term6: String? = null
        var term12: String? = null
    }
}
