/*
 * Shows and dismisses ProgressHUD message overlays. showToastAnimation keeps the newest HUD in a
 * shared static field and a list. The setToastMsg and hideToastAnimation methods act only on that
 * newest HUD. A timer clears every listed HUD after 10 seconds. The toToastAnimation and toastErr
 * methods each create their own local HUD and close it after a fixed delay, without touching the
 * shared state.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;
import android.os.Handler;

import com.zenvenex.zhongben.baseframe.costomView.ProgressHUD;
import com.zenvenex.zhongben.networke.NetException;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * toast 的工具类
 * 
 */
public class ToastUtil {

	public static final int TOAST_DURATION = 2000;
	private static ProgressHUD progressHUD;
	private static ArrayList<ProgressHUD> progressHUDs = new ArrayList<>();
	private static Context mContext;

	/**
	 * Replaces the shared HUD reference, so any earlier HUD stays reachable only through the list
	 * until the 10-second sweep. The context is stored last because the Throwable overload of
	 * setToastMsg reads it.
	 */
	public static void showToastAnimation(Context mContext, String str, boolean canBack){
		progressHUD = ProgressHUD.show(mContext, str, true, true, null, canBack);
		progressHUDs.add(progressHUD);
		try{
			new Timer().schedule(new TimerTask() {
				public void run() {
					// remove(x--) followed by x++ keeps x at 0, so the loop empties the list from
					// the front; with [a, b] it removes a, then b. Entries that are already hidden
					// are removed too.
					for (int x = 0; x < progressHUDs.size(); x++) {
						ProgressHUD hud = progressHUDs.remove(x--);
						if (hud != null) {
							if (hud.isShowing()) {
								hud.dismiss();
								hud.cancel();
							}
						}
					}
				}
			}, 10000);
		}catch (Exception e){
			e.printStackTrace();
		}
		ToastUtil.mContext = mContext;
	}

	public static void setToastMsg(CharSequence msg) {
		if (progressHUD != null && progressHUD.isShowing()) {
			progressHUD.setMessage(msg);
		}
	}
	/**
	 * Turns the error into a message through NetException, using the context saved by the latest
	 * showToastAnimation call.
	 */
	public static void setToastMsg(Throwable e) {
		if (progressHUD != null && progressHUD.isShowing()) {
			progressHUD.setMessage(NetException.getException(e,mContext).getErrorMsg());
		}
	}
	/**
	 * 取消 dialog
	 * @param delayMillis
	 */
	public static void hideToastAnimation(int delayMillis) {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the main thread.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressHUD != null) {
					if (progressHUD.isShowing()) {
						progressHUD.dismiss();
						progressHUD.cancel();
					}
				}
			}
		},delayMillis);
	}
	public static void hideToastAnimation() {
		if (progressHUD != null) {
			if (progressHUD.isShowing()) {
				progressHUD.dismiss();
				progressHUD.cancel();
			}
		}
	}


	public static void toToastAnimation(Context mcontext, String str, boolean canBack) {
		// A null or empty string shows nothing and schedules nothing.
		if( null != str && !str.equals("")){
			final ProgressHUD progressHUD = ProgressHUD.show(mcontext, str, true, true, null, canBack);
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
					if (progressHUD != null) {
						if (progressHUD.isShowing()) {
							progressHUD.dismiss();
							progressHUD.cancel();
						}
					}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			},TOAST_DURATION);
		}
	}

	/**
	 * Unlike the two-second overload, this one has no empty-string check, and the caller chooses
	 * the display time.
	 */
	public static void toToastAnimation(Context mcontext, String str,long delayMillis, boolean canBack){
		final ProgressHUD progressHUD = ProgressHUD.show(mcontext, str, true, true, null, canBack);
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					if (progressHUD != null) {
						if (progressHUD.isShowing()) {
							progressHUD.dismiss();
							progressHUD.cancel();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		},delayMillis);
	}

	public static void toastErr(Context mcontext, Throwable e) {
		String errorMsg = NetException.getException(e,mcontext).getErrorMsg();
		// The login-timeout message is skipped, so no overlay appears for it.
		if(!"登录超时！".equals(errorMsg)){
			final ProgressHUD progressHUD = ProgressHUD.show(mcontext, errorMsg, true, true, null, false);
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (progressHUD != null) {
						if (progressHUD.isShowing()) {
							progressHUD.dismiss();
							progressHUD.cancel();
						}
					}
				}
			},1500);
		}
	}
}
