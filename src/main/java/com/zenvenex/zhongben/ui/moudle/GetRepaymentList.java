/*
 * Holds one repayment row as string fields plus a boolean selection flag, with a getter and setter
 * for each field. Every String getter returns an empty string when its field is null, so callers
 * can concatenate or compare without null checks. The stored field itself stays null until a
 * setter assigns a value.
 */
package com.zenvenex.zhongben.ui.moudle;

public class GetRepaymentList  {
    private String recordKey;
    private String bankLogo;
    private String bankName;
    private String bankCardNumber;
    private String bankUserName;
    private String billDay;
    private String repaymentDay;
    private String repaymentAmount;
    private String showColor;
    /**
     * Kept as a String rather than a boolean, and getIsPerfectBill gives an empty string when it
     * is unset.
     */
    private String isPerfectBill;
    /**
     * Starts false for every new instance and, unlike the String fields, has no null case to map.
     */
    private boolean checked;


    public String getRecordKey() {
        // Maps null to an empty string only when read; setRecordKey(null) leaves the field null,
        // so the next call again returns an empty string.
        return recordKey==null ? "" : recordKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public String getBankLogo() {
        return bankLogo==null ? "" : bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBankName() {
        return bankName==null ? "" : bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber==null ? "" : bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankUserName() {
        return bankUserName==null ? "" : bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    public String getBillDay() {
        return billDay==null ? "" : billDay;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public String getRepaymentDay() {
        return repaymentDay==null ? "" : repaymentDay;
    }

    public void setRepaymentDay(String repaymentDay) {
        this.repaymentDay = repaymentDay;
    }

    public String getRepaymentAmount() {
        return repaymentAmount==null ? "" : repaymentAmount;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public String getShowColor() {
        return showColor==null ? "" : showColor;
    }

    public void setShowColor(String showColor) {
        this.showColor = showColor;
    }


    public String getIsPerfectBill() {
        return isPerfectBill==null ? "" : isPerfectBill;
    }

    public void setIsPerfectBill(String isPerfectBill) {
        this.isPerfectBill = isPerfectBill;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
