/*
 * Keeps an ordered list of open activities so that screens can be closed in bulk. Screens register
 * with open and leave with close, and getTop reads the most recent entry. moveMainTop, removeAll
 * and finishAllActivity take entries out of the list and call finish on each. Each entry is
 * removed from the list before finish is called, so a later close call for the same activity finds
 * nothing and returns. UserManager.loginOut calls moveMainTop before it shows the login screen.
 */
package com.zenvenex.zhongben.baseframe.manager;

import android.app.Activity;
import android.util.Log;

import com.zenvenex.zhongben.baseframe.base.Singleton;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;

import java.util.ArrayList;

public class ActivityManager extends Singleton{

	/**
	 * 首页
	 */
	public static final String HOME_PAGE = "android.zenvenex.MainActivity";
	/**
	 * 分享
	 */
	public static final String SHARE_PAGE = "android.zenvenex.ShareActivity";
	/**
	 * 客服
	 */
	public static final String CUSTOMER_SERVICE_PAGE = "android.zenvenex.CustomerServiceActivity";
	/**
	 * 个人中心
	 */
	public static final String USER_CONTENT_PAGE = "android.zenvenex.UserContentActivity";
	/**
	 * 我的账户
	 */
	public static final String MY_ACCOUNT_ACTIVITY = "android.zenvenex.MyAccountActivity";
	/**
	 * 计划还款列表
	 */
	public static final String REPAYMENTLIST_ACTIVITY = "android.zenvenex.RepaymentListActivity";
	public static final String CARD_PLAN_PAGE = "android.zenvenex.CardPlanActivity";
	/**
	 * 新建计划
	 */
	public static final String SET_NEW_PLAN_ACTIVITY = "android.zenvenex.SetNewPlanActivity";
	public static final String ADD_PLAN_ACTIVITY = "android.zenvenex.AddPlanActivity";
	/**
	 * 计划列表
	 */
	public static final String EXECUTED_PLAN_ACTIVITY = "android.zenvenex.ExecutedPlanActivity";
	/**
	 * 计划详情
	 */
	public static final String CARD_PLAN_DETAILS_PAGE = "android.zenvenex.CardPlanDetailsActivity";
	/**
	 * 充值页面
	 */
	public static final String RECHARGE_ACTIVITY = "android.zenvenex.RechargeActivity";
	public static final String BALANCE_RECHARGE_PAGE = "android.zenvenex.BalanceRechargeActivity";
	public static final String CARD_APPLY_ACTIVITY = "android.zenvenex.CardApplyActivity";
	/**
	 * 卡片管理
	 */
	public static final String CARD_MANAGE_PAGE = "android.zenvenex.CardManageActivity";
	/**
	 * 修改资料
	 */
	public static final String MODIFY_DATA_ACTIVITY = "android.zenvenex.ModifyDataActivity";
	/**
	 * 版本信息
	 */
	public static final String VERSION_INFORMATION_PAGE = "android.zenvenex.VersionInformationActivity";
	/**
	 * 宣传文案
	 */
	public static final String CENTRAL_COPYWRITER_PAGE = "android.zenvenex.CentralCopywriterActivity";
	/**
	 * 朋友开通
	 */
	public static final String FRIENDS_OPENED_PAGE = "android.zenvenex.FriendsOpenedActivity";
	/**
	 * 提现页面
	 */
	public static final String PRESENT_RECHARGE_PAGE = "android.zenvenex.PresentApplicationActivity";
	/**
	 * 我的余额
	 */
	public static final String MY_BALANCE_PAGE = "android.zenvenex.MyBalanceActivity";
	/**
	 * 修改密码
	 */
	public static final String MODIFY_PASSWORD_PAGE = "android.zenvenex.ModifyPasswordActivity";
	/**
	 * 注册分享
	 */
	public static final String REGISTER_SHARE_PAGE = "android.zenvenex.registerSharePage";
	/**
	 * 实名认证
	 */
	public static final String CERTIFICATION_PAGE = "android.zenvenex.CertificationActivity";
	/**
	 * 认证上传照片
	 */
	public static final String CERTIFICATION_UPLOAD_PHOTOS_PAGE = "android.zenvenex.CertificationUploadPhotosActivity";
	public static final String ADD_CARDACTIVITY = "android.zenvenex.AddCardActivity";
	public static final String CARD_MANAGE_ADD_CARD_PAGE = "android.zenvenex.CardManageAddCardActivity";

	private static ActivityManager instance;
	/**
	 * Entries are kept in the order of their first open call, so the last element is the most
	 * recently registered screen. An activity is held only once, because open skips any activity
	 * already present.
	 */
	private ArrayList<Activity> activities = new ArrayList<Activity>();
	
	public void open(Activity activity) {
		if (activities.indexOf(activity) == -1) {
			activities.add(activity);
		}

		// On every call this logs each tracked activity's class name with its isFinishing flag, so
		// the log shows the whole list after each registration.
		for (int i = 0; i < activities.size(); i++) {
			Log.d("ActivityManager",
					activities.get(i).getLocalClassName() + "======"
							+ activities.get(i).isFinishing());
		}
	}

	/**
	 * activity关闭时，删除Activity列表中的Activity对象
	 */
	public void close(Activity activity) {
		// An activity that was never opened, or that a bulk-close method already removed, leaves
		// the list unchanged.
		if (activities.indexOf(activity) != -1) {
			activities.remove(activity);
		}
	}

	/**
	 * 获取堆栈里最上层activity
	 */
	public Activity getTop() {
		// Returns null when the list is empty, so callers must handle that case.
		if (activities.size() > 0) {
			return activities.get(activities.size() - 1);
		}

		return null;
	}
	
	
	/**
	 * 保留第一个页面和主页，关闭其余页面
	 */
	public void moveMainTop(){
		int i = 0;
		// Index 0 is never examined, so the first entry stays whatever its type. Every later entry
		// that is not a NewMainActivity is removed and finished. Example: [A, B, Main, C] removes
		// B (i steps back to 0), skips Main at index 1, removes C at index 2, then breaks with i =
		// 2 on [A, Main].
		while(activities.size() > 1){
			i++;
			if(i > activities.size() -1) break;
			Activity activity = activities.get(i);
			if(activity instanceof NewMainActivity){
				continue;
			}
			activities.remove(activity);
			activity.finish();
			// Stepping back keeps i on the same slot, because the removal shifted the next entry
			// into it.
			i--;
		}
	}
	
	/**
	 * 关闭所有页面
	 */
	public void removeAll() {
		while (activities.size() > 0) {
			Activity activity = activities.get(0);
			activities.remove(0);
			activity.finish();
		}
	}

	/**
	 * 关闭堆栈中的Activity
	 */
	public void finishAllActivity() {
		// Closes entries from the most recent down to the first, which is the reverse of
		// removeAll's front-to-back order.
		while (activities.size() > 0) {
			Activity activity = activities.get(activities.size() - 1);
			activities.remove(activities.size() - 1);
			activity.finish();
		}
	}

	public void AppExit() {
		try {
			// Any exception raised while finishing is caught here, so AppExit returns normally to
			// its caller.
			finishAllActivity();

		} catch (Exception e) {

		}
	}
}
