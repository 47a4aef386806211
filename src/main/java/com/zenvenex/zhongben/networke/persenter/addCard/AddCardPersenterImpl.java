/*
 * Presenter for adding bank cards. It validates some input locally, then hands requests to the
 * UserSerivceImpl singleton with a ServerResponse callback that routes the result back to an
 * AddCardView. It supports three operations: looking up a card type from its number, adding a
 * credit card, and adding a savings card. Success delivers either the response data or its rspDesc
 * text. Failures, including local validation failures, reach the view's fail methods as
 * Throwables, and server callbacks check the view for null before calling it.
 */
package com.zenvenex.zhongben.networke.persenter.addCard;

import android.content.Context;
import android.text.TextUtils;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CardTypeInfo;
import com.liuhc.network.retrofit.set.ApiException;

public class AddCardPersenterImpl implements IAddCardPersenter{
    /**
     * This field may be null, in which case server results are silently dropped.
     */
    private AddCardView addCardView;
    private UserSerivceImpl userInteractor;
    private Context context;
    public AddCardPersenterImpl(AddCardView addCardView, Context context) {
        this.addCardView = addCardView;
        // The service is the shared instance obtained through the given context.
        userInteractor=UserSerivceImpl.getInstance(context);
        this.context=context;
    }

    @Override
    public void getCardTypeForCardNumber(String cardNumber) {
        // This holds a validation message and stays null when the card number is non-empty.
        String errorCause = null;
        if ( cardNumber==null||cardNumber.equals("")){
            // Both null and "" produce the same error and no request is sent, but a string of
            // spaces passes this check.
            errorCause= "\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u53f7";
        }
        if (!TextUtils.isEmpty(errorCause)){
            if (addCardView !=null){
                // The failure here is a plain Exception, while addSavingsCard uses an ApiException
                // with code 100.
                addCardView.onGetTypeFail(new Exception(errorCause));
            }
        }else {
            ServerResponse<BaseDataObject<CardTypeInfo>> serverResponse
                    = new ServerResponse<BaseDataObject<CardTypeInfo>>() {
                @Override
                public void onNext(BaseDataObject<CardTypeInfo> cardTypeInfoBaseData) {
                    // The base ServerResponse onNext runs before the view sees the data.
                    super.onNext(cardTypeInfoBaseData);
                    // getData unwraps the response so the view receives the CardTypeInfo itself.
                    if (addCardView!=null) addCardView.onGetTypeSuccess(cardTypeInfoBaseData.getData());
                }

                @Override
                public void onError(Throwable e) {
                    // onError does not call super, so only the view receives the throwable.
                    if (addCardView!=null) addCardView.onGetTypeFail(e);
                }
            };
            userInteractor.getCardTypeForCardNumber(cardNumber,serverResponse);
        }
    }

    @Override
    public void addCreditCard(String bankUserName, String idNumber, String bankCardNumber,
                              String cvnNumber, String periodOfValidityMonth,
                              String periodOfValidityYear, String bankKey, String billDay, String repaymentDay, String mobilePhone, String verificationCode, String smsOrderId) {
        // Nothing is validated here. All twelve fields are forwarded as given, and the server's
        // rspDesc becomes the success message.
        ServerResponse<BaseData> serverResponse = new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                super.onNext(baseData);
                if (addCardView!=null) addCardView.onAddCardSuccess(baseData.getRspDesc());
            }

            @Override
            public void onError(Throwable e) {
                if (addCardView!=null) addCardView.onAddCardFail(e);
            }
        };
        userInteractor.addCreditCardInfo(bankUserName, idNumber, bankCardNumber, cvnNumber,
                periodOfValidityMonth, periodOfValidityYear, bankKey, billDay, repaymentDay,mobilePhone,verificationCode,smsOrderId,serverResponse);

    }

    @Override
    public void addSavingsCard(String bankCardNumber, String bankName, String savingsCard, String mobilePhone,String verificationCode,String smsOrderId) {
        String errorCause = null;
        // Only the first missing value is reported, checked in the order photo, phone, then code.
        // With both the photo and the phone empty, only the photo message is sent. bankCardNumber,
        // bankName and smsOrderId are not checked.
        if (TextUtils.isEmpty(savingsCard)){
            errorCause= "\u8bf7\u6dfb\u52a0\u50a8\u84c4\u5361\u6b63\u9762\u7167\u7247";
        }else if (TextUtils.isEmpty(mobilePhone)){
            errorCause= "\u8bf7\u8f93\u5165\u624b\u673a\u53f7";
        }else if (TextUtils.isEmpty(verificationCode)){
            errorCause= "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801";
        }
        if (!TextUtils.isEmpty(errorCause)){
            // The validation failure is wrapped as ApiException code 100 and no request is made.
            addCardView.onAddCardFail(new ApiException(100,errorCause));
        }else {
            ServerResponse<BaseData> serverResponse = new ServerResponse<BaseData>() {
                @Override
                public void onNext(BaseData baseData) {
                    super.onNext(baseData);
                    if (addCardView!=null) addCardView.onAddCardSuccess(baseData.getRspDesc());
                }

                @Override
                public void onError(Throwable e) {
                    if (addCardView!=null) addCardView.onAddCardFail(e);
                }
            };
            // The request is sent only when all three checked fields are non-empty.
            userInteractor.addSavingsCardInfo(bankCardNumber, bankName, savingsCard,
                    mobilePhone, verificationCode, smsOrderId,serverResponse);
        }
    }
}
