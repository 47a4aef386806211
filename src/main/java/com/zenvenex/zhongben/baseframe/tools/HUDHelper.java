/*
 * Shows one progress or message dialog at a time through a shared HUDHelper, whose isShow flag and
 * progressHUD field tie the calls together. show(String) opens a loading dialog or retitles the
 * one already showing. Toast and show(Throwable) open a message without a spinner that a Timer
 * closes after TOAST_DURATION ms, and they do nothing while isShow is set. hide clears isShow and
 * dismisses the dialog, so a loading dialog must be hidden before a later toast can appear.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvenex.zhongben.baseframe.costomView.ProgressHUD;
import com.zenvenex.zhongben.networke.NetException;

import java.util.Timer;
import java.util.TimerTask;

public class HUDHelper {
    private static HUDHelper _instance;

    private static Context mContext;
    public static final int TOAST_DURATION = 2000;
    private ProgressHUD progressHUD;
    private boolean isShow;

    /**
     * A new instance replaces the old one whenever the context differs by equals, so dialog state
     * is kept per context. On the first call _instance is null, so mContext is not read before it
     * is set.
     */
    public static HUDHelper getInstance(Context context) {
        if (_instance == null || !mContext.equals(context)) {
            synchronized (HUDHelper.class) {
                if (_instance == null || !mContext.equals(context)) {
                    _instance = new HUDHelper();
                }
            }
        }
        mContext = context;
        return _instance;
    }

    public void show(String str, Context context) {
        isShow = true;
        if (TextUtils.isEmpty(str) || "".equals(str)) {
            str = "加载中...";
        }
        // Reuses the dialog already showing, so repeated calls update its text instead of stacking
        // dialogs.
        if (progressHUD != null && progressHUD.isShowing()) {
            setContent(str);
        } else {
            progressHUD = ProgressHUD.show(context, str, true, true, null, true);
        }

    }

    public void Toast(String str, Context context) {
        if (!isShow) {
            isShow = true;
            if (TextUtils.isEmpty(str)) str = "未知错误 ◔ ‸◔?";
            progressHUD = ProgressHUD.show(mContext, str, true, true, null, false);
            // Each toast starts its own Timer, and hide runs on that Timer's thread after 2000 ms.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HUDHelper.this.hide();
                }
            }, TOAST_DURATION);
        }


    }

    public void show(@NonNull Throwable throwable, Context context) {
        if (!isShow) {
            isShow = true;
            // NetException turns the throwable into the message that is shown.
            String errMsg = NetException.getException(throwable, context).getErrorMsg();
            progressHUD = ProgressHUD.show(mContext, errMsg, true, true, null, false);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // isShow is reset even when the dialog was already closed with back.
                    isShow = false;
                    if (null != progressHUD && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                        progressHUD.cancel();
                        progressHUD = null;
                    }
                }
            }, TOAST_DURATION);
        }
    }

    public void hide() {
        isShow = false;
        if (null != progressHUD && progressHUD.isShowing()) {
            progressHUD.dismiss();
            progressHUD.cancel();
            progressHUD = null;
        }
    }

    public void setContent(String str) {
        if (null != progressHUD) {
            progressHUD.setMessage(str);
        }
    }

    public void setCancel(boolean cancelable) {
        if (null != progressHUD) {
            progressHUD.setCancelable(cancelable);
        }
    }

}
