/*
 * Drives the five-tab bottom menu found under R.id.menugroup in the current screen. gen collects
 * the five radio buttons, checks the tab for that screen and installs a listener. The home tab
 * needs only its ClickControl switch. The other tabs also require login through UserManager, and
 * card and share further require real-name status and activation. If a check fails, the menu
 * re-checks the previous tab and then opens the login screen, shows the authentication dialog or
 * shows a toast. The activation case instead opens ActivationAppActivity.
 */
package com.zenvenex.zhongben.baseframe.manager;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.base.Singleton;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.ui.activity.ActivationAppActivity;
import com.zenvenex.zhongben.ui.activity.CardManageActivity;
import com.zenvenex.zhongben.ui.activity.CentralCopywriterActivity;
import com.zenvenex.zhongben.ui.activity.LoginActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.ShareActivity;
import com.zenvenex.zhongben.ui.activity.UserContentActivity;

import java.util.ArrayList;

public class MenuManager extends Singleton{
	public static final int HOME = 0;
	public static final int CARD = 1;
	public static final int SHARE = 2;
	public static final int CUSTOMERSERVICE = 3;
	public static final int USERCENTER = 4;
	private RadioGroup group;

	private BaseActivity activity;
	private ArrayList<RadioButton> btns = new ArrayList<RadioButton>();
	/**
	 * Index of the tab that belongs to the screen that last called gen: 0 to 4, as in the
	 * constants above, or -1 after clear.
	 */
	private int currentSelectedIndex = -1;
	private int lastSelectedIndex = 0;
	
	/**
	 * Tab ids in the same order as the HOME to USERCENTER indexes, so rbIds[i] and btns.get(i)
	 * refer to the same button.
	 */
	private int[] rbIds = {R.id.menu_homebtn,R.id.menu_cardbtn,R.id.menu_sharebtn,R.id.menu_custom_servicebtn,R.id.menu_userbtn};
	
	public void  gen(BaseActivity activity,int checkedIndex)
	{
		// Clears the instance returned by getInstance(MenuManager.class): it drops that instance's
		// listener from the old group and empties btns. The five adds below then leave exactly
		// five buttons, and index i still matches rbIds[i].
		getInstance(MenuManager.class).clear();
		this.activity = activity;
		this.currentSelectedIndex = checkedIndex;
		group = (RadioGroup)activity.findViewById(R.id.menugroup);
		btns.add((RadioButton)activity.findViewById(R.id.menu_homebtn));
		btns.add((RadioButton)activity.findViewById(R.id.menu_cardbtn));
		btns.add((RadioButton)activity.findViewById(R.id.menu_sharebtn));
		btns.add((RadioButton)activity.findViewById(R.id.menu_custom_servicebtn));
		btns.add((RadioButton)activity.findViewById(R.id.menu_userbtn));
		// checkedIndex must be 0 to 4, or btns.get throws. The button is checked before the
		// listener is set, so the initial selection starts no navigation.
		setSelectedBtn();
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = changeIdByIndex(currentSelectedIndex);
				// Ignores a change to the screen's own tab, which also stops the reverts below
				// from looping. Once gen finishes, lastSelectedIndex equals currentSelectedIndex,
				// so group.check(rbIds[lastSelectedIndex]) calls back with the current tab's id
				// and returns here. Example: on the home screen (index 0), choosing the card tab
				// while logged out re-checks menu_homebtn; that callback returns here, and then
				// LoginActivity opens.
				if(checkedId == id)return;
				switch (checkedId) {
				case R.id.menu_homebtn:
					//首页
					if(GApplication.clickControl.isHomeClick()){
						toHome();
					}else {
						toToast();
					}
					break;
				case R.id.menu_cardbtn:
					//卡片
					if(checkLogin()){
						if(GApplication.clickControl.isHomeClick()){
							if(isReal()){
								if(isActivited()){
									toCard();
								}else {
									toActivited();
								}
							}else{
								group.check(rbIds[lastSelectedIndex]);
								UIUtil.showAuthenticationDialog(activity, activity);
							}
						}else {
							toToast();
						}
					}else{
						group.check(rbIds[lastSelectedIndex]);
						Util.goOtherActivity(activity, LoginActivity.class);
					}
					break;
				case R.id.menu_sharebtn:
					if(checkLogin()){
						//分享
						if(GApplication.clickControl.isShareClick()){
							if(isReal()){
								if(isActivited()){
									toShare();
								}else {
									toActivited();
								}
							}else{
								group.check(rbIds[lastSelectedIndex]);
								UIUtil.showAuthenticationDialog(activity, activity);
							}
						}else {
							toToast();
						}
					}else{
						group.check(rbIds[lastSelectedIndex]);
						Util.goOtherActivity(activity, LoginActivity.class);
					}
					break;
				case R.id.menu_custom_servicebtn:
					//客服
					if(checkLogin()){
						if(GApplication.clickControl.isCustomerServiceClick()){
							toCustomerService();
						}else {
							toToast();
						}
					}else{
						group.check(rbIds[lastSelectedIndex]);
						Util.goOtherActivity(activity, LoginActivity.class);
					}
					break;
				case R.id.menu_userbtn:
					//个人中心
					if(checkLogin()){
						if(GApplication.clickControl.isUserContentClick()){
							toUserCenter();
						}else {
							toToast();
						}
					}else{
						group.check(rbIds[lastSelectedIndex]);
						Util.goOtherActivity(activity, LoginActivity.class);
					}
					break;
				}
			}
		});
		// Runs after the listener is set but before any click can reach it, so every revert
		// targets this screen's own tab.
		lastSelectedIndex = currentSelectedIndex;
	}

	private void toActivited() {
		toActivity(ActivationAppActivity.class);
	}

	private boolean isActivited() {
		// Any payment value other than "0" counts as activated.
		return !GApplication.isPayment.equals("0");
	}

	private boolean isReal() {
		// A status of 3 or higher passes; for example, a status of 2 makes the card and share tabs
		// show the authentication dialog.
		return GApplication.userStatus >= 3;
	}

	private boolean checkLogin() {
		return UserManager.getInstance(UserManager.class).isCurLogin(activity);
	}

	private void toToast() {
		group.check(rbIds[lastSelectedIndex]);
		activity.showToast("此功能正在开发中");
	}
	private void setSelectedBtn(){
		btns.get(currentSelectedIndex).setChecked(true);
	}
	
	private int changeIdByIndex(int index){
		int id = -1;
		switch (index) {
		case HOME:
			id = R.id.menu_homebtn;
			break;
		case CARD:
			id = R.id.menu_cardbtn;
			break;
		case SHARE:
			id = R.id.menu_sharebtn;
			break;
		case CUSTOMERSERVICE:
			id = R.id.menu_custom_servicebtn;
			break;
		case USERCENTER:
			id = R.id.menu_userbtn;
			break;
		}
		return id;
	}
	
	private void toHome(){
		toActivity(NewMainActivity.class);
	}
	
	private void toCard(){
		toActivity(CardManageActivity.class);
	}
	
	private void toShare(){
		toActivity(ShareActivity.class);
	}
	
	
	private void toCustomerService(){
		toActivity(CentralCopywriterActivity.class);
	}
	
	private void toUserCenter(){
		toActivity(UserContentActivity.class);
	}
	
	private void toActivity(String action){
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	private void toActivity(Class c){
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the target
		// in the task.
		Intent intent = new Intent(activity,c);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	private void clear(){
		if(group!=null)
			group.setOnCheckedChangeListener(null);
		btns.clear();
		currentSelectedIndex = -1;
	}
}
