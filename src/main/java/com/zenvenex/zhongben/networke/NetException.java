/*
 * Maps any Throwable from a network call to an ApiException that carries an integer code and a
 * user-facing message taken from the app's string resources. getException tests the throwable's
 * type in a fixed order. HTTP errors keep their status code, parse errors get ERROR_PARSE, and
 * timeout, connection and unknown-host errors get ERROR_NETWORK. An ApiException passes through
 * its own code and message, and any other throwable gets code 99 with its own message. The result
 * is logged and passed to onError before it is returned.
 */
package com.zenvenex.zhongben.networke;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.zenvenex.zhongben.R;
import com.liuhc.network.retrofit.set.ApiException;
import com.orhanobut.logger.Logger;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

/*
 * 异常处理
 */

public class NetException {
    /**
     * These negative codes are local categories, so they cannot collide with HTTP status codes,
     * which getException stores as positive values.
     */
    public final static int ERROR_NETWORK = -1;//网络异常
    public final static int ERROR_REQUEST = -2;
    public final static int ERROR_PARSE = -3;
    private static final String TAG = "NetException";
    /**
     * These are matched as substrings of the HttpException message text, not compared with the
     * numeric status code.
     */
    private static final String SERVICE_NOT_FOUNT = "404";
    private static final String SERVICE_ERROR = "500";
    private static final String SERVICE_405_FOUNT = "405";

    /**
     * 处理异常
     */
    public static ApiException getException(Throwable e, Context context) {
        // A new ApiException is always built and returned, even when the input is itself an
        // ApiException.
        ApiException ex = new ApiException();
        // These defaults survive only when no branch matches, which happens when e is null; the
        // caller then gets -2 with the network_fail text.
        int currencyError = ERROR_REQUEST;
        String currencyErrorMsg = context.getResources().getString(R.string.network_fail);
        boolean isContainServiceNotFountException;
        boolean isContainServiceErrorException;
        boolean isContainService405FountException;
        if (e instanceof HttpException) {
            HttpException httpExc = (HttpException) e;
            // The HTTP status is kept as the error code even when the message is replaced, so a
            // 404 response yields code 404.
            currencyError = httpExc.code();
            currencyErrorMsg = e.getMessage();
            // The message is checked for 500, then 404, then 405, and any match swaps in
            // network_desertion. For example, "HTTP 404 Not Found" fails the 500 check, matches
            // 404, and becomes network_desertion with code 404. Any other status shows the raw
            // HTTP message.
            isContainServiceErrorException = currencyErrorMsg.contains(SERVICE_ERROR);
            if (isContainServiceErrorException) {
                currencyErrorMsg = context.getResources().getString(R.string.network_desertion);
            } else {
                isContainServiceNotFountException = currencyErrorMsg.contains(SERVICE_NOT_FOUNT);
                if (isContainServiceNotFountException) {
                    currencyErrorMsg = context.getResources().getString(R.string.network_desertion);
                } else {
                    isContainService405FountException = currencyErrorMsg.contains(SERVICE_405_FOUNT);
                    if (isContainService405FountException) {
                        currencyErrorMsg = context.getResources().getString(R.string.network_desertion);
                    }
                }

            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // This branch covers Gson, org.json and android.net parse failures alike.
            currencyError = ERROR_PARSE;
            currencyErrorMsg = context.getResources().getString(R.string.transmission_error);
        } else if (e instanceof TimeoutException) {
            // Timeouts and NetworkErrorException share the network_desertion text, while connect
            // and unknown-host failures each get their own message.
            currencyError = ERROR_NETWORK;
            currencyErrorMsg = context.getResources().getString(R.string.network_desertion);
        } else if (e instanceof NetworkErrorException) {
            currencyError = ERROR_NETWORK;
            currencyErrorMsg = context.getResources().getString(R.string.network_desertion);
        } else if (e instanceof ConnectException) {
            currencyError = ERROR_NETWORK;
            currencyErrorMsg = context.getResources().getString(R.string.network_connection_fail);
        } else if (e instanceof UnknownHostException) {
            currencyError = ERROR_NETWORK;
            currencyErrorMsg = context.getResources().getString(R.string.network_labyrinth);
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // The code and message come from the caught ApiException unchanged and are copied into
            // the new instance below.
            currencyError = apiException.getErrorCode();
            currencyErrorMsg = apiException.getErrorMsg();
        } else if (e instanceof Throwable) {
            // This catch-all takes every remaining throwable, and the message is whatever
            // getMessage returns.
            currencyError = 99;
            currencyErrorMsg = e.getMessage();
        }
        ex.setErrorCode(currencyError);
        ex.setErrorMsg(currencyErrorMsg);
        Logger.d("ApiException errorCode==" + currencyError);
        Logger.d("ApiException errorMsg==" + currencyErrorMsg);
        // onError is called with the final code and message, after logging and before the result
        // is returned.
        onError(currencyError, currencyErrorMsg);
        return ex;
    }

    public static void onError(int errorCode,String errorMsg){
    }
}
