/*
 * Runs a two-step flow for binding a bank card. The first page takes a card number, and Next asks
 * the presenter for its type. onGetTypeSuccess then opens a debit form with a photo upload or a
 * credit form with expiry, CVN2, statement day and repayment day. Typing a valid phone number
 * enables the code button, whose success callback stores smsOrderId. Confirm validates the form
 * and sends the number, bankKey, phone, code and smsOrderId to the presenter. A type lookup must
 * come before confirm, because bankKey and the second page's views are only set up once that
 * result arrives.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.CustomGetVerificationCodeButton;
import com.zenvenex.zhongben.baseframe.costomView.GScrollView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.KeybordUtil;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.persenter.addCard.AddCardPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.addCard.IAddCardPersenter;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CardTypeInfo;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;
import com.zhui.takephoto.TakePhoto;

import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class CardManageAddCardActivity extends BaseActivity implements TakePhoto.onPictureSelected, IAddCardPersenter.AddCardView {

    private LinearLayout card_manage_add_card_first_layout;

    private GScrollView card_manage_add_card_layout;

    private LinearLayout card_manage_add_card_credit_info_layout;

    private LinearLayout card_manage_add_card_savings_info_layout;

    private TextView card_manage_add_card_username;

    private CustomEdittextView card_manage_add_card_number;

    private Button card_manage_add_card_next_btn;

    private TextView card_manage_add_credit_card_number;

    private TextView card_manage_add_credit_card_bankname;

    private TextView card_manage_add_credit_card_type;

    private CustomEdittextView card_manage_add_card_phone;

    private CustomEdittextView card_manage_add_credit_card_register_verification;

    private CustomGetVerificationCodeButton card_manage_add_credit_card_obtain_btn;

    private Button card_manage_add_credit_card_confirm_btn;

    private CustomEdittextView card_manage_add_credit_card_term_of_validity;

    /**
     * Filled in addCreditCard from the part of "MM/YY" before the slash, and checked for the range
     * 1..12 in checkAddCard.
     */
    private String periodOfValidityMonth;

    private String periodOfValidityYear;

    private CustomEdittextView card_manage_add_credit_card_cvn2;

    private RelativeLayout card_manage_add_credit_card_statement_layout;

    private TextView card_manage_add_credit_card_statement_txt;

    private RelativeLayout card_manage_add_credit_card_repayment_layout;

    private TextView card_manage_add_credit_card_repayment_txt;

    private RelativeLayout card_manage_add_card_savings_photo_btn;

    /**
     * Read from the first page only when Next is pressed. The same value is shown on the second
     * page, handed to the code button and sent with either add request.
     */
    private String bankCardNumber;

    /**
     * Set from the type lookup in onGetTypeSuccess; stays null until that result arrives.
     */
    private String bankKey;

    // 储蓄卡
    private String bankCardJust;

    // 信用卡
    private String cvnNumber;

    /**
     * Digits taken from the picked statement-day label; the same applies to repaymentDay.
     */
    private String billDay;

    private String repaymentDay;

    private IAddCardPersenter persenter;

    private String mobilePhone;

    private String verificationCode;

    /**
     * Set only by the code button's success callback, so it is null if confirm is pressed before a
     * code was obtained.
     */
    private String smsOrderId;

    /**
     * Starts from the intent extra, then is overwritten by the card type returned in
     * onGetTypeSuccess; confirm picks the credit or debit request from it.
     */
    private boolean isAddCreditCard;

    /**
     * Labels for days 1 through 28 for the day pickers; entries stay null until initDays runs from
     * creditLayout.
     */
    private String[] days = new String[28];

    @Override
    public int setContentView() {
        return R.layout.activity_card_manage_add_card_layout;
    }

    @Override
    public void initView() {
        // Only the first page and the shared second-page views are looked up here; the credit-only
        // and debit-only views are looked up in creditLayout and savingsLayout, so those fields
        // are null until a card type has arrived.
        card_manage_add_card_first_layout = (LinearLayout) findViewById(R.id.card_manage_add_card_first_layout);

        card_manage_add_card_layout = (GScrollView) findViewById(R.id.card_manage_add_card_layout);

        card_manage_add_card_credit_info_layout = (LinearLayout) findViewById(R.id.card_manage_add_card_credit_info_layout);

        card_manage_add_card_savings_info_layout = (LinearLayout) findViewById(R.id.card_manage_add_card_savings_info_layout);

        card_manage_add_card_username = (TextView) findViewById(R.id.card_manage_add_card_username);

        card_manage_add_card_number = (CustomEdittextView) findViewById(R.id.card_manage_add_card_number);

        card_manage_add_card_next_btn = (Button) findViewById(R.id.card_manage_add_card_next_btn);

        card_manage_add_credit_card_number = (TextView) findViewById(R.id.card_manage_add_credit_card_number);

        card_manage_add_credit_card_bankname = (TextView) findViewById(R.id.card_manage_add_credit_card_bankname);

        card_manage_add_credit_card_type = (TextView) findViewById(R.id.card_manage_add_credit_card_type);

        card_manage_add_card_phone = (CustomEdittextView) findViewById(R.id.card_manage_add_card_phone);

        card_manage_add_credit_card_register_verification = (CustomEdittextView) findViewById(R.id.card_manage_add_credit_card_register_verification);

        card_manage_add_credit_card_obtain_btn = (CustomGetVerificationCodeButton) findViewById(R.id.card_manage_add_credit_card_obtain_btn);

        card_manage_add_credit_card_confirm_btn = (Button) findViewById(R.id.card_manage_add_credit_card_confirm_btn);

        //设置银行卡账号输入类型
        card_manage_add_card_number.getEdtxt()
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        //设置验证码输入类型
        card_manage_add_credit_card_register_verification.getEdtxt()
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        // Registers this screen with the network layer, which appears to be how loginException is
        // reached.
        ApiTypeAdapterFactory.setOnLoginException(this);

        // The intent is read before any lookup, so onGetTypeSuccess sees the requested card kind.
        // setUserName also creates the presenter, which must exist before a Next or confirm click.
        getIntentData();

        initLayout();

        setUserName();

        initClick();

        setPhoneInputChange();

        getCode();
    }

    private void getIntentData() {
        // Only the exact value "addCredit" sets the flag; a missing or different extra leaves it
        // false.
        String msg = getIntent().getStringExtra("addCreditCard");
        if ("addCredit".equals(msg)) {
            isAddCreditCard = true;
        }
    }

    private void getCode() {
        // The button makes the code request itself once setCanClick has enabled it; this activity
        // only handles its outcome.
        card_manage_add_credit_card_obtain_btn
                .setOnCodeGetResualt(new CustomGetVerificationCodeButton.ICode<Object>() {
                    @Override
                    public void onGetSuccess(Object object) {
                        if (!isDestroy) {
                            card_manage_add_credit_card_register_verification
                                    .getEdtxt().setFocusable(true);
                            hideLoading();
                            // The result is cast without a check, so a payload of another type
                            // throws ClassCastException here.
                            @SuppressWarnings("unchecked")
                            BaseDataObject<GetByCreditCardValidateCode> objData = (BaseDataObject<GetByCreditCardValidateCode>) object;
                            GetByCreditCardValidateCode data = objData
                                    .getData();
                            showToast(objData.getRspDesc());
                            // Kept for the add request, which sends it back along with the typed
                            // code.
                            smsOrderId = data.getSmsOrderId();
                        }
                    }

                    @Override
                    public void onGetFail(Throwable e) {
                        if (!isDestroy) {
                            hideLoading();
                            showToastErr(e);
                        }
                    }

                    @Override
                    public void onGetCode(String code) {
                        if (isDestroy) {

                        }
                    }
                });
    }

    private void setPhoneInputChange() {
        // Numbers only, capped at 11 characters.
        card_manage_add_card_phone.setEdInput(InputType.TYPE_CLASS_NUMBER);
        card_manage_add_card_phone.setEdMaxLength(11);
        card_manage_add_card_phone.getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Both callbacks enable the code button once Util.checkPhone accepts the current
                // input, passing the phone and the card number captured at Next. Neither callback
                // turns the button off again.
                if (s.length() > 0) {
                    mobilePhone = card_manage_add_card_phone
                            .getInput();
                    if (Util.checkPhone(mobilePhone)) {
                        card_manage_add_credit_card_obtain_btn
                                .setCanClick(true, mobilePhone, bankCardNumber, 3, activity);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    mobilePhone = card_manage_add_card_phone
                            .getInput();
                    if (Util.checkPhone(mobilePhone)) {
                        card_manage_add_credit_card_obtain_btn
                                .setCanClick(true, mobilePhone, bankCardNumber, 3, activity);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initClick() {
        // Only these two buttons exist from the start; the day pickers and the photo button get
        // listeners when their layouts are shown.
        card_manage_add_card_next_btn.setOnClickListener(new MyClickListener());
        card_manage_add_credit_card_confirm_btn.setOnClickListener(new MyClickListener());
    }

    private void setUserName() {
        // The presenter gets this activity as its view, so its results come back through the
        // callbacks below.
        persenter = new AddCardPersenterImpl(this, context);
        String userName = UserManager.getInstance(UserManager.class).getLocationName(context);
        card_manage_add_card_username.setText(userName);
    }

    private void initLayout() {
        // Starts on the card-number page with the detail page hidden.
        card_manage_add_card_first_layout.setVisibility(View.VISIBLE);
        card_manage_add_card_layout.setVisibility(View.GONE);
    }

    /**
     * Runs when the lookup reports a credit card. It shows the credit fields, sets up their inputs
     * and fills the day list.
     */
    private void creditLayout() {
        card_manage_add_card_first_layout.setVisibility(View.GONE);
        card_manage_add_card_layout.setVisibility(View.VISIBLE);
        card_manage_add_card_credit_info_layout.setVisibility(View.VISIBLE);
        card_manage_add_card_savings_info_layout.setVisibility(View.GONE);
        card_manage_add_credit_card_type.setText("信用卡");

        card_manage_add_credit_card_term_of_validity = (CustomEdittextView) findViewById(R.id.card_manage_add_credit_card_term_of_validity);
        //有效期 数字
        card_manage_add_credit_card_term_of_validity.getEdtxt()
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        // Five characters fit "MM/YY", the format the watcher below builds.
        card_manage_add_credit_card_term_of_validity.setEdMaxLength(5);

        card_manage_add_credit_card_cvn2 = (CustomEdittextView) findViewById(R.id.card_manage_add_credit_card_cvn2);
        card_manage_add_credit_card_statement_layout = (RelativeLayout) findViewById(R.id.card_manage_add_credit_card_statement_layout);
        card_manage_add_credit_card_statement_txt = (TextView) findViewById(R.id.card_manage_add_credit_card_statement_txt);
        card_manage_add_credit_card_repayment_layout = (RelativeLayout) findViewById(R.id.card_manage_add_credit_card_repayment_layout);
        card_manage_add_credit_card_repayment_txt = (TextView) findViewById(R.id.card_manage_add_credit_card_repayment_txt);
        //cvn2 数字
        EditText credit_card_cvn2 = card_manage_add_credit_card_cvn2.getEdtxt();
        // setMaxEms sets the field's width in ems; it does not limit how many digits can be typed.
        credit_card_cvn2.setMaxEms(3);
        credit_card_cvn2.setInputType(InputType.TYPE_CLASS_NUMBER);
        //信用卡 有效期 /格式
        setValidityInputChange();
        //获取还款日、账单日 1-28日
        initDays();
        card_manage_add_credit_card_statement_layout.setOnClickListener(new MyClickListener());
        card_manage_add_credit_card_repayment_layout.setOnClickListener(new MyClickListener());
    }

    private void savingsLayout() {
        card_manage_add_card_first_layout.setVisibility(View.GONE);
        card_manage_add_card_layout.setVisibility(View.VISIBLE);
        card_manage_add_card_credit_info_layout.setVisibility(View.GONE);
        card_manage_add_card_savings_info_layout.setVisibility(View.VISIBLE);
        card_manage_add_credit_card_type.setText("储蓄卡");

        // The photo button is only looked up here, so setBackgroundImage relies on this layout
        // having been shown first.
        card_manage_add_card_savings_photo_btn = (RelativeLayout) findViewById(R.id.card_manage_add_card_savings_photo_btn);
        card_manage_add_card_savings_photo_btn.setOnClickListener(new MyClickListener());
    }

    private void initDays() {
        // Index i holds day i + 1, e.g. days[0] is "1日" and days[27] is "28日".
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
    }

    /**
     * Set in beforeTextChanged and read in afterTextChanged of the validity watcher, so it links
     * the two halves of a single edit.
     */
    private boolean needSlash = false;

    /**
     * Inserts the "/" of an MM/YY expiry while typing; the field is capped at 5 characters in
     * creditLayout. needSlash is armed when the text held 1 character before a change. The next
     * change that leaves 2 characters then appends "/". For example, typing "1" then "2" shows
     * "12/" with the cursor at the end.
     */
    private void setValidityInputChange() {
        card_manage_add_credit_card_term_of_validity
                .getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
                if (card_manage_add_credit_card_term_of_validity
                        .getInput().equals("")) {
                }
                String textBefore = card_manage_add_credit_card_term_of_validity
                        .getInput();
                // E.g. with "1" already typed, the next keystroke arms the flag, and
                // afterTextChanged then sees "12".
                if (textBefore.length() == 1) {
                    needSlash = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String textAfter = card_manage_add_credit_card_term_of_validity
                        .getInput();
                if (needSlash) {
                    if (textAfter.length() == 2) {
                        textAfter += "/";
                        // setEdtxtTxt fires this watcher again. It stops there because needSlash is
                        // cleared and the new text already contains "/".
                        card_manage_add_credit_card_term_of_validity
                                .setEdtxtTxt(textAfter);
                        card_manage_add_credit_card_term_of_validity
                                .getEdtxt().setSelection(textAfter.length());
                        needSlash = false;
                    }
                }
                // Covers 3-digit text without a slash, such as a paste or a deleted slash: "123"
                // becomes "12/3". The re-fired watcher then sees 4 characters and leaves it alone.
                if (textAfter.length() == 3) {
                    if (!textAfter.contains("/")) {
                        textAfter = new StringBuffer(textAfter).insert(2, "/")
                                .toString();
                        card_manage_add_credit_card_term_of_validity
                                .setEdtxtTxt(textAfter);
                        card_manage_add_credit_card_term_of_validity
                                .getEdtxt().setSelection(textAfter.length());
                        needSlash = false;
                    }
                }
            }
        });
    }

    /**
     * Card type "0" is handled as a debit card and "1" as a credit card. If the user came to add a
     * credit card and the number is a debit card, the first page stays visible with a prompt, and
     * loading is hidden after 2 seconds. Any other type value hides loading and leaves the layout
     * unchanged but still stores bankKey and shows the bank name.
     */
    @Override
    public void onGetTypeSuccess(CardTypeInfo typeInfo) {
        if (!isDestroy) {
            if ("0".equals(typeInfo.getCardType())) {
                if (isAddCreditCard) {
                    setContent("请输入信用卡卡号！");
                    // The timer runs the task after 2000 ms, while the first page and the prompt
                    // stay shown.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 2000);
                } else {
                    hideLoading();
                    isAddCreditCard = false;
                    savingsLayout();
                }
            } else if ("1".equals(typeInfo.getCardType())) {
                hideLoading();
                isAddCreditCard = true;
                creditLayout();
            } else {
                hideLoading();
            }
            // Stored in every branch, even when the type matches neither value.
            bankKey = typeInfo.getBankKey();
            // Writes the number and bank name on the second page, even when the first page stays
            // visible.
            card_manage_add_credit_card_number.setText(bankCardNumber);
            card_manage_add_credit_card_bankname.setText(typeInfo.getBankName());
        }
    }

    @Override
    public void onGetTypeFail(Throwable e) {
        if (!isDestroy) {
            hideLoading();
            showToastErr(e);
        }
    }

    @Override
    public void onAddCardSuccess(String msg) {
        if (!isDestroy) {
            // After 2000 ms it hides loading, sets RESULT_OK with an empty Intent and finishes, so
            // the caller learns the card was added.
            setContent(msg);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hideLoading();
                    Intent intent = new Intent();
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                }
            }, 2000);
        }
    }

    @Override
    public void onAddCardFail(Throwable e) {
        if (!isDestroy) {
            hideLoading();
            showToastErr(e);
        }
    }

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            // After 2000 ms it logs the user out through UserManager and closes this screen.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);
        }
    }

    /**
     * One listener class serves every clickable view and dispatches on the view id. It holds no
     * state, so the separate instances behave the same.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 下一步
                case R.id.card_manage_add_card_next_btn:
                    // The number is captured only at this moment; the lookup result in
                    // onGetTypeSuccess decides which form follows.
                    bankCardNumber = card_manage_add_card_number
                            .getInput();
                    getCardTypeForCardNumber();
                    break;
                // 还款日
                case R.id.card_manage_add_credit_card_repayment_layout:
                    // The picker writes the chosen label into this TextView, and addCreditCard
                    // later reads the text back from it.
                    UIUtil.showBottomSelectPicker(activity, card_manage_add_credit_card_repayment_txt, days, "请选择还款日", 0);
                    break;
                // 账单日
                case R.id.card_manage_add_credit_card_statement_layout:
                    UIUtil.showBottomSelectPicker(activity, card_manage_add_credit_card_statement_txt, days, "请选择账单日", 0);
                    break;
                //上传照片
                case R.id.card_manage_add_card_savings_photo_btn:
                    startSelect();
                    break;
                // 添加信用卡、储蓄卡
                case R.id.card_manage_add_credit_card_confirm_btn:
                    // Uses the flag last set by the type lookup or the intent. Each branch shows
                    // loading, which its add method or the presenter callback hides again.
                    if (isAddCreditCard) {
                        showLoading("添加信用卡卡中...");
                        addCreditCard();
                    } else {
                        showLoading("添加储蓄卡中...");
                        addSavingsCard();
                    }
                    break;
            }
        }
    }

    private void startSelect() {
        // The chosen image comes back through select(path).
        TakePhoto takePhoto = new TakePhoto(activity);
        takePhoto.needTake()
                .setOnPictureSelected(this)
                .show();
    }

    private void addCreditCard() {
        cvnNumber = card_manage_add_credit_card_cvn2.getInput();
        String validity = card_manage_add_credit_card_term_of_validity.getInput();
        // E.g. "1225" has no slash and is rejected here before anything else is read.
        if (!validity.contains("/")) {
            hideLoading();
            showToast("请输入正确的有效期（月／年）!");
        } else {
            // String.split drops trailing empty parts: "12/25" gives ["12","25"], and "12/" gives
            // ["12"], which leaves the year empty.
            String[] monthYear = validity.split("/");
            // 只输入了一部分时，缺失的月/年留空，交由校验提示
            periodOfValidityMonth = monthYear.length > 0 ? monthYear[0] : "";
            periodOfValidityYear = monthYear.length > 1 ? monthYear[1] : "";
            billDay = card_manage_add_credit_card_statement_txt.getText().toString().trim();
            repaymentDay = card_manage_add_credit_card_repayment_txt.getText().toString().trim();
            verificationCode = card_manage_add_credit_card_register_verification.getInput();
            billDay = Util.getNumberFroStr(billDay);
            repaymentDay = Util.getNumberFroStr(repaymentDay);
            // null means every check passed; otherwise the text is the first problem found.
            String checkResult = checkAddCard();
            if (!TextUtils.isEmpty(checkResult)) {
                hideLoading();
                showToast(checkResult);
            } else {
                // The same bankCardNumber, bankKey, mobilePhone and smsOrderId fields feed the
                // debit request too.
                persenter.addCreditCard("", "", bankCardNumber,
                        cvnNumber, periodOfValidityMonth, periodOfValidityYear, bankKey,
                        billDay, repaymentDay, mobilePhone, verificationCode, smsOrderId);
            }
        }

    }

    /**
     * Checks run in a fixed order and the first failure wins. Emptiness is tested before
     * Integer.parseInt, so a blank month or year yields a message instead of
     * NumberFormatException.
     */
    private String checkAddCard() {
        String message = null;
        if (TextUtils.isEmpty(cvnNumber)) {
            message = "请输入cvn2码";
        } else if (TextUtils.isEmpty(periodOfValidityMonth)) {
            message = "请输入信用卡有效期";
        } else if (TextUtils.isEmpty(periodOfValidityYear)) {
            message = "请输入信用卡有效期";
        } else if (TextUtils.isEmpty(billDay)) {
            message = "请选择账单日";
        } else if (TextUtils.isEmpty(repaymentDay)) {
            message = "请选择还款日";
        } else if (TextUtils.isEmpty(mobilePhone)) {
            message = "请输入手机号";
        } else if (TextUtils.isEmpty(verificationCode)) {
            message = "请输入验证码";
        } else if (Integer.parseInt(periodOfValidityMonth) < 1 ||
                Integer.parseInt(periodOfValidityMonth) > 12) {
            message = "请输入有效的有效期";
        } else if (Integer.parseInt(Util.getCurrentYear()) >
                Integer.parseInt(periodOfValidityYear)) {
            message = "请输入有效的有效期";
        }
        return message;
    }

    private void addSavingsCard() {
        // No field is checked on the client here; bankCardJust and smsOrderId may still be null
        // and are passed as they are.
        verificationCode = card_manage_add_credit_card_register_verification.getInput();
        persenter.addSavingsCard(bankCardNumber, bankKey, bankCardJust,
                mobilePhone, verificationCode, smsOrderId);
    }

    /**
     * Loads the picked image from its path and shows it on the upload button. It also keeps the
     * Base64 text as bankCardJust for addSavingsCard. An image that cannot be read changes
     * neither.
     */
    @Override
    public void select(String path) {
        Bitmap imgBitmap = null;
        try {
            imgBitmap = Util.getBitmapFromUri(context, Uri.parse(path), 400, 0);
        } catch (FileNotFoundException e) {
            // On failure imgBitmap stays null, so the check below returns early.
            e.printStackTrace();
        }
        if (imgBitmap == null) return;
        setBackgroundImage(imgBitmap);
        bankCardJust = Util.Bitmap2StrByBase64(imgBitmap);
    }

    private void getCardTypeForCardNumber() {
        // The result arrives in onGetTypeSuccess or onGetTypeFail, which hide the loading shown
        // below.
        if (KeybordUtil.isSoftInputShow(activity)) {
            KeybordUtil.closeKeybord(card_manage_add_card_number.getEdtxt(), context);
        }
        showLoading("加载中...");
        persenter.getCardTypeForCardNumber(bankCardNumber);
    }

    /**
     * 设置背景
     */
    private void setBackgroundImage(Bitmap imgBitmap) {
        ((ImageView) card_manage_add_card_savings_photo_btn.getChildAt(0)).setScaleType(ImageView.ScaleType.FIT_XY);
        ((ImageView) card_manage_add_card_savings_photo_btn.getChildAt(0)).setImageBitmap(imgBitmap);
        // Child 0 must be an ImageView for the casts above. Every later child is hidden so only
        // the photo shows; e.g. with three children, children 1 and 2 are hidden.
        for (int i = 1; i <= card_manage_add_card_savings_photo_btn.getChildCount() - 1; i++) {
            card_manage_add_card_savings_photo_btn.getChildAt(i).setVisibility(View.GONE);
        }
    }
}
