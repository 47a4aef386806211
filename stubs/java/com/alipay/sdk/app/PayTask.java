// Stand-in for the Alipay SDK's PayTask: pays an order in the Alipay app. No Alipay is reachable
// here, so an order is never paid (resultStatus "6001", or "4000" without order data).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", orderInfo == null || orderInfo.isEmpty() ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
