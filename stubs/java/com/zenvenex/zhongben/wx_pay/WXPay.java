// Stand-in for the WeChat Pay helper (WXPay): sends an order to the WeChat app. No WeChat is
// reachable here, so a well-formed order answers onError(1) (no WeChat) and a malformed one
// onError(2); only a test's own setNextResult call gives another answer, such as paid.
package com.zenvenex.zhongben.wx_pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPay {
    private static final int NO_OR_LOW_WX = 1;
    private static final int ERROR_PAY_PARAM = 2;
    private static final int ERROR_PAY = 3;
    private static final String[] PARAMS = {"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"};

    private static WXPay instance;
    private static Integer nextErrCode;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    /** The app id would register this app with WeChat; there is no WeChat to register with. */
    public static void init(Context context, String appId) {
        instance = new WXPay();
    }

    public static WXPay getInstance() {
        return instance;
    }

    /** For tests: WeChat's answer to the next well-formed order (0 paid, -2 cancelled, -1 failed). */
    public static void setNextResult(int errCode) {
        nextErrCode = errCode;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        try {
            JSONObject param = new JSONObject(payParam);
            for (String name : PARAMS) {
                if (param.optString(name).isEmpty()) {
                    callback.onError(ERROR_PAY_PARAM);
                    return;
                }
            }
        } catch (JSONException e) {
            callback.onError(ERROR_PAY_PARAM);
            return;
        }
        Integer errCode = nextErrCode;
        nextErrCode = null;
        if (errCode == null) {
            callback.onError(NO_OR_LOW_WX);
        } else if (errCode == 0) {
            callback.onSuccess();
        } else if (errCode == -2) {
            callback.onCancel();
        } else {
            callback.onError(ERROR_PAY);
        }
    }
}
