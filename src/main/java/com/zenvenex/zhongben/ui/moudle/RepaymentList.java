/*
 * Holds one repayment or card row with string fields, a selection flag and two card-role flags
 * kept as strings. Unlike GetRepaymentList, every String getter here returns the field as stored,
 * so unset values come back as null and callers must check for null before using them.
 */
package com.zenvenex.zhongben.ui.moudle;

/**
 * 描述：还款
 */

public class RepaymentList  {
    private String recordKey;//	还款记录主键
    private String bankLogo;//	银行图标
    private String bankName ;//银行名称
    private String bankCardNumber ;//银行卡号
    private String bankUserName ;//银行卡归属人姓名
    /*
    *   账单日
    */
    private String billDay ;
    /*
    *  还款日
    */
    private String repaymentDay ;
    private String repaymentAmount ;//	还款金额
    /**显示的背景色*/
    private String showColor;
    /*是否默认结算卡*/
    private String isDefault;
    /**
     * Defaults to false on construction, so a newly built row is unselected until setChecked is
     * called.
     */
    private boolean checked;//是否选中

    /**是否为结算卡*/
    private String isSettlementCard;

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public String getRecordKey() {
        // Returns null when never set, so string operations on the result need a null check first.
        return recordKey;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public String getBillDay() {
        return billDay;
    }

    public void setRepaymentDay(String repaymentDay) {
        this.repaymentDay = repaymentDay;
    }

    public String getRepaymentDay() {
        return repaymentDay;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public String getShowColor() {
        return showColor;
    }

    public void setShowColor(String showColor) {
        this.showColor = showColor;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsSettlementCard() {
        return isSettlementCard;
    }

    public void setIsSettlementCard(String isSettlementCard) {
        this.isSettlementCard = isSettlementCard;
    }
}
