/*
 * Read-only lookup result with three strings; cardType holds its code as text, so compare it with
 * "0" or "1".
 */
package com.zenvenex.zhongben.ui.moudle;

//卡号对应的卡类型：cardType 0 储蓄卡，1 信用卡
public class CardTypeInfo {
    private String cardType;
    private String bankKey;
    private String bankName;

    public String getCardType() {
        return cardType;
    }

    public String getBankKey() {
        return bankKey;
    }

    public String getBankName() {
        return bankName;
    }
}
