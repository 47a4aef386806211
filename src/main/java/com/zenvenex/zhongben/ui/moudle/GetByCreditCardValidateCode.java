/*
 * Its smsOrderId has the same name as the smsOrderId parameter of both IAddCardPersenter add
 * calls.
 */
package com.zenvenex.zhongben.ui.moudle;

//银行卡验证码：发送到的手机号与短信订单号
public class GetByCreditCardValidateCode {
    private String mobilePhone;
    private String smsOrderId;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSmsOrderId() {
        return smsOrderId;
    }
}
