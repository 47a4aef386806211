/*
 * Login reply holding the user key, the session id, a version flag and a download path.
 * isNewVersion is a string, so the forced-update case compares it with "1".
 */
package com.zenvenex.zhongben.ui.moudle;

//登录结果：isNewVersion 为 1 时必须更新
public class LoginUserInfo {
    private String userKey;
    private String sessionId;
    private String isNewVersion;
    private String downloadPath;

    public String getUserKey() {
        return userKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getIsNewVersion() {
        return isNewVersion;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
