/*
 * Registration screen that collects an invitation code, phone number, SMS code and a password
 * entered twice, checks them locally and submits them to the user service. initView binds the
 * custom input views, caps both password fields at 18 characters, wires the code button's
 * callbacks and the phone-number watcher, attaches click listeners, and last asks the presenter
 * for the agreement text, which comes back through onGetAgreementSuccess and is shown in a dialog.
 * A register tap first copies every field into the shared i* fields through getInputText, and only
 * then does checkRegister read them, so that order must be kept. Every asynchronous callback first
 * checks isDestroy, so it does nothing once the activity is gone.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.AgreementDialog;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.CustomGetVerificationCodeButton;
import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.networke.persenter.register.IRegisterPersenter;
import com.zenvenex.zhongben.networke.persenter.register.RegisterPersenterImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements IRegisterPersenter.RegisterView {


    private CustomEdittextView register_invitation_code,//邀请码
            register_phonenumber,//手机号
            register_verification,//验证码
            register_password,//密码
            register_confirm_password;//确认密码

    private ImageView register_finish_btn;//结束当前界面
    private CustomGetVerificationCodeButton register_obtain_btn;//获取验证码btn
    private Button register_registerbtn;//注册按钮Button

    /**
     * Snapshot of the five inputs, refreshed by getInputText on each register tap; inPhone is also
     * overwritten by the phone watcher while the user types.
     */
    private String iCode, inPhone, iVerification, iPassword, iConfirmPassword;

    /**
     * Created only in getAgreeMessage with this activity as its RegisterView, so it stays null
     * until initView reaches that call, and its results arrive in onGetAgreementSuccess or
     * onGetAgreementFail.
     */
    private IRegisterPersenter persenter;

    @Override
    public int setContentView() {
        return R.layout.activity_register_layout;
    }

    @Override
    public void initView() {
        register_finish_btn = (ImageView) findViewById(R.id.register_finish_btn);
        register_invitation_code = (CustomEdittextView) findViewById(R.id.register_invitation_code);
        register_phonenumber = (CustomEdittextView) findViewById(R.id.register_phonenumber);
        register_verification = (CustomEdittextView) findViewById(R.id.register_verification);
        register_password = (CustomEdittextView) findViewById(R.id.register_password);
        register_confirm_password = (CustomEdittextView) findViewById(R.id.register_confirm_password);
        register_obtain_btn = (CustomGetVerificationCodeButton) findViewById(R.id.register_obtain_btn);
        register_registerbtn = (Button) findViewById(R.id.register_registerbtn);
        //设置输入长度
        register_password.getEdtxt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Same 18-character cap as the password field above, matching the upper bound that
        // checkRegister enforces.
        register_confirm_password.getEdtxt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        // The button reports back through three callbacks: a success message shown as a toast, a
        // failure shown through showToastErr, and a received code string.
        register_obtain_btn.setOnCodeGetResualt(new CustomGetVerificationCodeButton.ICode<Object>() {
            @Override
            public void onGetSuccess(Object msg) {
                if (!isDestroy) {
                    register_confirm_password.getEdtxt().setFocusable(true);
                    hideLoading();
                    showToast((String) msg);
                }


            }

            @Override
            public void onGetFail(Throwable error) {
                if (!isDestroy) {
                    hideLoading();
                    showToastErr(error);
                }
            }

            @Override
            public void onGetCode(String s) {
                if (!isDestroy) {
                    // Puts the code delivered by the button straight into the verification field,
                    // so the user need not type it.
                    register_verification.setEdtxtTxt(s);
                }

            }
        });


        setEdittext();


        initClick();

        // Runs after the listeners are attached, so the agreement is requested every time the
        // screen is created.
        getAgreeMessage();
    }


    /**
     * 获取同意书
     */
    private void getAgreeMessage() {
        persenter = new RegisterPersenterImpl(this, context);
        persenter.getAgreement();
    }

    /**
     * 设置自定义控件输入类型
     */
    private void setEdittext() {
        //设置手机输入
        register_phonenumber.getEdtxt().setInputType(InputType.TYPE_CLASS_NUMBER);
        register_phonenumber.getEdtxt().setMaxEms(11);

        //设置验证码输入
        register_verification.getEdtxt().setInputType(InputType.TYPE_CLASS_NUMBER);


        register_phonenumber.getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both beforeTextChanged and onTextChanged read the field's current text, so the
                // code button is enabled as soon as a valid number is present. onTextChanged
                // disables it again when the number becomes invalid.
                if (s.length() > 0) {
                    inPhone = register_phonenumber.getInput();
                    if (Util.checkPhone(inPhone)) {
                        register_obtain_btn.setCanClick(true, inPhone, null, 1, activity);
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field leaves the code button in whatever
                // state it last had.
                if (s.length() > 0) {
                    inPhone = register_phonenumber.getInput();
                    if (Util.checkPhone(inPhone)) {
                        register_obtain_btn.setCanClick(true, inPhone, null, 1, activity);
                    } else {
                        // Removing the click listener is how an invalid number stops the code
                        // button from reacting to taps.
                        register_obtain_btn.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }


    /**
     * 得到输入框内的内容
     */
    private void getInputText() {
        // Each value is read through the custom view's getInput; this must run before
        // checkRegister, which otherwise sees the previous tap's values, or null on the first tap.
        iCode = register_invitation_code.getInput();
        inPhone = register_phonenumber.getInput();
        iVerification = register_verification.getInput();
        iPassword = register_password.getInput();
        iConfirmPassword = register_confirm_password.getInput();

    }

    /**
     * 验证输入的数据的合理性
     *
     * @param iCode            邀请码
     * @param inPhone          手机号
     * @param iVerification    验证码
     * @param iPassword        密码
     * @param iConfirmPassword 确认密码
     * @return 错误提示，验证通过时为null
     */
    public String checkRegister(String iCode, String inPhone, String iVerification, String iPassword, String iConfirmPassword) {
        // Checks run in order and only the first failure is reported; null means every check
        // passed. The first four arguments are dereferenced, so they must be non-null. Example: an
        // empty invitation code together with phone "123" yields the invitation-code message,
        // because that check comes first.
        String ret = null;
        if (iCode.equals("")) {
            ret = "请输入邀请码！";
        } else if (inPhone.equals("")) {
            ret = "请输入手机号！";
        } else if (!Util.checkPhone(inPhone)) {
            ret = "请输入正确的手机号！";
        } else if (iVerification.equals("")) {
            ret = "请输入验证码！";
        } else if (iPassword.length() < 6 || iPassword.length() > 18) {
            ret = "请输入6-18位密码！";
        } else if (!iPassword.equals(iConfirmPassword)) {
            // Compared only after the length check, so two different 4-character passwords get the
            // length message, not the mismatch message.
            ret = "两次输入的密码不一致！";
        }
        return ret;
    }

    /**
     * 设置监听事件
     */
    private void initClick() {
        // Each view gets its own listener instance; both dispatch on the view id inside
        // MyClickListener.
        register_finish_btn.setOnClickListener(new MyClickListener());
        register_registerbtn.setOnClickListener(new MyClickListener());
    }

    @Override
    public void onGetAgreementSuccess(String s) {
        if (!isDestroy) {
            showAgree(s);
        }

    }

    //显示协议
    private void showAgree(String agree) {
        // A new dialog is built on each call with the server-supplied text; its single button only
        // dismisses it.
        AgreementDialog.Builder messageBox = new AgreementDialog.Builder(context);
        messageBox.setTitle("免责协议");
        messageBox.setMessage(agree);

        messageBox.setConfirmButton("知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }

        });

        messageBox.create().show();
    }

    @Override
    public void onGetAgreementFail() {
        if (!isDestroy) {
            showToast("获取失败");
        }
    }

    @Override
    public void loginException(String error) {

    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids other than the two handled ones fall through without any action.
            switch (v.getId()) {
                case R.id.register_finish_btn:
                    finish();
                    break;

                case R.id.register_registerbtn:
                    // getInputText fills the fields that register reads, so it must come first.
                    getInputText();
                    register();
                    break;
            }

        }

    }

    private void register() {
        String result = checkRegister(iCode, inPhone, iVerification, iPassword, iConfirmPassword);
        // checkRegister returns null on success, and TextUtils.isEmpty treats null as empty, so
        // only an error message reaches the toast.
        if (!TextUtils.isEmpty(result)) {//验证不成功
            showToast(result);
        } else {
            showLoading("注册中...");

            // The invitation code, phone, SMS code and password are sent; the confirmation value
            // takes part only in the local check.
            UserSerivceImpl.getInstance(context).registerUserInfo(iCode, inPhone, iVerification, iPassword, new ServerResponse<BaseData>() {
                @Override
                public void onNext(BaseData data) {
                    if (!isDestroy) {
                        // Stores true under the key local_register_end_in in shared preferences
                        // before the success toast appears.
                        SharedPreferencesUtil.saveData(context, "local_register_end_in", true);
                        hideLoading();
                        showToast(data.getRspDesc());

                        // Closes the screen 2000 ms after the success toast, so the server's
                        // message has time to show; a new Timer is created for this single task.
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

    }

    private EditText getEdittext(CustomEdittextView customEdittextView) {
        RelativeLayout relativeLayout = (RelativeLayout) customEdittextView.getChildAt(0);
        EditText editText = (EditText) relativeLayout.getChildAt(1);

        return editText;


    }

}
