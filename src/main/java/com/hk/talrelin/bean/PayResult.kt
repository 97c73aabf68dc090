package com.hk.talrelin.bean

/**
 * The result map returned by Alipay's PayTask.payV2; resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String?>? = null) {
    var resultStatus: String? = rawResult?.get("resultStatus")
}
