/*
 * Describes one bill entry for a bank card: the card's identity and logo, what kind of movement
 * happened, its amount, time, arrival state, fee and the remaining card balance. Every field is a
 * string copied in and out unchanged by a plain getter and setter, so the user of this class must
 * parse numeric values or compare coded values as text.
 */
package com.zenvenex.zhongben.ui.moudle;

/**
 * 账单
 */
public class BillData {
    private String recordKey;                        //记录键值
    /**
     * The coded value arrives as text, so checks must use string equality with "0" or "1" rather
     * than numeric comparison.
     */
    private String cardType;                        //卡类型 0- 借记卡 1-信用卡(M卡)
    private String bankLogo;                        //银行卡LOGO
    private String bankName;
    /**
     * The card number is stored and returned as given; nothing here masks or reformats it.
     */
    private String bankCardNumber;
    private String detailType;                      //详情类型
    /**
     * Held as text, so arithmetic needs parsing first, and an unset amount reads back as null
     * because the getter applies no default.
     */
    private String variableAmount;                  //变化金额
    private String createTime;                      //创建（流水时间）
    private String detailState;                     //详情状态 0- 未到账 1-已到账
    private String serviceCharge;                   //手续费
    private String currentBalance;                  //M卡余额

    /**
     * Unlike ExecutedPlanInfo, the getters here return null for unset fields rather than an empty
     * string.
     */
    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public String getRecordKey() {
        return this.recordKey;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBankLogo() {
        return this.bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankCardNumber() {
        return this.bankCardNumber;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getDetailType() {
        return this.detailType;
    }

    public void setVariableAmount(String variableAmount) {
        this.variableAmount = variableAmount;
    }

    public String getVariableAmount() {
        return this.variableAmount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setDetailState(String detailState) {
        this.detailState = detailState;
    }

    public String getDetailState() {
        return this.detailState;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getServiceCharge() {
        return this.serviceCharge;
    }
}
