/*
 * Keeps one shared helper that applies the app's WebView settings and builds H5 page addresses on
 * the service address. The address comes from the service.url system property, or from its default
 * when the property is not set. Call getInstance before getH5Url, because the context it stores is
 * the one used to read the user key and session id.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;

/**
 * WebView 设置与 H5 页面地址
 */
public class WebViewUtil {
    /** 与 UserSerivceImpl 相同的服务地址 */
    private static final String SERVICE_URL = System.getProperty("service.url", "http://appinterface.service.example");
    private static WebViewUtil _instance;
    private static Context mContext;

    private WebViewUtil() {
    }

    public static WebViewUtil getInstance(Context context) {
        // Each call replaces the shared context, even when the instance already exists, so
        // getH5Url uses whichever context was passed last.
        mContext = context;
        if (_instance == null) {
            _instance = new WebViewUtil();
        }
        return _instance;
    }

    /**
     * Turns on JavaScript, windows opened by scripts and DOM storage, fits the page to the screen
     * width and turns zoom off.
     */
    public void webViewSet(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
    }

    /**
     * 服务地址上的 H5 页面，带上登录信息；返回的地址已含 '?'，调用方用 '&' 追加参数
     */
    public String getH5Url(String page) {
        UserManager userManager = UserManager.getInstance(UserManager.class);
        // For page "help" this gives the service address +
        // "/help?type=android&userKey=<key>&sessionId=<id>".
        return SERVICE_URL + "/" + page + "?type=android"
                + "&userKey=" + userManager.getLocationUserKey(mContext)
                + "&sessionId=" + userManager.getLocationSessionId(mContext);
    }
}
