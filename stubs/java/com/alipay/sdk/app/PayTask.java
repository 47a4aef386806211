// Stand-in for the Alipay SDK's PayTask: pays an order in the Alipay app. No Alipay is reachable
// here, so an order is never paid (resultStatus "6001", or "4000" without order data); only a
// test's own setNextResult call gives a paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the next payV2 answers this resultStatus ("9000" is paid). */
    public static void setNextResult(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = nextResultStatus;
        nextResultStatus = null;
        if (orderInfo == null || orderInfo.isEmpty()) {
            status = "4000";
        } else if (status == null) {
            status = "6001";
        }
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "支付未完成");
        return result;
    }
}
