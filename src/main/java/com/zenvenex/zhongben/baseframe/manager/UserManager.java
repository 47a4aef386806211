/*
 * Keeps the signed-in user's session and profile both in fields and in stored preferences.
 * setLoginUserInfo saves the user key and session id. isCurLogin and isAlreadyLogin read them back
 * and count a login only when both are non-empty. loginOut deletes them and returns to
 * LoginActivity. setUserBasicInfo also copies the status and payment values into GApplication,
 * where MenuManager reads them to gate the card and share tabs.
 */
package com.zenvenex.zhongben.baseframe.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.base.Singleton;
import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.ui.activity.LoginActivity;
import com.zenvenex.zhongben.ui.moudle.LoginUserInfo;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;

import java.util.Timer;
import java.util.TimerTask;

public class UserManager extends Singleton {

	private UserBasicInfo userBasicInfo;
	private LoginUserInfo loginUserInfo;

	private String userKey; // 用户Key
	private String sessionId; // 回话Id
	private String name; //姓名
	private String idNumber; //身份证号码
	/**
	 * Set while a logout is in progress and cleared by a timer 10 seconds later; while it is true,
	 * loginOut returns at once.
	 */
	private boolean isRun;

	private final String LOCATION_USER_KEY = "userKey";
	private final String LOCATION_SESSION_ID = "sessionId";
	private final String LOCATION_NAME = "name";
	private final String LOCATION_ID_NUMBER = "idNumber";
	private final String LOCATION_PHONE_NUMBER = "phoneNumber";

	private Activity activity;

	

	public UserManager() {

	}

	public void setLoginUserInfo(Activity activity,LoginUserInfo loginUserInfo) {
		this.activity = activity;
		this.loginUserInfo = loginUserInfo;
		this.userKey = loginUserInfo.getUserKey();
		this.sessionId = loginUserInfo.getSessionId();

		// Both values are written through the setters, so the fields and the stored copies agree.
		setLocationUserKey(activity, userKey);
		setLocationSessionId(activity, sessionId);
	}

	public LoginUserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	public void setLocationUserKey(Activity activity, String userKey) {
		this.userKey = userKey;
		SharedPreferencesUtil.saveData(activity, LOCATION_USER_KEY, userKey);
	}

	public String getLocationUserKey(Context context) {
		return (String) SharedPreferencesUtil.getData(context, LOCATION_USER_KEY, "");
	}

	public void setLocationSessionId(Activity activity, String sessionId) {
		this.sessionId = sessionId;
		SharedPreferencesUtil.saveData(activity, LOCATION_SESSION_ID, sessionId);
	}

	public String getLocationSessionId(Context context) {
		return (String) SharedPreferencesUtil.getData(context, LOCATION_SESSION_ID, "");
	}

	public void removeLocationUserKey(Context context) {
		SharedPreferencesUtil.removeData(context, LOCATION_USER_KEY);
		userKey = null;
	}

	public void removeLocationSessionId(Context context) {
		SharedPreferencesUtil.removeData(context, LOCATION_SESSION_ID);
		sessionId = null;
	}

	public void loginOut(Context context, Activity activity) {
		if (!isRun) {
			isRun = true;
			// Trims the activity list first, keeping the first screen and any NewMainActivity.
			// Then it deletes the key, the session id and the ID number; the stored name and phone
			// number are not removed.
			ActivityManager.getInstance(ActivityManager.class).moveMainTop();
			removeLocationUserKey(context);
			removeLocationSessionId(context);
			removeIdNumber(context);
			Util.goOtherActivity(activity, LoginActivity.class);
			// 10秒内不重复执行退出登录
			new Timer().schedule(new TimerTask() {
				public void run() {
					isRun = false;
				}
			}, 10 * 1000);
		}

	}
	public void setUserBasicInfo(Activity activity,UserBasicInfo userBasicInfo ) {
		// MenuManager's isReal and isActivited read these statics, so this call decides whether
		// the card and share tabs open.
		GApplication.userStatus = userBasicInfo.getUserStatus();
		GApplication.isPayment = userBasicInfo.getIs_payment();
		
		this.userBasicInfo = userBasicInfo;
		this.name = userBasicInfo.getUserName();
		this.idNumber = userBasicInfo.getIdNumber();
		
		saveName(activity, name);
		saveIdNumber(activity, idNumber);
	}
	
	

	/**
	 * 保存用户姓名
	 * @param inName
	 */
	private void saveName(Activity activity,String inName) {
		SharedPreferencesUtil.saveData(activity,LOCATION_NAME, inName);
	}
	
	public String getLocationName(Context context) {
		// Also overwrites the name field with the stored value, or with an empty string when none
		// was saved.
		name = (String) SharedPreferencesUtil.getData(context,LOCATION_NAME, "");
		return name;
	}
	
	public void saveIdNumber(Activity activity, String inIdNumber) {
		SharedPreferencesUtil.saveData(activity,LOCATION_ID_NUMBER, inIdNumber);
	}
	
	public String getLocationIdNumber(Context context) {
		idNumber = (String) SharedPreferencesUtil.getData(context,LOCATION_ID_NUMBER, "");
		return idNumber;
	}
	
	public void removeIdNumber(Context context) {
		SharedPreferencesUtil.removeData(context,LOCATION_ID_NUMBER);
	}

	public UserBasicInfo getUserBasicInfo() {
		return userBasicInfo;
	}

	public boolean isAlreadyLogin(Activity activity) {
		// Reads the default shared preferences directly instead of going through
		// SharedPreferencesUtil, and refreshes both fields as a side effect.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		this.userKey = preferences.getString(LOCATION_USER_KEY, "");
		  this.sessionId = preferences.getString(LOCATION_SESSION_ID, "");
		return !"".equals(userKey) && !"".equals(sessionId);
	}
	
	public boolean isCurLogin(Context context){
		this.userKey = getLocationUserKey(context);
		this.sessionId = getLocationSessionId(context);
		// A missing or empty value for either the key or the session id means not logged in; both
		// fields are refreshed from storage first.
		return userKey != null && !userKey.equals("") && sessionId != null && !sessionId.equals("");
	}
	
	public void saveUserPhone(Activity activity,String inPhone){
		SharedPreferencesUtil.saveData(activity,LOCATION_PHONE_NUMBER, inPhone);
	}
	
	public String getLocationUserPhone(Context context) {
		return (String) SharedPreferencesUtil.getData(context,LOCATION_PHONE_NUMBER, "");
	}
}
