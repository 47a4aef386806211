/*
 * Declares the card calls a screen makes: look up a card number's type, add a credit card or add a
 * savings card. Results come back through the nested AddCardView callbacks.
 */
package com.zenvenex.zhongben.networke.persenter.addCard;

import com.zenvenex.zhongben.ui.moudle.CardTypeInfo;

/**
 * Presenter that looks up a card's type and adds credit or savings cards, reporting to an AddCardView.
 */
public interface IAddCardPersenter {
    void getCardTypeForCardNumber(String cardNumber);

    void addCreditCard(String bankUserName, String idNumber, String bankCardNumber,
                       String cvnNumber, String periodOfValidityMonth,
                       String periodOfValidityYear, String bankKey, String billDay, String repaymentDay,
                       String mobilePhone, String verificationCode, String smsOrderId);

    void addSavingsCard(String bankCardNumber, String bankName, String savingsCard, String mobilePhone,
                        String verificationCode, String smsOrderId);


    /**
     * One success and one failure callback cover the type lookup, and a second pair covers adding
     * a card; each failure carries a Throwable.
     */
    interface AddCardView {
        void onGetTypeSuccess(CardTypeInfo typeInfo);

        void onGetTypeFail(Throwable e);

        void onAddCardSuccess(String msg);

        void onAddCardFail(Throwable e);
    }
}
