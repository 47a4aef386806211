/*
 * A Button that asks the server for a verification code and then locks itself for a 60 second
 * countdown. setCanClick must run first: it stores the phone number, bank card number, request
 * type and host activity and attaches the click listener. setOnCodeGetResualt registers the ICode
 * callback, which the request callbacks use to pass on results and errors. Each click fires one
 * request chosen by msgType, and a CountDownTimer rewrites the label every second, holds no click
 * listener while counting, and restores one when the count ends.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.zenvenex.zhongben.ui.moudle.GetMobileVerificationCode;

public class CustomGetVerificationCodeButton extends Button {

    private Context context;
    private boolean isCanClick;
    private String phoneNuber;//手机号码
    /**
     * Typed with Object because success carries a String description for types 1 and 2 but the
     * whole response object for type 3.
     */
    private ICode<Object> iCode;
    private int msgType;//查询类型是啥
    private String bankCardNumber;//绑定的银行卡号
    /**
     * Set only in setCanClick, which is also the only place the click listener is attached, so it
     * has been assigned by the time a click reaches getVerificationCode.
     */
    private BaseActivity mActivity;

    public CustomGetVerificationCodeButton(Context context) {
        super(context);
        init(context, null);
    }

    public CustomGetVerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomGetVerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * setPadding, setWidth and setHeight take raw pixels, so the 140 by 70 size is not scaled for
     * screen density.
     */
    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        setBackgroundResource(com.zenvenex.zhongben.R.drawable.get_verification_code_button_shape);
        this.setText("获取");
        setPadding(10, 0, 10, 0);
        setWidth(140);
        setHeight(70);
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The loading indicator is shown before any request; no code in this class hides it, as
        // the callbacks only forward to iCode.
        mActivity.showLoading("获取验证码中");
        // A msgType other than 1, 2 or 3 sends no request, yet the loading indicator is still
        // shown and the click handler still starts the countdown.
        switch (msgType) {
            case 1:  //获取短信验证码
                UserSerivceImpl.getInstance(context).getByMobileVerificationCode(phoneNuber, new ServerResponse<BaseDataObject<GetMobileVerificationCode>>() {
                    @Override
                    public void onNext(BaseDataObject<GetMobileVerificationCode> result) {
                        if (iCode != null) {
                            // Success first passes the response description, then the code itself
                            // only when the response has a data body.
                            iCode.onGetSuccess(result.getRspDesc());
                            if (result.getData() != null) {
                                iCode.onGetCode(result.getData().getValidationCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no ICode registered, both results and errors are dropped silently.
                        if (iCode != null) {
                            iCode.onGetFail(e);
                        }
                    }
                });
                break;
            case 2:  //获取绑定银行卡获取验证码
                UserSerivceImpl.getInstance(context).getByMobileOrBankNumVerificationCode(phoneNuber, bankCardNumber, new ServerResponse<BaseDataObject<GetMobileVerificationCode>>() {
                    @Override
                    public void onNext(BaseDataObject<GetMobileVerificationCode> result) {
                        if (iCode != null) {
                            iCode.onGetSuccess(result.getRspDesc());
                            if (result.getData() != null) {
                                iCode.onGetCode(result.getData().getValidationCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iCode != null) {
                            iCode.onGetFail(e);
                        }
                    }
                });
                break;
            case 3: //获取支付短信验证码
                // Argument order differs from the other two requests: a null first argument, then
                // the card number, then the phone number.
                UserSerivceImpl.getInstance(context).getUnionPayAuthenticationCode(null, bankCardNumber, phoneNuber, new ServerResponse<BaseDataObject<GetByCreditCardValidateCode>>() {
                    @Override
                    public void onNext(BaseDataObject<GetByCreditCardValidateCode> result) {
                        if (iCode != null) {
                            // This type passes the whole response to onGetSuccess and never calls
                            // onGetCode.
                            iCode.onGetSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (iCode != null) {
                            iCode.onGetFail(e);
                        }
                    }
                });
                break;
        }
    }


    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getVerificationCode();
            // Sixty seconds in one second steps; onTick shows whole seconds remaining by integer
            // division, so 45300 ms left displays "(45s)".
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText("(" + millisUntilFinished / 1000 + "s)");
                    // Clearing the listener on every tick means taps during the countdown cannot
                    // start a second request or a second timer.
                    setOnClickListener(null);
                }

                @Override
                public void onFinish() {
                    setText("重新获取");
                    // A new listener restores the button once the countdown ends, so the next tap
                    // starts the whole cycle again.
                    setOnClickListener(new MyClickListener());
                }
            }.start();
        }
    }

    /**
     * With isclick false the values are still stored, but no listener is attached and any existing
     * one stays in place.
     */
    public void setCanClick(boolean isclick, String phoneNuber, String bankCardNumber, int msgType, BaseActivity activity) {
        this.phoneNuber = phoneNuber;
        this.bankCardNumber = bankCardNumber;
        this.msgType = msgType;
        this.mActivity=activity;
        if (isclick) {
            this.setOnClickListener(new MyClickListener());
        }
    }

    public void setOnCodeGetResualt(ICode<Object> iCode) {
        this.iCode = iCode;
    }

    /**
     * 获取验证码的回调
     */
    public interface ICode<R> {

        /**
         * With ICode<Object> the argument is a String description for request types 1 and 2 and
         * the full response object for type 3.
         */
        void onGetSuccess(R result);

        void onGetFail(Throwable e);

        /**
         * Called only for request types 1 and 2, and only when the response carries a data body.
         */
        void onGetCode(String code);
    }
}
