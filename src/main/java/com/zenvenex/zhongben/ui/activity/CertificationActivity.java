/*
 * Runs a real-name certification form that collects a name, an 18-character ID number, a savings
 * card number with its issuing bank, a phone number and an SMS code, then submits them and, on
 * success, opens CertificationUploadPhotosActivity. initView wires everything: setIdCardInput
 * builds the shared mCustomKeyboard, and every later touch listener and onBackPressed dereference
 * it. When the card field loses focus, the card number goes to the presenter, and its
 * onGetTypeSuccess/onGetTypeFail callbacks fill or clear the bank name and bankKey. The next
 * button reads the inputs, validates them with checkLogin and only then calls authentication,
 * which sends bankKey and mobilePhone as they stand at that moment.
 */
package com.zenvenex.zhongben.ui.activity;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.CustomGetVerificationCodeButton;
import com.zenvenex.zhongben.baseframe.costomView.customKeyBord.CustomKeyboard;
import com.zenvenex.zhongben.baseframe.costomView.customKeyBord.MyKeyboardView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.KeybordUtil;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.NetException;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.networke.persenter.addCard.AddCardPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.addCard.IAddCardPersenter;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CardTypeInfo;
import com.zenvenex.zhongben.ui.moudle.GetBankCardList;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 认证界面
 */
public class CertificationActivity extends BaseActivity implements IAddCardPersenter.AddCardView {
    private CustomEdittextView certification_input_name, certification_input_ID, certification_input_bankNumber, certification_input_phoneNumber, certification_input_code;//获取姓名身份证等
    private CustomGetVerificationCodeButton certification_getcode_btn;//获取验证码
    private Button certification_next_btn;//下一步
    /**
     * Holds the instance assigned in initView, so it refers to the most recently initialised
     * screen.
     */
    public static CertificationActivity certificationActivity;
    /**
     * mobilePhone starts as the user's stored real phone number and is replaced once the phone
     * field holds exactly 11 characters; bankKey is set only by a successful card-type lookup.
     */
    private String mobilePhone, bankUserName, idNumber, bankCardNumber, bankName, verificationCode, bankKey;//提交参数字段
    /**
     * Savings-card banks from getBankList; bankList mirrors their names for the bottom picker and
     * stays null until a non-empty list arrives.
     */
    private ArrayList<GetBankCardList> data;
    private RelativeLayout certification_input_bankName_layout;
    private TextView certification_input_bankName_txt;
    private String[] bankList;
    private EditText certification_input_ID_edt;
    private IAddCardPersenter presenter;
    private CustomKeyboard mCustomKeyboard;//自定义键盘

    /**
     * 界面初始化
     */
    @Override
    public int setContentView() {
        return R.layout.activity_certification_layout;
    }


    /**
     * 获取输入框数据 (String)
     */
    private void getInputText() {
        // Snapshots the current field contents into the submission fields; the bank name comes
        // from the picker/lookup text view, not from an input box.
        bankUserName = certification_input_name.getInput();
        idNumber = certification_input_ID.getInput();
        bankCardNumber = certification_input_bankNumber.getInput();
        bankName = certification_input_bankName_txt.getText().toString().trim();
        verificationCode = certification_input_code.getInput();
    }


    /**
     * 判断输入框为空，返回提示语
     *
     * @param bankUserName     姓名
     * @param idNumber         身份证号
     * @param bankCardNumber   银行卡号
     * @param bankName         银行名称
     * @param verificationCode 验证码
     */
    public String checkLogin(String bankUserName, String idNumber, String bankCardNumber, String bankName, String verificationCode) {
        // Checks run in a fixed order and the first failure wins, so each call returns at most one
        // message; all arguments must be non-null because equals is called on them.
        if (bankUserName.equals("")) {
            return "请输入姓名！";
        }
        // Example: an empty ID returns "请输入身份证号！", while a 17-character ID skips every bank check
        // and falls to the else branch, returning "请输入正确的身份证号！". Only an 18-character ID that also
        // passes Util.checkIdNumber reaches the card, bank and code checks.
        if (idNumber.equals("")) {
            return "请输入身份证号！";
        } else if (idNumber.length() == 18 && Util.checkIdNumber(idNumber)) {
            if (bankCardNumber.equals("")) {
                return "请输入银行卡号！";
            }
            // Runs only after the empty-number check, so an empty card number never reaches
            // Util.checkBankCard.
            if (!Util.checkBankCard(bankCardNumber)) {
                return "请输入正确的银行卡号！";
            }
            if (bankName.equals("")) {
                return "请选择发卡银行！";
            }

            if (verificationCode.equals("")) {
                return "请输入验证码！";
            }
        } else {
            return "请输入正确的身份证号！";
        }
        // Null means every check passed; the caller treats any non-empty string as an error to
        // show. The phone number is not validated here.
        return null;
    }

    /**
     * 绑定id注册按钮事件
     */
    @Override
    public void initView() {
        // The presenter gets this activity as its AddCardView, so card-type lookups report back
        // through onGetTypeSuccess and onGetTypeFail.
        presenter = new AddCardPersenterImpl(this, context);
        certification_getcode_btn = (CustomGetVerificationCodeButton) findViewById(R.id.certification_getcode_btn);
        certification_next_btn = (Button) findViewById(R.id.certification_next_btn);
        certificationActivity = this;
        certification_input_name = (CustomEdittextView) findViewById(R.id.certification_input_name);
        certification_input_ID = (CustomEdittextView) findViewById(R.id.certification_input_ID);
        certification_input_ID_edt = certification_input_ID.getEdtxt();
        certification_input_bankNumber = (CustomEdittextView) findViewById(R.id.certification_input_bankNumber);
        // The card number field accepts at most 19 characters.
        certification_input_bankNumber.setEdMaxLength(19);
        certification_input_bankNumber.setEdInput(2);
        certification_input_phoneNumber = (CustomEdittextView) findViewById(R.id.certification_input_phoneNumber);
        certification_input_code = (CustomEdittextView) findViewById(R.id.certification_input_code);
        certification_input_code.setEdInput(2);
        certification_input_phoneNumber.setEdInput(3);
        // Capped at 11 characters; the phone TextWatcher relies on this length to enable the code
        // button.
        certification_input_phoneNumber.setEdMaxLength(11);
        certification_input_bankName_layout = (RelativeLayout) findViewById(R.id.certification_input_bankName_layout);
        certification_input_bankName_txt = (TextView) findViewById(R.id.certification_input_bankName_txt);
        // Default phone for submission and the code request, used until the user types a full
        // 11-character number.
        mobilePhone = UserManager.getInstance(UserManager.class).getUserBasicInfo().getRealMobilePhone();
        // Must run before onOtherClickHideKeyBoard, initClick and any touch, because it creates
        // mCustomKeyboard, which their listeners use.
        setIdCardInput();
        onOtherClickHideKeyBoard();
        initClick();
        getBankList();
        // Registers this activity for login-exception callbacks, which arrive in loginException.
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    /**
     * 外面界面点击隐藏键盘
     */
    private void onOtherClickHideKeyBoard() {
        EditText certification_input_bankNumber_edt = certification_input_bankNumber.getEdtxt();
        // Touching any ordinary text field hides the custom ID keyboard. Each listener returns
        // false, so the EditText still handles the touch normally (focus, cursor, system
        // keyboard).
        certification_input_name.getEdtxt().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCustomKeyboard.isShowKeyboard()) {
                    mCustomKeyboard.hideKeyboard();
                }
                return false;
            }
        });
        certification_input_bankNumber.getEdtxt().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCustomKeyboard.isShowKeyboard()) {
                    mCustomKeyboard.hideKeyboard();
                }
                return false;
            }
        });
        certification_input_code.getEdtxt().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCustomKeyboard.isShowKeyboard()) {
                    mCustomKeyboard.hideKeyboard();
                }
                return false;
            }
        });
        certification_input_phoneNumber.getEdtxt().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mCustomKeyboard.isShowKeyboard()) {
                    mCustomKeyboard.hideKeyboard();
                }
                return false;
            }
        });
        // Blurring the card field is what triggers the bank lookup; an empty field sends no
        // request, leaving the bank name and bankKey as they were.
        certification_input_bankNumber_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //储蓄卡号输入框，失去焦点时，请求网络，获取信息
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String cardNum = ((TextView) v).getText().toString();
                    if (cardNum == null || "".equals(cardNum)) return;
                    presenter.getCardTypeForCardNumber(cardNum);
                }
            }
        });

        certification_input_phoneNumber.getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At exactly 11 characters the typed number becomes mobilePhone and the code
                // button is enabled for it.
                if (s.length() == 11) {
                    mobilePhone = certification_input_phoneNumber.getInput();
                    certification_getcode_btn.setCanClick(true, mobilePhone, null, 1, activity);
                } else if (s.length() > 11) {
                    certification_input_phoneNumber.getEdtxt().setText(mobilePhone);
                    certification_input_phoneNumber.getEdtxt().extendSelection(mobilePhone.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 身份证号输入
     */
    private void setIdCardInput() {
        // The system keyboard must not open on the ID field. On API 10 and below, TYPE_NULL
        // prevents it; on newer APIs, the window hides soft input and
        // setShowSoftInputOnFocus(false) is invoked by reflection. Any reflection failure is only
        // printed, and the field then behaves as before.
        if (Build.VERSION.SDK_INT <= 10) {
            certification_input_ID_edt.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(certification_input_ID_edt, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //安全键盘生成
        MyKeyboardView keyboardView = (MyKeyboardView) findViewById(R.id.customKeyboard);
        // Binds the custom keyboard to the ID field and starts it hidden, so it appears only when
        // the ID field is touched.
        mCustomKeyboard = new CustomKeyboard(context, keyboardView, certification_input_ID_edt);
        mCustomKeyboard.hideKeyboard();
        //关联键盘和输入框
        certification_input_ID_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the system keyboard through the name field before showing the custom one,
                // so the two keyboards are not shown together; returning false lets the EditText
                // still take focus from the touch.
                KeybordUtil.closeKeybord(certification_input_name.getEdtxt(), context);
                mCustomKeyboard.showKeyboard();
                return false;
            }
        });
        certification_input_ID_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the custom keyboard automatically once the 18th ID character is entered.
                if (s.length() == 18)
                    mCustomKeyboard.hideKeyboard();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Restricts ID input to the digits plus 'x'/'X' for the final check character; setting a
        // key listener also sets the field's input type to TYPE_CLASS_PHONE via getInputType.
        certification_input_ID_edt.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
    }


    /**
     * 获取银行卡名称列表
     */
    private void getBankList() {
        // Requests only savings cards ("0"), the same type onGetTypeSuccess accepts.
        String cardType = "0";//0储蓄卡
        UserSerivceImpl.getInstance(context).getBankCardList(cardType, new ServerResponse<BaseDataObject<ArrayList<GetBankCardList>>>() {
            @Override
            public void onNext(BaseDataObject<ArrayList<GetBankCardList>> arrayListBaseDataObject) {
                // Results arriving after the activity is destroyed are dropped. An empty list
                // leaves bankList untouched, so the picker gets whatever value it held before.
                if (!isDestroy) {
                    data = arrayListBaseDataObject.getData();
                    if (data.size() != 0) {
                        bankList = new String[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            bankList[i] = data.get(i).getBankName();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Fetch errors are ignored, and no message is shown.
                if (isDestroy) return;
            }
        });
    }

    private void initClick() {
        certification_next_btn.setOnClickListener(new MyClickListener());
        certification_getcode_btn.setOnCodeGetResualt(new CustomGetVerificationCodeButton.ICode<Object>() {
            @Override
            public void onGetSuccess(Object msg) {
                // On a successful code request, the custom keyboard is hidden and focus moves to
                // the code field with the system keyboard opened. The loading indicator is then
                // dismissed, and msg is shown, so it must be a String.
                if (!isDestroy) {
                    if (mCustomKeyboard.isShowKeyboard()) {//获取验证码成功后，隐藏键盘
                        mCustomKeyboard.hideKeyboard();
                    }
                    EditText certification_input_code_edt = certification_input_code.getEdtxt();
                    certification_input_code_edt.setFocusable(true);
                    certification_input_code_edt.requestFocus();
                    KeybordUtil.openKeybord(certification_input_code_edt, context);
                    hideLoading();
                    showToast((String) msg);
                }
            }

            @Override
            public void onGetFail(Throwable e) {
                // On failure, the keyboard is closed and loading dismissed, and the error is shown
                // as a toast; the form is left as is.
                if (!isDestroy) {
                    if (mCustomKeyboard.isShowKeyboard()) {
                        mCustomKeyboard.hideKeyboard();
                    }
                    hideLoading();
                    showToastErr(e);
                }
            }

            @Override
            public void onGetCode(String code) {
                if (!isDestroy) {
                    // Fills the code field automatically when the button's component supplies a
                    // code.
                    certification_input_code.setEdtxtTxt(code);
                }
            }
        });
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Submission happens only when checkLogin returns no message; otherwise the first
                // failing message is shown and nothing is sent.
                case R.id.certification_next_btn://提交认证
                    getInputText();
                    String message = checkLogin(bankUserName, idNumber, bankCardNumber, bankName, verificationCode);
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message);
                    } else {
                        authentication();

                    }
                    break;
                case R.id.certification_input_bankName_layout:
                    // Hides the custom keyboard before opening the bank picker, which writes the
                    // chosen name into certification_input_bankName_txt.
                    if (mCustomKeyboard.isShowKeyboard()) {
                        mCustomKeyboard.hideKeyboard();
                    }
                    UIUtil.showBottomSelectPicker(activity, certification_input_bankName_txt, bankList, "请选择发卡银行", 0);
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open custom keyboard; the activity finishes on a
        // back press while the keyboard is hidden.
        if (mCustomKeyboard.isShowKeyboard()) {
            mCustomKeyboard.hideKeyboard();
        } else {
            finish();
        }
    }

    @Override
    public void loginException(String msg) {
        if (isDestroy) return;
        // Shows the message, then 2000 ms later the Timer's own thread logs the user out and
        // finishes this activity.
        showToast(msg);
        new Timer().schedule(new TimerTask() {//2秒后执行
            @Override
            public void run() {
                UserManager.getInstance(UserManager.class).loginOut(context, activity);
                activity.finish();
            }
        }, 2000);
    }

    /**
     * 获取卡信息成功回调
     */
    @Override
    public void onGetTypeSuccess(CardTypeInfo typeInfo) {
        // Only card type "0" is accepted, matching the "0" (savings card) list requested in
        // getBankList. For any other type the bank name of an earlier card is cleared, so the
        // form cannot be sent until a savings card is entered.
        if (!"0".equals(typeInfo.getCardType())) {
            certification_input_bankName_txt.setText("");
            showToast("储蓄卡卡号不正确！");
            return;
        }
        // Stored for authentication, which sends this key rather than the displayed bank name.
        bankKey = typeInfo.getBankKey();
        certification_input_bankName_txt.setText(typeInfo.getBankName());
    }

    /**
     * 获取卡信息异常回调
     */
    @Override
    public void onGetTypeFail(Throwable e) {
        L.d(NetException.getException(e, context).getErrorMsg());
        // Clearing the bank name makes checkLogin stop at "请选择发卡银行！" until a lookup succeeds or a
        // bank is picked.
        certification_input_bankName_txt.setText("");
        showToastErr(e);
    }

    /**
     * 添加卡成功回调
     */
    @Override
    public void onAddCardSuccess(String msg) {

    }

    /**
     * 添加卡异常回调
     */
    @Override
    public void onAddCardFail(Throwable e) {

    }

    //认证方法
    private void authentication() {
        // The loading indicator stays up until onNext or onError runs, both of which hide it while
        // the activity is alive.
        showLoading("认证中...");
        // bankKey comes from the last successful card lookup, and mobilePhone is either the stored
        // profile number or the last full 11-character entry.
        UserSerivceImpl.getInstance(context).addRealNameAuthentication(bankUserName, idNumber, bankCardNumber, bankKey, mobilePhone, verificationCode, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    // hideLoading runs on every reply, but the page only moves on when
                    // getRspCode() is 1. For any other code the reply's message is shown, and the
                    // user stays on this page.
                    hideLoading();
                    if (baseData.getRspCode() == 1) {
                        showToast(baseData.getRspDesc());
                        // The next screen opens 2000 ms after the success toast, from the Timer's
                        // thread; this activity is not finished here.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Util.goOtherActivity(activity, CertificationUploadPhotosActivity.class);
                            }
                        }, 2000);
                    } else {
                        showToast(baseData.getRspDesc());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    // Network or server errors hide the loading indicator and show the error,
                    // leaving all inputs for another attempt.
                    hideLoading();
                    showToastErr(e);
                }
            }
        });
    }


}
