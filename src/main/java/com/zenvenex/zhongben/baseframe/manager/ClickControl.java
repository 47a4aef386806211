/*
 * Holds one on/off switch per app feature; the constructor sets the defaults, and plain getters
 * and setters read and change them. A shared instance is reached as GApplication.clickControl.
 * MenuManager reads homeClick, shareClick, customerServiceClick and userContentClick when a bottom
 * tab is chosen. When a flag is false, it re-checks the previous tab and shows a toast saying the
 * function is under development, instead of opening the screen.
 */
package com.zenvenex.zhongben.baseframe.manager;

public class ClickControl {

	/**
	 * When false, choosing the home tab in MenuManager shows a toast and leaves the previous tab
	 * checked.
	 */
	private boolean homeClick;   //首页
	
	/**
	 * Read by MenuManager's share tab after the login check and before the real-name and
	 * activation checks.
	 */
	private boolean shareClick; //分享
	
	/**
	 * Read by MenuManager's customer service tab after the login check; true opens
	 * CentralCopywriterActivity.
	 */
	private boolean customerServiceClick; //客服部
	
	/**
	 * Read by MenuManager's user center tab after the login check; true opens UserContentActivity.
	 */
	private boolean userContentClick; //个人中心
	
	private boolean myAccountClick;   //我的账户
	
	private boolean myLoanClick;   //我的贷款
	
	private boolean aplyForCreditCardClick; //申请信用卡
	
	private boolean myRechargeClick; //我的充值
	
	private boolean myRepaymentClick; //我的还款
	
	private boolean myBillClick; //我的账单
	
	private boolean modifyPasswordClick;  //修改密码
	
	private boolean certificationClick; //实名认证
	
	private boolean balanceClick; //我的余额
	
	private boolean presentApplicationClick; //提现申请
	
	private boolean versionInformationClick; //版本更新
	
	/**
	 * Every switch starts enabled except myRechargeClick and myBillClick, which start false. After
	 * construction, only a setter changes a value.
	 */
	public ClickControl() {
		homeClick = true;
		shareClick = true;
		customerServiceClick = true;
		userContentClick = true;
		myAccountClick =  true;
		myLoanClick = true;
		aplyForCreditCardClick =  true;
		// This is one of only two switches that start disabled; myBillClick is the other.
		myRechargeClick = false;
		myRepaymentClick = true;
		myBillClick = false;
		modifyPasswordClick = true;
		certificationClick = true;
		balanceClick = true;
		presentApplicationClick = true;
		versionInformationClick = true;
	}

	
	public boolean isHomeClick() {
		return homeClick;
	}

	public void setHomeClick(boolean homeClick) {
		this.homeClick = homeClick;
	}

	public boolean isShareClick() {
		return shareClick;
	}

	public void setShareClick(boolean shareClick) {
		this.shareClick = shareClick;
	}

	public boolean isCustomerServiceClick() {
		return customerServiceClick;
	}

	public void setCustomerServiceClick(boolean customerServiceClick) {
		this.customerServiceClick = customerServiceClick;
	}

	public boolean isUserContentClick() {
		return userContentClick;
	}

	public void setUserContentClick(boolean userContentClick) {
		this.userContentClick = userContentClick;
	}

	public boolean isMyAccountClick() {
		return myAccountClick;
	}

	public void setMyAccountClick(boolean myAccountClick) {
		this.myAccountClick = myAccountClick;
	}

	public boolean isMyLoanClick() {
		return myLoanClick;
	}

	public void setMyLoanClick(boolean myLoanClick) {
		this.myLoanClick = myLoanClick;
	}

	public boolean isAplyForCreditCardClick() {
		return aplyForCreditCardClick;
	}

	public void setAplyForCreditCardClick(boolean aplyForCreditCardClick) {
		this.aplyForCreditCardClick = aplyForCreditCardClick;
	}

	public boolean isMyRechargeClick() {
		return myRechargeClick;
	}

	public void setMyRechargeClick(boolean myRechargeClick) {
		this.myRechargeClick = myRechargeClick;
	}

	public boolean isMyRepaymentClick() {
		return myRepaymentClick;
	}

	public void setMyRepaymentClick(boolean myRepaymentClick) {
		this.myRepaymentClick = myRepaymentClick;
	}

	public boolean isMyBillClick() {
		return myBillClick;
	}

	public void setMyBillClick(boolean myBillClick) {
		this.myBillClick = myBillClick;
	}

	public boolean isModifyPasswordClick() {
		return modifyPasswordClick;
	}

	public void setModifyPasswordClick(boolean modifyPasswordClick) {
		this.modifyPasswordClick = modifyPasswordClick;
	}

	public boolean isCertificationClick() {
		return certificationClick;
	}

	public void setCertificationClick(boolean certificationClick) {
		this.certificationClick = certificationClick;
	}

	public boolean isBalanceClick() {
		return balanceClick;
	}

	public void setBalanceClick(boolean balanceClick) {
		this.balanceClick = balanceClick;
	}

	public boolean isPresentApplicationClick() {
		return presentApplicationClick;
	}

	public void setPresentApplicationClick(boolean presentApplicationClick) {
		this.presentApplicationClick = presentApplicationClick;
	}

	public boolean isVersionInformationClick() {
		return versionInformationClick;
	}

	public void setVersionInformationClick(boolean versionInformationClick) {
		this.versionInformationClick = versionInformationClick;
	}

}
