// Stand-in for the private network library's ApiException: a server's refusal (rspCode, rspDesc).
package com.liuhc.network.retrofit.set;

/**
 * Extends RuntimeException directly (not JsonParseException or IllegalStateException), so that
 * Gson passes it through and Retrofit's Rx error path delivers it as itself.
 */
public class ApiException extends RuntimeException {
    private int errorCode;
    private String errorMsg;

    public ApiException() {
    }

    public ApiException(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String getMessage() {
        return errorMsg;
    }
}
