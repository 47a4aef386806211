/*
 * Holds a few amounts and the details of one bank card as strings, with a getter and setter for
 * each field. Each getter returns an empty string when its field is null, so display code gets
 * text even for values that were never set. No getter parses or checks the amount strings.
 */
package com.zenvenex.zhongben.ui.moudle;

public class PlanPrepaidAmount {
    /**
     * The amount fields are kept as strings, so any arithmetic needs parsing by the caller. The
     * empty string returned for a null field makes Integer or Double parsing throw
     * NumberFormatException.
     */
    private String canCashWithdrawal;
    private String freezingAmount;
    private String serviceCharge;
    private String rechargeAmount;
    /**
     * Read back through getBankKey, which returns an empty string rather than null when unset.
     */
    private String bankKey;
    private String bankLogo;
    private String bankName;
    private String bankCardNumber;

    public String getCanCashWithdrawal() {
        return canCashWithdrawal==null ? "" : canCashWithdrawal;
    }

    public void setCanCashWithdrawal(String canCashWithdrawal) {
        this.canCashWithdrawal = canCashWithdrawal;
    }

    public String getFreezingAmount() {
        return freezingAmount==null ? "" : freezingAmount;
    }

    public void setFreezingAmount(String freezingAmount) {
        this.freezingAmount = freezingAmount;
    }

    public String getServiceCharge() {
        return serviceCharge==null ? "" : serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getRechargeAmount() {
        return rechargeAmount==null ? "" : rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getBankKey() {
        return bankKey==null ? "" : bankKey;
    }

    public void setBankKey(String bankKey) {
        this.bankKey = bankKey;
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
}
