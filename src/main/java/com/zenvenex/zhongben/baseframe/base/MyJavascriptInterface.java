/*
 * Bridge methods that page scripts call. Each method posts its work to the activity's UI thread
 * and forwards to the static BaseWebViewActivity.baseWebViewActivity reference; when that
 * reference is null, the call does nothing.
 */
package com.zenvenex.zhongben.baseframe.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zenvenex.zhongben.ui.activity.BaseWebViewActivity;

/**
 * 网页调用的本地方法，以 "back" 的名字加到 WebView：copyUrl() 复制链接，
 * share(url) 分享链接（交给打开着的 BaseWebViewActivity）
 */
public class MyJavascriptInterface {
    private Activity activity;

    public MyJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void copyUrl() {
        // JavascriptInterface methods are invoked off the main thread, so the forward is posted to
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the posted task, at the time the task executes rather
                // than the time the script called.
                if (BaseWebViewActivity.baseWebViewActivity != null) {
                    BaseWebViewActivity.baseWebViewActivity.copyUrl();
                }
            }
        });
    }

    @JavascriptInterface
    public void share(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseWebViewActivity.baseWebViewActivity != null) {
                    BaseWebViewActivity.baseWebViewActivity.share(url);
                }
            }
        });
    }
}
