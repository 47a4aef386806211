/*
 * Base screen whose onCreate runs a fixed sequence for every subclass and registers the screen
 * with the shared ActivityManager, so that manager's stack of open screens follows this screen's
 * lifecycle. The screen also sets itself as the login-exception handler of ApiTypeAdapterFactory,
 * both on create and on each resume. Toast and loading helpers all go through
 * HUDHelper.getInstance(this).
 */
package com.zenvenex.zhongben.baseframe.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.baseframe.tools.HUDHelper;

/**
 * 页面基类：设置布局后依次调用 initView、doBusiness、initTitle
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ApiTypeAdapterFactory.OnLoginException {
    public Context context;
    public Context mContext;
    public BaseActivity activity;
    public boolean isDestroy;

    public abstract int setContentView();

    public abstract void initView();

    public void doBusiness() {
    }

    public void initTitle() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three fields point at this same instance, so subclasses may use whichever name they
        // like.
        context = mContext = activity = this;
        ActivityManager.getInstance(ActivityManager.class).open(this);
        // This is set again in onResume, so the screen becomes the registered handler again when
        // it comes back to the front after another screen registered itself.
        ApiTypeAdapterFactory.setOnLoginException(this);
        // The layout must be set before initView so subclasses can find their views there;
        // initTitle runs last, after doBusiness.
        setContentView(setContentView());
        initView();
        doBusiness();
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A closing screen stops counting as the top before the one below restarts.
        if (isFinishing()) {
            ActivityManager.getInstance(ActivityManager.class).close(this);
        }
    }

    @Override
    protected void onDestroy() {
        // isDestroy is set before the manager is told, so code that checks it during teardown
        // already sees true.
        isDestroy = true;
        // This runs for every destroy, including one that was not preceded by a finishing onPause.
        ActivityManager.getInstance(ActivityManager.class).close(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg) {
        HUDHelper.getInstance(this).Toast(msg, this);
    }

    public void showToastErr(Throwable e) {
        HUDHelper.getInstance(this).show(e, this);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        HUDHelper.getInstance(this).show(msg, this);
    }

    public void setContent(String msg) {
        HUDHelper.getInstance(this).setContent(msg);
    }

    public void hideLoading() {
        // The hide is posted to the UI thread, so hideLoading can be called from callbacks that
        // run on background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HUDHelper.getInstance(BaseActivity.this).hide();
            }
        });
    }

    public void requestPermission(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
