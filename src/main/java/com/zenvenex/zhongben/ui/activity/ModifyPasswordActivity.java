/*
 * Changes the login password through three panels in one layout, with only one of them visible at
 * a time. The first panel changes the password from the old and new passwords. Its "other ways"
 * row, or the "forget_pass" intent extra, opens the second panel, where a phone number and a
 * verification code are checked and the server returns a user key and a session id. Those two
 * values, kept in fields, go with the third panel's request that sets the new password. Each
 * button first runs a check method that returns an error message or null, and the request is sent
 * only when no message comes back.
 */
package com.zenvenex.zhongben.ui.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.CustomGetVerificationCodeButton;
import com.zenvenex.zhongben.baseframe.costomView.GScrollView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.LoginUserInfo;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改密码
 */

public class ModifyPasswordActivity extends BaseActivity {
    /**
     * First panel: change with old and new password.
     */
    private GScrollView modify_password_first_layout;
    private CustomEdittextView modify_first_old_pass;
    private CustomEdittextView modify_first_new_pass;
    private Button modify_first_confirm_btn;
    private RelativeLayout modify_first_other_ways;

    /**
     * Second panel: phone number and verification code.
     */
    private GScrollView modify_password_second_layout;
    private CustomEdittextView modify_second_phonenumber;
    private CustomEdittextView modify_second_vcode;
    private CustomGetVerificationCodeButton modify_second_count_down;
    private Button modify_second_next_btn;

    /**
     * Third panel: new password, reached only after verification succeeds.
     */
    private GScrollView modify_password_third_layout;
    private CustomEdittextView modify_third_new_pass;
    private Button modify_third_confirm_btn;

    /**
     * Input snapshots: each check method refreshes its own fields from the views just before the
     * request that uses them.
     */
    private String firstInOldPass;
    private String firstInNewPass;
    /**
     * Kept current by the text watcher rather than read on click, and initialised so that check
     * can compare it with "" before any typing.
     */
    private String secondInPhone = "";
    private String secondInCode;
    /**
     * Passed as the id-card argument of the verification call; nothing in this class assigns it
     * afterwards.
     */
    private String secondInIdcard = "";
    private String thirdInNewPass;

    /**
     * Set only by a successful verifyIdNumberAndVerificationCode and read only by
     * updatePasswordInfo; the third panel becomes visible only after both are stored.
     */
    private String userKey;
    private String sessionId;

    @Override
    public int setContentView() {
        return R.layout.activity_modify_password_layout;
    }

    @Override
    public void initView() {
        modify_password_first_layout = (GScrollView) findViewById(R.id.modify_password_first_layout);
        modify_first_old_pass = (CustomEdittextView) findViewById(R.id.modify_first_old_pass);
        modify_first_new_pass = (CustomEdittextView) findViewById(R.id.modify_first_new_pass);
        modify_first_confirm_btn = (Button) findViewById(R.id.modify_first_confirm_btn);
        modify_first_other_ways = (RelativeLayout) findViewById(R.id.modify_first_other_ways);

        modify_password_second_layout = (GScrollView) findViewById(R.id.modify_password_second_layout);
        modify_second_phonenumber = (CustomEdittextView) findViewById(R.id.modify_second_phonenumber);
        // Numeric keyboard for the phone and code fields.
        modify_second_phonenumber.getEdtxt().setInputType(InputType.TYPE_CLASS_NUMBER);
        modify_second_vcode = (CustomEdittextView) findViewById(R.id.modify_second_vcode);
        modify_second_vcode.getEdtxt().setInputType(InputType.TYPE_CLASS_NUMBER);
        modify_second_count_down = (CustomGetVerificationCodeButton) findViewById(R.id.modify_second_count_down);
        modify_second_next_btn = (Button) findViewById(R.id.modify_second_next_btn);

        modify_password_third_layout = (GScrollView) findViewById(R.id.modify_password_third_layout);
        modify_third_new_pass = (CustomEdittextView) findViewById(R.id.modify_third_new_pass);
        modify_third_confirm_btn = (Button) findViewById(R.id.modify_third_confirm_btn);

        // True opens directly on the phone verification panel; the default false opens the
        // old-password panel.
        boolean isForget = getIntent().getBooleanExtra("forget_pass", false);

        if (isForget) {
            toSecond();
        } else {
            toFirst();
        }

        initClick();
        setTextChange();

        // Handles the code button's results: success hides loading and toasts the payload cast to
        // String, failure shows the error, and onGetCode fills the code field with the received
        // code.
        modify_second_count_down.setOnCodeGetResualt(new CustomGetVerificationCodeButton.ICode<Object>() {
            @Override
            public void onGetSuccess(Object data) {
                if (!isDestroy) {
                    modify_second_vcode.getEdtxt().setFocusable(true);
                    hideLoading();
                    showToast((String) data);
                }
            }

            @Override
            public void onGetFail(Throwable throwable) {
                if (!isDestroy) {
                    hideLoading();
                    showToastErr(throwable);
                }
            }

            @Override
            public void onGetCode(String code) {
                if (!isDestroy) {
                    modify_second_vcode.setEdtxtTxt(code);
                }
            }
        });
        // Registers this activity with ApiTypeAdapterFactory's login-exception hook, which is the
        // only registration made here that connects to the loginException override below.
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    private void setTextChange() {
        modify_second_phonenumber.getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both before and on change update the number and enable the code button once it
                // passes checkPhone. Before-change sees the previous text, so the stored number is
                // only current after onTextChanged, which also stores an emptied field.
                if (charSequence.length() > 0) {
                    secondInPhone = String.valueOf(charSequence);
                    if (Util.checkPhone(secondInPhone)) {

                        // onTextChanged disables the button again if the number is later edited
                        // to an invalid one.
                        modify_second_count_down.setCanClick(true, secondInPhone, null, 1, activity);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stores the text on every change, an empty field included, so check always
                // compares against what is on screen.
                secondInPhone = String.valueOf(charSequence);
                if (charSequence.length() > 0) {
                    if (Util.checkPhone(secondInPhone)) {
                        // Re-arms the code button with the latest valid number each time the text
                        // changes.
                        modify_second_count_down.setCanClick(true, secondInPhone, null, 1, activity);
                    } else {
                        // For a non-empty number that fails checkPhone, the listener is removed so
                        // tapping the button does nothing until setCanClick arms it again.
                        modify_second_count_down.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initClick() {
        modify_first_confirm_btn.setOnClickListener(new MyClickListener());
        modify_first_other_ways.setOnClickListener(new MyClickListener());
        modify_second_count_down.setOnClickListener(new MyClickListener());
        modify_second_next_btn.setOnClickListener(new MyClickListener());
        modify_third_confirm_btn.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.modify_first_confirm_btn:
                    // Null or empty means every rule in checkModify passed.
                    String firstResult = checkModify();
                    if (!TextUtils.isEmpty(firstResult)) {
                        showToast(firstResult);
                    } else {
                        //密码修改

                        modifyPass();
                    }
                    break;
                case R.id.modify_first_other_ways:
                    // Only switches panels; text typed on the first panel is kept.
                    toSecond();
                    break;
                case R.id.modify_second_next_btn:
                    // check reads the code from its view here, but the phone number comes from the
                    // field the watcher maintains.
                    String secondResult = check();
                    if (!TextUtils.isEmpty(secondResult)) {
                        showToast(secondResult);
                    } else {
                        //验证

                        verifyIdNumberAndVerificationCode();
                    }
                    break;
                case R.id.modify_third_confirm_btn:
                    String thirdResult = checkThird();
                    if (!TextUtils.isEmpty(thirdResult)) {
                        showToast(thirdResult);
                    } else {
                        //第三步确定
                        updatePasswordInfo();
                    }
                    break;
            }
        }
    }

    @Override
    public void loginException(String msg) {
        // Shows the message, then after 2000 ms on a Timer thread logs out through UserManager and
        // finishes, so the toast is seen before the screen closes.
        if (!isDestroy) {
            showToast(msg);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);
        }
    }

    /**
     * 更新密码信息
     */

    private void updatePasswordInfo() {
        showLoading("密码修改中...");
        // Sends the key and session from the verification step with thirdInNewPass, which
        // checkThird stored just before this call.
        UserSerivceImpl.getInstance(context).updatePasswordInfo(userKey, sessionId, thirdInNewPass, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    hideLoading();
                    showToast(baseData.getRspDesc());
                    // Delays finishing by 2000 ms so the server's response text is visible first.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    hideLoading();
                    showToastErr(e);
                }
            }
        });
    }

    /**
     * 验证
     *
     * @return
     */
    private String checkThird() {
        // Returns the first failing rule's message or null, e.g. "abc12" has length 5 and yields
        // the 6-18 message, while passwords of exactly 6 or 18 characters pass.
        String result = null;
        thirdInNewPass = modify_third_new_pass.getInput();
        if (thirdInNewPass.equals("")) {
            result = "请输入新密码";
        } else {
            int thirdLength = thirdInNewPass.length();
            if (!(thirdLength >= 6 && thirdLength <= 18)) {
                result = "请输入6-18位密码";
            }
        }
        return result;
    }

    /**
     * 验证验证码和身份证号码
     */
    private void verifyIdNumberAndVerificationCode() {
        showLoading("认证中...");
        // Arguments are the phone kept by the watcher, the code stored by check, and
        // secondInIdcard.
        UserSerivceImpl.getInstance(context)
                .verifyIdNumberAndVerificationCode(secondInPhone, secondInCode,
                        secondInIdcard, new ServerResponse<BaseDataObject<LoginUserInfo>>() {
                            @Override
                            public void onNext(BaseDataObject<LoginUserInfo> loginUserInfoBaseDataObject) {
                                if (!isDestroy) {
                                    hideLoading();
                                    LoginUserInfo loginUserInfo = loginUserInfoBaseDataObject.getData();
                                    // Both values are stored before toThird runs, so the third
                                    // panel's request always has them; on error the second panel
                                    // stays visible.
                                    userKey = loginUserInfo.getUserKey();
                                    sessionId = loginUserInfo.getSessionId();
                                    toThird();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (!isDestroy) {
                                    hideLoading();
                                    showToastErr(e);
                                }
                            }
                        });
    }


    /**
     * Checks in order that the phone is present, that it passes Util.checkPhone, and that a code
     * is present, returning the first failing message or null.
     */
    private String check() {
        String result = null;
        secondInCode = modify_second_vcode.getInput();
        if (secondInPhone.equals("")) {
            result = "请输入手机号";
        } else {
            if (!Util.checkPhone(secondInPhone)) {
                result = "请输入正确的手机号";
            } else {
                if (secondInCode.equals("")) {
                    result = "请输入验证码";
                }
            }
        }
        return result;
    }

    /**
     * 密码修改
     */

    private void modifyPass() {
        showLoading("密码修改中");
        // Uses firstInOldPass and firstInNewPass as checkModify stored them just before this call.
        UserSerivceImpl.getInstance(context).updateLoginPasswordInfo(firstInOldPass, firstInNewPass, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    hideLoading();
                    // Appends "，请重新登录" (please log in again) to the server's message, matching the
                    // forced logout scheduled below.
                    showToast(baseData.getRspDesc() + "，请重新登录");
                    // After 2000 ms the user is logged out through UserManager and the screen
                    // closes, so a successful change always ends the current login.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            UserManager.getInstance(UserManager.class).loginOut(context, activity);
                            activity.finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    hideLoading();
                    showToastErr(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The old password is only checked for being non-empty; the new one must be 6 to 18 characters
     * inclusive, e.g. 19 characters fails with the 6-18 message.
     */
    private String checkModify() {
        String result = null;
        firstInOldPass = modify_first_old_pass.getInput();
        firstInNewPass = modify_first_new_pass.getInput();
        if (firstInOldPass.equals("")) {
            result = "请输入旧密码";
        } else {
            if (firstInNewPass.equals("")) {
                result = "请输入新密码";
            } else {
                int newPassLength = firstInNewPass.length();
                if (!(newPassLength >= 6 && newPassLength <= 18)) {
                    result = "请输入6-18位密码";
                }
            }
        }
        return result;
    }

    /**
     * Each of the three to* methods shows exactly one panel and hides the other two; no other code
     * in this class changes panel visibility.
     */
    private void toFirst() {
        modify_password_first_layout.setVisibility(View.VISIBLE);
        modify_password_second_layout.setVisibility(View.GONE);
        modify_password_third_layout.setVisibility(View.GONE);
    }

    private void toSecond() {
        modify_password_first_layout.setVisibility(View.GONE);
        modify_password_second_layout.setVisibility(View.VISIBLE);
        modify_password_third_layout.setVisibility(View.GONE);
    }

    private void toThird() {
        modify_password_first_layout.setVisibility(View.GONE);
        modify_password_second_layout.setVisibility(View.GONE);
        modify_password_third_layout.setVisibility(View.VISIBLE);
    }
}
