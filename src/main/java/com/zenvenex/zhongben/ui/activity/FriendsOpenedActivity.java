/*
 * A registration form for a friend who has not joined yet, with fields for invite code, phone
 * number, SMS code, password and its confirmation. Typing a valid phone number arms the
 * verification-code button, whose callbacks report the send result and can fill in the code field.
 * Pressing register first copies every field into the string fields with getInput. Then checkInput
 * returns the first broken rule, and only when none is broken does goRegister send the data. A
 * successful registration closes the page.
 */
package com.zenvenex.zhongben.ui.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.CustomGetVerificationCodeButton;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 朋友未开通的首页
 */

public class FriendsOpenedActivity extends BaseActivity implements View.OnClickListener {

    //邀请码
    private CustomEdittextView friends_opened_inviteCode;
    //手机号
    private CustomEdittextView friends_opened_phoneNumber;
    //验证码
    private CustomEdittextView friends_opened_verificationCode;
    //密码
    private CustomEdittextView friends_opened_passWord;
    //确认密码
    private CustomEdittextView friends_opened_passWordAgain;

    //获取验证码
    private CustomGetVerificationCodeButton friends_opened_verificationButton;
    //注册
    private Button friends_opened_register;

    /**
     * Snapshots of the five fields, filled by getInput on each register press and read by
     * checkInput and goRegister; phoneNumber is also rewritten by the phone field's text watcher.
     */
    private String inviteCode;
    private String phoneNumber;
    private String verificationCode;
    private String passWord;
    private String passWordAgain;

    @Override
    public int setContentView() {
        return R.layout.activity_friends_opened_layout;
    }

    /**
     * 获取输入信息
     */
    private void getInput(){
        inviteCode = friends_opened_inviteCode.getInput();
        phoneNumber = friends_opened_phoneNumber.getInput();
        verificationCode = friends_opened_verificationCode.getInput();
        passWord = friends_opened_passWord.getInput();
        passWordAgain = friends_opened_passWordAgain.getInput();
    }

    /**
     * 校验输入信息
     * @return
     */
    private String checkInput(){
        //校验邀请码
        if(inviteCode.equals("")){
            // Rules are tested top to bottom and the first broken one returns its message, so a
            // blank invite code is reported even when every other field is blank too.
            return "请输入邀请码！";
        }

        //校验手机号是否为空
        if(phoneNumber.equals("")){
            return "请输入手机号！";
        }

        //校验手机号是否为正确
        if(!Util.checkPhone(phoneNumber)){
            return "请输入正确的手机号！";
        }

        //校验验证码是否为空
        if(verificationCode.equals("")){
            return "请输入验证码！";
        }

        //校验设置密码是否为空
        if(passWord.equals("")){
            return "请设置密码！";
        }

        //校验密码是否为6-18位
        if(passWord.length() > 18 || passWord.length() < 6){
            // E.g. a 5-character password gets this message; the length filter set in initView
            // already stops the field at 18 characters.
            return "请输入6-18位密码！";
        }

        //校验再次输入密码是否为空
        if(passWordAgain.equals("")){
            return "请输入确认密码！";
        }

        //校验增加输入密码是否一致
        if(!passWord.equals(passWordAgain)){
            // This is the only use of the confirmation: goRegister sends passWord alone.
            return "设置密码和确认密码不一致！";
        }

        // A null result tells onClick that every rule passed.
        return null;
    }

    @Override
    public void initView() {

        friends_opened_inviteCode = (CustomEdittextView) findViewById(R.id.friends_opened_inviteCode);

        friends_opened_phoneNumber = (CustomEdittextView) findViewById(R.id.friends_opened_phoneNumber);
        // The phone and code fields both get a phone keypad.
        friends_opened_phoneNumber.setEdInput(InputType.TYPE_CLASS_PHONE);
        friends_opened_verificationCode = (CustomEdittextView) findViewById(R.id.friends_opened_verificationCode);
        friends_opened_verificationCode.setEdInput(InputType.TYPE_CLASS_PHONE);
        friends_opened_passWord = (CustomEdittextView) findViewById(R.id.friends_opened_passWord);

        friends_opened_passWordAgain = (CustomEdittextView) findViewById(R.id.friends_opened_passWordAgain);

        friends_opened_verificationButton = (CustomGetVerificationCodeButton) findViewById(R.id.friends_opened_verificationButton);
        friends_opened_register = (Button) findViewById(R.id.friends_opened_register);

        // setFilters replaces the field's filter list, capping the phone at 11 characters and both
        // password fields at 18.
        friends_opened_phoneNumber.getEdtxt()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        friends_opened_passWord.getEdtxt()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        friends_opened_passWordAgain.getEdtxt()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        friends_opened_register.setOnClickListener(this);

        // Sets up the code button's result callbacks first, then the phone watcher that arms the
        // button.
        getCode();

        inputPhoneListener();
    }

    /**
     * 设置验证码回调
     */
    private void getCode(){
        friends_opened_verificationButton.setOnCodeGetResualt(new CustomGetVerificationCodeButton.ICode<Object>() {
            @Override
            public void onGetSuccess(Object msg) {//成功
                // Each callback checks isDestroy, so a reply that arrives after the page closed
                // touches no views.
                if (!isDestroy){
                    friends_opened_verificationCode.getEdtxt().setFocusable(true);
                    hideLoading();
                    // The success payload is cast to String and shown, so any other type here
                    // would throw ClassCastException.
                    showToast((String) msg);
                }
            }

            @Override
            public void onGetFail(Throwable e) {//失败
                if (!isDestroy){
                    hideLoading();
                    showToastErr(e);
                }
            }

            @Override
            public void onGetCode(String code) {
                if (!isDestroy){
                    // The received code is written straight into the code field, so the user need
                    // not type it.
                    friends_opened_verificationCode.setEdtxtTxt(code);
                }
            }
        });
    }

    /**
     * 监听输入的手机号
     */
    private void inputPhoneListener(){
        friends_opened_phoneNumber.getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Both the before and on-change hooks enable the button once the text is a valid
                // number; the on-change hook disables it again if the number is later edited to an
                // invalid one.
                if (s.length() > 0) {
                    // beforeTextChanged runs before the edit is applied, so getInput still returns
                    // the text as it was.
                    phoneNumber = friends_opened_phoneNumber.getInput();
                    if (Util.checkPhone(phoneNumber)) {
                        friends_opened_verificationButton
                                .setCanClick(true,
                                        phoneNumber,
                                        null,
                                        1,
                                        activity);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    // onTextChanged runs after the edit, so this sees the new text.
                    phoneNumber = friends_opened_phoneNumber.getInput();
                    if (Util.checkPhone(phoneNumber)) {
                        friends_opened_verificationButton
                                .setCanClick(true,
                                        phoneNumber,
                                        null,
                                        1,
                                        activity);
                    } else {
                        friends_opened_verificationButton.setOnClickListener(null);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // A register press snapshots the fields and validates them, then either shows the
            // first problem or submits.
            case R.id.friends_opened_register://去注册
                getInput();
                String result = checkInput();//检验输入
                // TextUtils.isEmpty treats the null success result as empty, so null leads to
                // goRegister.
                if(!TextUtils.isEmpty(result)){
                    showToast(result);
                }else{
                    goRegister();
                }
                break;
        }
    }

    /**
     * 注册
     */
    private void goRegister() {
        // The loading indicator stays up until one of the two callbacks hides it.
        showLoading("注册中...");
        // Four values are sent; the confirmation password is only compared on the device.
        UserSerivceImpl
                .getInstance(context)
                .registerUserInfo(inviteCode, phoneNumber, verificationCode, passWord,
                        new ServerResponse<BaseData>() {
                            @Override
                            public void onNext(BaseData baseData) {
                                // Success closes the page without a toast; an error keeps the form
                                // filled and shows it through showToastErr.
                                if(!isDestroy){
                                    hideLoading();
                                    FriendsOpenedActivity.this.finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(!isDestroy){
                                    hideLoading();
                                    showToastErr(e);
                                }
                            }

                });

    }

    @Override
    public void loginException(String msg) {
        // As on the friend list, the error is shown as a toast, and 2000 ms later the user is
        // logged out and this page finishes.
        if(!isDestroy){
            showToast(msg);//显示异常信息
            //设置成没有登录，且销毁当前页面和返回首页
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context,activity);
                    activity.finish();
                }
            },2000);
        }
    }
}
