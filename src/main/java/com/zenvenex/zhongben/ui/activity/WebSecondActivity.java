/*
 * Shows, inside an in-app WebView, a web page whose URL arrives in the "pageUrl" intent extra, and
 * logs the user out when the page or the network layer reports a login problem. initView finds the
 * view, reads the URL, configures the view and loads the page, then passes this activity to
 * ApiTypeAdapterFactory.setOnLoginException. Both logout paths show a toast, then wait two seconds
 * on a Timer thread before logging out and finishing. onRestart reloads the same URL, and
 * onDestroy clears cookies and cache and detaches the clients.
 */
package com.zenvenex.zhongben.ui.activity;

import android.graphics.Bitmap;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.MyJavascriptInterface;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.WebViewUtil;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class WebSecondActivity extends BaseActivity { // 还款计划
    private WebView base_webview;
    private String pageUrl;

    @Override
    public int setContentView() {
        return R.layout.activity_web_set_addrefundplan;
    }

    @Override
    public void initView() {
        base_webview = (WebView) findViewById(R.id.base_webview);
        // initData must run before setWebview, because setWebview ends by loading pageUrl and
        // would otherwise load null.
        initData();
        setWebview();
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    private void initData() {
        pageUrl = getIntent().getStringExtra("pageUrl");
    }

    private void setWebview() {
        WebViewUtil.getInstance(context).webViewSet(base_webview);
        //加上下面这行代码，就可以实现点击网内的连接，在当前WebView加载呈现，而不是调用默认浏览器
        base_webview.setWebViewClient(new ExampleWebViewClient());
        // Page scripts can reach MyJavascriptInterface under the JavaScript name "back".
        base_webview.addJavascriptInterface(new MyJavascriptInterface(this), "back");
        base_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // An alert whose text contains the login-timeout phrase starts the same delayed
                // logout as loginException; any other alert is only dismissed.
                if (message.contains("登录超时")) {
                    showToast("登录异常，请重新登录！");
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            UserManager.getInstance(UserManager.class).loginOut(context, activity);
                            activity.finish();
                        }
                    }, 2000);
                }
                // Confirming and returning true marks the alert as handled here, so no native
                // dialog appears and the page script continues.
                jsResult.confirm();
                return true;
            }
        });
        base_webview.loadUrl(pageUrl);
    }

    @Override
    public void loginException(String msg) {
        // Skips the toast and logout once the activity is already being destroyed.
        if (!isDestroy) {
            showToast(msg);
            // The two-second delay leaves time to read the toast; run executes on the Timer's
            // background thread, not the main thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);
        }
    }

    private class ExampleWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here tells the view that the navigation is
            // already handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Always goes back to the original pageUrl, not the last page visited, when the activity
        // returns from the stopped state.
        base_webview.loadUrl(pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放 TbsWebView
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is shared by the whole web engine, so this clears cookies for every page
        // the app shows, not just this one.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        base_webview.setWebChromeClient(null);
        base_webview.setWebViewClient(null);
        base_webview.getSettings().setJavaScriptEnabled(false);
        base_webview.clearCache(true);
    }
}
