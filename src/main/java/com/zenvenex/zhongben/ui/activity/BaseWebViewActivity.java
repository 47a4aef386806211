/*
 * Shows a web page inside this activity. It reads a page name or address from the launching
 * intent, turns it into a full URL and loads it into the WebView. Addresses starting with "http"
 * only get a type=android query parameter. Other values are resolved through WebViewUtil.getH5Url,
 * and two page names also get a key taken from the intent. JavaScript alerts become toasts, and a
 * login-timeout alert, like a loginException call, logs the user out and closes the screen after
 * two seconds. The back key walks the page history before closing, and onDestroy clears cookies
 * and cache.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.MyJavascriptInterface;
import com.zenvenex.zhongben.baseframe.costomView.CustomTitleBar;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Timer;
import java.util.TimerTask;

/**
 * webview基类
 *
 */
public class BaseWebViewActivity extends BaseActivity {

    private WebView base_webview;
    private String pageUrl;
    /**
     * Holds the most recently created instance; it is assigned in initView and never reset in this
     * class.
     */
    public static BaseWebViewActivity baseWebViewActivity;//静态活动页面
    /**
     * Full URL built in setWebview from pageUrl; onRestart reloads it.
     */
    private String myPathUrl;
    private Handler handler = new Handler();
    private CustomTitleBar base_webview_title;//自定义标题头

    @Override
    public int setContentView() {
        return R.layout.activity_basewebview_layout;
    }

    @Override
    public void initView() {

        base_webview_title = (CustomTitleBar) findViewById(R.id.base_webview_title);
        base_webview = (WebView) findViewById(R.id.base_webview);
        // initData must run before setWebview, which reads pageUrl; a launch intent without
        // "pageUrl" makes startsWith throw a NullPointerException.
        baseWebViewActivity = this;
        initData();
        setWebview();
        // Registers this activity as the receiver of login exceptions, which arrive in
        // loginException.
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        pageUrl = getIntent().getStringExtra("pageUrl");
    }

    /**
     * webviewSetting
     */
    private void setWebview() {

        WebViewUtil.getInstance(context).webViewSet(base_webview);
        base_webview.setWebViewClient(new WebViewClient());
        base_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Any alert whose text contains the login-timeout phrase is handled as an expired
                // session; every other alert is only echoed as a toast.
                if (message.contains("登录超时")) {
                    showToast("登录异常，请重新登录！");
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's background thread after the 2000 ms delay, so
                            // the toast is visible before logout and finish.
                            UserManager.getInstance(UserManager.class).loginOut(context, activity);
                            activity.finish();
                        }
                    };
                    timer.schedule(task, 2000);
                } else {
                    showToast(message);
                }
                // Confirming the result lets the page's alert() call return, and returning true
                // stops the WebView from showing its own dialog.
                jsResult.confirm();
                return true;
            }
        });
        // Exposes a MyJavascriptInterface bound to this activity to page scripts under the name
        // "back".
        base_webview.addJavascriptInterface(new MyJavascriptInterface(this), "back");

        //如果传进来的是有  http 说明是外面链接不做判断，
        if (pageUrl.startsWith("http")) {
            if (pageUrl.contains("?")) myPathUrl = pageUrl + "&type=android";
            else myPathUrl = pageUrl + "?type=android";
        } else {
            // The key is joined with '&', so the query is only well formed if getH5Url already
            // returns a URL containing '?'.
            if (pageUrl.equals("projectDetails.html")) {//项目收益详情
                String repaymentPlanKey = getIntent().getStringExtra("repaymentPlanKey");
                myPathUrl = WebViewUtil.getInstance(context).getH5Url(pageUrl) + "&repaymentPlanKey="+repaymentPlanKey;
            }else if(pageUrl.equals("billDetail.html")){//账单详情
                String recordKey = getIntent().getStringExtra("recordKey");
                myPathUrl = WebViewUtil.getInstance(context).getH5Url(pageUrl) + "&recordKey="+recordKey;
            }else{
                myPathUrl = WebViewUtil.getInstance(context).getH5Url(pageUrl);
            }
        }

        // The title bar is made visible only for online-service pages; otherwise the layout's own
        // visibility applies.
        if (myPathUrl.contains("OnlineService")) {
            base_webview_title.setVisibility(View.VISIBLE);
        }
        L.d(myPathUrl);
        loadWebPage(myPathUrl);
    }

    /**
     * load
     */
    private void loadWebPage(String pageUrl) {
        base_webview.loadUrl(pageUrl);
    }

    @Override
    public void loginException(String msg) {
        // Skips the toast and the delayed logout once the activity has been destroyed.
        if (isDestroy) return;
        showToast(msg);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                UserManager.getInstance(UserManager.class).loginOut(context, activity);
                activity.finish();
            }
        };
        timer.schedule(task, 2000);
    }

    /**
     * WebViewClient that cancels on any SSL error and returns true from shouldOverrideUrlLoading,
     * which keeps the WebView from following links itself.
     */
    private class ExampleWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

    /**
     * 复制内容
     */
    public void copyUrl() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Removes the type marker, checking the '&' form first. For example, "a?b=1&type=android"
        // becomes "a?b=1". pageUrl itself is overwritten, so later reads see the stripped value.
        if (pageUrl.contains("&type=android")) {
            pageUrl = pageUrl.replace("&type=android", "");
        } else if (pageUrl.contains("?type=android")) {
            pageUrl = pageUrl.replace("?type=android", "");
        }
        cm.setText(pageUrl);
        Toast.makeText(context, "内容复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 内容分享
     */
    public void share(String url) {
        // Builds a web card with the app name as title and the launcher icon as thumbnail, then
        // opens a share panel limited to three targets. Results come back as toasts through
        // shareListener.
        UMWeb web = new UMWeb(url);
        web.setTitle("欢迎使用" + getResources().getString(R.string.app_name));
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        web.setDescription(getResources().getString(R.string.app_name) + "欢迎您的使用");
        new ShareAction(activity).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(shareListener).open();
    }

    private void initMedia() {
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消了");
        }
    };

    /**
     * webview 返回事件。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back in the page history if possible, otherwise it
        // finishes. Other keys return false and are reported as unhandled.
        boolean backFlag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (base_webview.canGoBack()) {
                    base_webview.goBack();
                } else {
                    finish();
                }
                backFlag = true;
                break;
            default:
                backFlag = false;
        }
        return backFlag;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads myPathUrl each time the activity returns from being stopped, which replaces
        // whatever page the user had moved to.
        base_webview.loadUrl(myPathUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createInstance must exist before getInstance().sync(). removeAllCookie clears cookies
        // for every site, not just this page.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Detaches both clients and turns off JavaScript so no page callbacks reach the destroyed
        // activity.
        base_webview.setWebChromeClient(null);
        base_webview.setWebViewClient(null);
        base_webview.getSettings().setJavaScriptEnabled(false);
        base_webview.clearCache(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can finish a share and fire
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
