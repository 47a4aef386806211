/*
 * Holds one credit card's bank name, card number, bill day and repayment day on top of BaseData,
 * with each value stored and returned unchanged as a string.
 */
package com.zenvenex.zhongben.ui.moudle;

//信用卡
public class CreditCardLoadInfo extends BaseData {
    private String bankName;    //银行名称
    private String bankCardNumber;    //信用卡号
    /**
     * The bill day and repayment day are strings, so any date arithmetic needs parsing by the
     * caller.
     */
    private String billDay;   //账单日
    private String repaymentDay; //还款日

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getRepaymentDay() {
        return repaymentDay;
    }

    public void setRepaymentDay(String repaymentDay) {
        this.repaymentDay = repaymentDay;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBillDay() {
        return billDay;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }
}
