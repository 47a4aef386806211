/*
 * Lets a signed-in user bind a credit card. A form collects the holder, card, expiry, bank,
 * billing day, repayment day, phone and SMS code, checks them in a fixed order, and submits them
 * to the user service. initView wires the fields and starts loading the bank list into data and
 * bankList; it also prefills name and ID number from UserManager and locks them. The phone field
 * gates the verification-code button, and that button's success callback stores smsOrderId, which
 * addCard later sends with the form after turning the chosen bank name into a record key through
 * data. The activity also formats the expiry field as it is typed, and on a login exception it
 * shows the message and logs out after two seconds.
 */
package com.zenvenex.zhongben.ui.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.CustomGetVerificationCodeButton;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.GetBankCardList;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks for the submit button and the three picker rows. As a TextWatcher it is
 * registered only on the expiry field; the phone field has its own anonymous watcher.
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    private RelativeLayout add_card_lssuing_layout;             //发卡银行
    private RelativeLayout add_card_statement_layout;           //账单日
    private RelativeLayout add_card_repayment_layout;           //还款日
    private TextView add_card_lssuing_txt;        //发卡银行值
    private TextView add_card_statement_txt;      //账单日值
    private TextView add_card_repayment_txt;      //还款日值

    //姓名
    private CustomEdittextView add_card_name;
    //身份证号
    private CustomEdittextView add_card_idcard;
    //银行卡号
    private CustomEdittextView add_card_bankcard;
    //CVN2
    private CustomEdittextView add_card_cvn2;
    //有效期
    private CustomEdittextView add_card_term_of_validity;
    //电话号码
    private CustomEdittextView add_card_phonenumber;
    //验证码
    private CustomEdittextView register_verification;
    //获取验证码
    private CustomGetVerificationCodeButton addcard_obtain_btn;
    //添加按钮
    private Button add_card_add_btn;
    //获取银行列表
    private ArrayList<GetBankCardList> data;

    /**
     * Bank names in the same order as data, filled by getBankList. It stays null until a non-empty
     * list arrives and becomes an empty array if the request fails.
     */
    private String[] bankList;

    /**
     * Picker labels built by initDays; its 28 entries match the upper bound checkAddCard applies
     * to the billing and repayment days.
     */
    private String[] days = new String[28];

    /**
     * Set when the expiry held one character before an edit, so the edit that brings it to two
     * characters gets a slash appended; cleared once a slash is written.
     */
    private boolean needSlash = false;

    private String textBefore,textAfter;
    /**
     * Form values captured by getInput at submit. The phone watcher also refreshes bankPhone and
     * bankCard, the code callback sets smsOrderId, and addCard sets bankKey.
     */
    private String userName, IDCard, bankCard, CVN, monthYear, bankName, stateMent, repayMent, bankPhone, verificationCode,bankKey,smsOrderId;


    /**
     * The three picker values are read from the TextViews' display text and trimmed, not from a
     * separate selection index.
     */
    private void getInput() {
        userName = add_card_name.getInput();
        IDCard = add_card_idcard.getInput();
        bankCard = add_card_bankcard.getInput();
        CVN = add_card_cvn2.getInput();
        monthYear = add_card_term_of_validity.getInput();
        bankName = add_card_lssuing_txt.getText().toString().trim();
        stateMent = add_card_statement_txt.getText().toString().trim();
        repayMent = add_card_repayment_txt.getText().toString().trim();
        bankPhone = add_card_phonenumber.getInput();
        verificationCode = register_verification.getInput();

    }

    /**
     * Returns the message for the first failed check, or null when every field passes. The checks
     * run in order, so the emptiness test for each field comes before the parse or format test on
     * it. The expiry must be five characters with its slash at index 2 and a month part no larger
     * than 12, so "08/25" passes and "8/25", "08/" or "13/25" fail.
     */
    public String checkAddCard(String userName, String IDCard, String bankCard, String CVN, String monthYear,
                               String bankName, String stateMent, String repayMent, String bankPhone, String verificationCode) {

        if (userName.equals("")) {
            return "请输入姓名!";
        } else if (IDCard.equals("")) {
            return "请输入身份证号!";
        } else if (IDCard.length() != 18 || !Util.checkIdNumber(IDCard)){
            return "请输入正确的身份证号码！";
        } else if (bankCard.equals("")) {
            return "请输入银行卡号!";
        } else if (!Util.checkBankCard(bankCard)) {
            return "请输入正确的银行卡号!";
        } else if (CVN.equals("")) {
            return "请输入信用卡背面CVN2后三位!";
        } else if (monthYear.equals("")) {
            return "请输入有效期（月／年）!";
        } else if (!monthYear.contains("/")) {
            return "请输入正确的有效期（月／年）!";
        } else if (monthYear.indexOf("/") != 2 || monthYear.length() != 5) {
            return "请输入正确的有效期（月／年）!";
        } else if (Integer.parseInt(monthYear.split("/")[0]) > 12) {
            return "请输入正确的有效期（月／年）!";
        } else if (bankName.equals("")) {
            return "请输入发卡银行!";
        } else if (stateMent.equals("")) {
            return "请输入账单日!";
        } else if (Integer.parseInt(stateMent) > 28) {
            return "请输入正确的账单日!";
        } else if (repayMent.equals("")) {
            return "请输入还款日!";
        } else if (Integer.parseInt(repayMent) > 28) {
            return "请输入正确的还款日!";
        } else if (bankPhone.equals("")) {
            return "请输入手机号!";
        } else if (!Util.checkPhone(bankPhone)) {
            return "请输入正确的手机号";
        } else if (verificationCode.equals("")) {
            return "请输入验证码!";
        } else
            return null;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_add_card_layout;
    }

    @Override
    public void initView() {

        add_card_lssuing_layout = (RelativeLayout) findViewById(R.id.add_card_lssuing_layout);
        add_card_statement_layout = (RelativeLayout) findViewById(R.id.add_card_statement_layout);
        add_card_repayment_layout = (RelativeLayout) findViewById(R.id.add_card_repayment_layout);
        add_card_lssuing_txt = (TextView) findViewById(R.id.add_card_lssuing_txt);
        add_card_statement_txt = (TextView) findViewById(R.id.add_card_statement_txt);
        add_card_repayment_txt = (TextView) findViewById(R.id.add_card_repayment_txt);

        add_card_name = (CustomEdittextView) findViewById(R.id.add_card_name);
        add_card_idcard = (CustomEdittextView) findViewById(R.id.add_card_idcard);
        // Limits ID input to digits, x and X, while the keyboard is requested as a phone pad;
        // together with the 18-character limit this lines up with the length test in checkAddCard.
        add_card_idcard.getEdtxt().setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        add_card_idcard.setEdMaxLength(18);
        add_card_bankcard = (CustomEdittextView) findViewById(R.id.add_card_bankcard);
        add_card_bankcard.setEdInput(InputType.TYPE_CLASS_NUMBER);

        add_card_cvn2 = (CustomEdittextView) findViewById(R.id.add_card_cvn2);
        add_card_cvn2.setEdInput(InputType.TYPE_CLASS_NUMBER);
        add_card_cvn2.setEdMaxLength(3);
        add_card_term_of_validity = (CustomEdittextView) findViewById(R.id.add_card_term_of_validity);
        // The numeric keyboard only covers the digits; afterTextChanged supplies the slash.
        add_card_term_of_validity.getEdtxt().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Five characters is exactly the MM/YY shape that checkAddCard requires.
        add_card_term_of_validity.setEdMaxLength(5);
        // Registers this activity as the expiry watcher, so its three TextWatcher methods act on
        // this field only.
        add_card_term_of_validity.getEdtxt().addTextChangedListener(this);

        add_card_name = (CustomEdittextView) findViewById(R.id.add_card_name);
        add_card_phonenumber = (CustomEdittextView) findViewById(R.id.add_card_phonenumber);
        add_card_phonenumber.setEdInput(InputType.TYPE_CLASS_NUMBER);
        // Eleven characters caps input at the length the phone check is applied to.
        add_card_phonenumber.setEdMaxLength(11);
        register_verification = (CustomEdittextView) findViewById(R.id.register_verification);
        register_verification.setEdInput(InputType.TYPE_CLASS_NUMBER);
        addcard_obtain_btn = (CustomGetVerificationCodeButton) findViewById(R.id.addcard_obtain_btn);
        add_card_add_btn = (Button) findViewById(R.id.add_card_add_btn);

        // days must be filled before either day picker can open.
        initDays();

        add_card_add_btn.setOnClickListener(this);
        add_card_lssuing_layout.setOnClickListener(this);
        add_card_statement_layout.setOnClickListener(this);
        add_card_repayment_layout.setOnClickListener(this);

        // The code button is enabled as soon as the field holds a number that passes
        // Util.checkPhone, and disabled again when the number becomes invalid.
        add_card_phonenumber.getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // This runs before the edit, so bankPhone is the number as it was before the
                // change. bankCard is not read here, so the value from the last onTextChanged or
                // submit is passed.
                if (s.length() > 0) {
                    bankPhone = add_card_phonenumber.getInput();
                    if (Util.checkPhone(bankPhone)) {
                        // 设置获取验证码可以点击，验证手机号的合法性，银行卡号的合法性，Activity 用于dialog的弹出消失
                        addcard_obtain_btn.setCanClick(true, bankPhone, bankCard, 3, activity);
                    }

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    bankPhone = add_card_phonenumber.getInput();
                    bankCard = add_card_bankcard.getInput();
                    if (Util.checkPhone(bankPhone)) {
                        // 设置获取验证码可以点击，验证手机号的合法性，银行卡号的合法性，Activity 用于dialog的弹出消失
                        addcard_obtain_btn.setCanClick(true, bankPhone, bankCard, 3, activity);
                    } else {
                        addcard_obtain_btn.setOnClickListener(null);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Result callbacks for the code request; each one checks isDestroy so views are not
        // touched after the activity is destroyed.
        addcard_obtain_btn.setOnCodeGetResualt(new CustomGetVerificationCodeButton.ICode<Object>() {
            @Override
            public void onGetSuccess(Object obj) {
                if (!isDestroy) {
                    register_verification.getEdtxt().setFocusable(true);
                    hideLoading();
                    @SuppressWarnings("unchecked")
                    BaseDataObject<GetByCreditCardValidateCode> objData = (BaseDataObject<GetByCreditCardValidateCode>) obj;
                    showToast(objData.getRspDesc());
                    smsOrderId = objData.getData().getSmsOrderId();
                }
            }

            @Override
            public void onGetFail(Throwable throwable) {
                if(!isDestroy){
                    hideLoading();
                    showToastErr(throwable);
                }
            }

            @Override
            public void onGetCode(String code) {
                if(!isDestroy){
                    // Writes the code that the button reports into the verification field.
                    register_verification.setEdtxtTxt(code);
                }
            }
        });

        // Runs asynchronously; bankList and data are only set once the response arrives.
        getBankList();

        // Registers this activity with the adapter factory so that loginException can be called
        // with the error message.
        ApiTypeAdapterFactory.setOnLoginException(this);

        setDefaultValue();
    }

    private void setDefaultValue() {
        UserManager userManager = UserManager.getInstance(UserManager.class);
        userManager.getUserBasicInfo();
        add_card_name.setEdtxtTxt(userManager.getLocationName(mContext));
        add_card_idcard.setEdtxtTxt(userManager.getLocationIdNumber(mContext));
        // Name and ID are disabled after being prefilled so the user cannot edit them, but
        // checkAddCard still validates both.
        add_card_name.getEdtxt().setEnabled(false);
        add_card_idcard.getEdtxt().setEnabled(false);

    }

    private void initDays() {

        for (int i = 0; i < days.length; i++) {

            // i starts at 0, so the entries run from "1日" to "28日" and picker index k stands for
            // day k+1.
            days[i] = (i + 1) + "日";
        }
    }


    /**
     * 获取银行列表
     */
    private void getBankList() {
        String cardType = "1";
        UserSerivceImpl.getInstance(context).getBankCardList(cardType, new ServerResponse<BaseDataObject<ArrayList<GetBankCardList>>>() {
            @Override
            public void onNext(BaseDataObject<ArrayList<GetBankCardList>> arrayListBaseDataObject) {
                if(!isDestroy){
                    Log.e("arrayListBaseDataObject", arrayListBaseDataObject + "");
                    data = arrayListBaseDataObject.getData();
                    // For an empty list, data is still replaced but bankList keeps its earlier
                    // value; addCard then finds no match and leaves bankKey unchanged.
                    if (!(data.size() == 0)) {
                        bankList = new String[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            bankList[i] = data.get(i).getBankName();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(!isDestroy){
                    // On error, data keeps its earlier value and the bank picker gets an empty
                    // list of names.
                    bankList = new String[0];
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_card_add_btn: {
                getInput();
                // Both day values pass through Util.getNumberFroStr before checkAddCard parses
                // them as integers; the TextViews' text stays unchanged.
                stateMent = Util.getNumberFroStr(stateMent);
                repayMent = Util.getNumberFroStr(repayMent);
                String result = checkAddCard(userName, IDCard, bankCard, CVN, monthYear, bankName, stateMent, repayMent,
                        bankPhone, verificationCode);
                // checkAddCard returns null when every check passes, TextUtils.isEmpty treats null
                // as empty, and so addCard runs.
                if (!TextUtils.isEmpty(result)) {

                    showToast(result);

                } else {
                    addCard();
                }
            }
            break;
            case R.id.add_card_lssuing_layout:
                // Opens the bank picker at index 0 with the names from getBankList and passes the
                // bank TextView, whose text getInput reads at submit.
                UIUtil.showBottomSelectPicker(activity, add_card_lssuing_txt, bankList, "请选择发卡银行", 0);

                break;
            case R.id.add_card_repayment_layout:
                // The current label is looked up in days through Util.getIndex, and the result
                // becomes the picker's starting index.
                int repaymentIndex = Util.getIndex(days, add_card_repayment_txt.getText().toString().trim());
                UIUtil.showBottomSelectPicker(activity, add_card_repayment_txt, days, "请选择还款日", repaymentIndex);

                break;
            case R.id.add_card_statement_layout:

                int statementIndex = Util.getIndex(days, add_card_statement_txt.getText().toString().trim());
                UIUtil.showBottomSelectPicker(activity, add_card_statement_txt, days, "请选择账单日", statementIndex);

                break;


        }
    }

    private void addCard() {
        // keep the empty year part so input like "12/" still yields two parts
        String[] strings = monthYear.split("/", -1);
        // checkAddCard has already required length 5 with the slash at index 2, so "08/25" gives
        // month "08" and year "25".
        String month = strings[0];
        String year = strings[1];

        // Maps the chosen name back to its record key by the first match in data; with no match,
        // bankKey keeps its previous value.
        for (int i = 0; i < data.size(); i++) {
            if (bankName.equals(data.get(i).getBankName())){
                bankKey = data.get(i).getRecordKey();
                break;
            }
        }

        // On success the loading indicator stays up until the timer below hides it.
        showLoading("添加验证中...");
        UserSerivceImpl.getInstance(context).addCreditCardInfo(userName, IDCard, bankCard, CVN, month, year, bankKey, stateMent, repayMent,
                bankPhone, verificationCode, smsOrderId, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    setContent(baseData.getRspDesc());
                    // Shows the response message, then waits 2000 ms before hiding loading and
                    // closing the screen. The TimerTask runs on the Timer's own thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            hideLoading();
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
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (add_card_term_of_validity.getInput().equals("")) {
        }
        textBefore = add_card_term_of_validity.getInput();
        // A length of 1 before the edit means this edit may reach two characters. Backspacing
        // "08/" to "08" starts from length 3, so on that path the slash is not added again.
        if (textBefore.length() == 1) {
            needSlash = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Auto-formats the expiry as MM/YY, which fits the 5-character limit. For example, typing "0"
     * and then "8" gives "08/". Three characters with no slash, such as "083", become "08/3".
     * After each rewrite the cursor moves to the end. The rewrite fires this watcher again, but
     * the new text already has a slash and needSlash is cleared, so it does not repeat.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // textAfter is read from the field's current input rather than from the Editable
        // parameter.
        textAfter = add_card_term_of_validity.getInput();
        if (needSlash) {
            if (textAfter.length() == 2) {
                textAfter += "/";
                add_card_term_of_validity.setEdtxtTxt(textAfter);
                add_card_term_of_validity.getEdtxt().setSelection(textAfter.length());
                needSlash = false;
            }
        }
        if (textAfter.length() == 3&&!textAfter.contains("/")) {
            textAfter = new StringBuffer(textAfter).insert(2, "/").toString();
            add_card_term_of_validity.setEdtxtTxt(textAfter);
            add_card_term_of_validity.getEdtxt().setSelection(textAfter.length());
            needSlash =false;
        }
    }

    @Override
    public void loginException(String msg) {
        if(!isDestroy){
                showToast(msg);
                // After the message, waits 2000 ms, then logs out through UserManager and closes
                // this screen.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        UserManager userManager = UserManager.getInstance(UserManager.class);
                        userManager.loginOut(context, activity);
                        activity.finish();
                    }
                }, 2000);
        }
    }
}
