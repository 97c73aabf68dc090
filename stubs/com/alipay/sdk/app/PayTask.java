/*
 * Stand-in for the Alipay SDK's PayTask: the SDK is not served as a plain jar, and no Alipay
 * cashier can be reached here. payV2 answers as a payment the user left unpaid: resultStatus
 * "6001" (cancelled). It never reports a paid order.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
