/*
 * Groups a user's cards into a credit list and a savings list of RepaymentList entries, plus the
 * default card as a nested DefaultCard. The getters return the stored lists themselves, so changes
 * a caller makes show up here. Any field that was never filled stays null.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

//用户的全部银行卡与默认卡
public class Card {
    private ArrayList<RepaymentList> creditCards;
    private ArrayList<RepaymentList> savingsCards;
    private DefaultCard defaultLoadingInfo;

    public ArrayList<RepaymentList> getCreditCards() {
        return creditCards;
    }

    public ArrayList<RepaymentList> getSavingsCards() {
        return savingsCards;
    }

    public DefaultCard getDefaultLoadingInfo() {
        return defaultLoadingInfo;
    }

    //默认卡：cardType 0 储蓄卡，1 信用卡
    public static class DefaultCard {
        private String recordKey;
        private String bankName;
        private String bankCardNumber;
        private String bankLogo;
        /**
         * This is a string, so compare it with "0" or "1", not with a number.
         */
        private String cardType;

        public String getRecordKey() {
            return recordKey;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getCardType() {
            return cardType;
        }
    }
}
