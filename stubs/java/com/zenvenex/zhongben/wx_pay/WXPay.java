// Stand-in for the WeChat Pay helper (WXPay): sends an order to the WeChat app. No WeChat is
// reachable here, so a well-formed order answers onError(1) (no WeChat) and a malformed one
// onError(2).
package com.zenvenex.zhongben.wx_pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPay {
    private static final int NO_OR_LOW_WX = 1;
    private static final int ERROR_PAY_PARAM = 2;
    private static final String[] PARAMS = {"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"};

    private static WXPay instance;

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
        callback.onError(NO_OR_LOW_WX);
    }
}
