/*
 * Runs the screen for moving money from a chosen source (recharge) card to a chosen destination
 * (withdraw) card. doBusiness starts two card fetches, with "0" for the recharge side and "1" for
 * the withdraw side; each fills its own savings and credit lists and shows the default card.
 * Tapping a side's row opens a bottom popup whose tabs list savings or credit cards, and a pick
 * updates that side's key and summary row. Submitting checks the amount, requests a verification
 * code for rechargeCardKey, shows a code dialog, and then calls addBalanceRecharge with both keys.
 * cardSelectType records which side the popup is editing, and curSelectType records which tab it
 * shows.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.InputPasswordView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.SetCardListUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.networke.persenter.getAllCard.GetAllCardPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.getAllCard.IGetAllCardPersenter;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.Card;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;
import com.zenvenex.zhongben.ui.my_interface.IOnPasswordInputFinish;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RechargeOrWithdrawalsActivity extends BaseActivity {
    private TextView rw_recharge_bank_name;
    private TextView rw_recharge_bank_cardId;
    private TextView rw_recharge_nocard_txt;
    private TextView rw_withdraw_nocard_txt;
    private TextView rw_withdraw_bank_cardId;
    private RelativeLayout rw_content_layout;
    /**
     * The popup views (the two tab layouts, selectBankBack, lv_bankcard) stay null until
     * showSelectCard first inflates the popup; initView binds only the main-screen views.
     */
    private RelativeLayout bank_select_credit_card;
    private RelativeLayout bank_select_savings_deposit_card;
    private ImageView selectBankBack;
    private ImageView rw_recharge_bank_icon;
    private TextView rw_withdraw_bank_name;
    private ImageView rw_withdraw_bank_icon;
    private LinearLayout rw_recharge_havebank_layout;
    private LinearLayout rw_withdraw_havebank_layout;
    private EditText rw_in_recharge_money;
    private RelativeLayout rw_recharge_select_bank;
    private RelativeLayout rw_withdraw_select_bank;
    private Button rw_recharge_btn;
    private ImageView rw_mask;

    /**
     * True only when the last recharge fetch returned a default card; it decides whether tapping
     * the row opens the picker or the add-card screen.
     */
    private boolean isHaveRechargeCard;
    private boolean isHaveWithdrawCard;
    /**
     * Record key of the source card, set from the default card or from a list pick; it is sent
     * both to the code request and to addBalanceRecharge.
     */
    private String rechargeCardKey;
    private String withdrawCardKey;
    /**
     * 0 opens the picker on the savings tab and any other value opens the credit tab; it is parsed
     * from the default card's type and overwritten with curSelectType after a pick.
     */
    private int rechargeCardType;
    private int withdrawCardType;
    /**
     * Only the recharge presenter is kept in a field; the withdraw presenter is created and used
     * inline.
     */
    private IGetAllCardPersenter rechargeCardPresenter;

    /**
     * These four lists are replaced on every fetch; the pick callbacks keep the list instances
     * that were current when the popup was built.
     */
    private ArrayList<RepaymentList> rechargeSavingscards;//储蓄卡列表
    private ArrayList<RepaymentList> rechargeCreditcards;//信用卡列表
    private ArrayList<RepaymentList> withdrawSavingscards;//储蓄卡列表
    private ArrayList<RepaymentList> withdrawCreditcards;//信用卡列表
    private LinearLayout lv_bankcard;//银行卡列表容器
    private PopupWindow popupWindow;
    private View popView;
    /**
     * Index of the picked card within the list now shown in the popup; it is reset to 0 whenever a
     * list is built and read by setOnLisySelect.
     */
    private int mPosition = 0;
    /**
     * Amount text captured by checkInput and later sent unchanged to addBalanceRecharge.
     */
    private String inMoney = "";
    private InputPasswordView inputPasswordView;
    /**
     * Code typed into the dialog, read when input finishes.
     */
    private String inputPass;
    private AlertDialog inputPasswordDialog;
    /**
     * Matched in onActivityResult to refetch cards after the add-card screen returns.
     */
    private final int ADD_CARD_REQUEST_CODE = 99;


    /**
     * Tab shown in the picker, 0 for savings and 1 for credit; a pick copies it into that side's
     * card type so the picker reopens on the same tab.
     */
    private int curSelectType;

    /**
     * 0 while the picker edits the recharge side and 1 for the withdraw side; it is set before
     * showSelectCard and read again by the tab switches and setOnLisySelect.
     */
    private int cardSelectType;

    /**
     * Dispatches clicks by view id for both the main screen and the popup; each view gets its own
     * instance, but all state lives in the activity's fields.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bankselect_iv_back://返回
                    closeSelect();
                    break;
                // Switching tabs rebuilds the list for the side the popup was opened for, and
                // records the tab so a later pick stores it as that side's card type.
                case R.id.bank_select_credit_card://选择信用卡
                    curSelectType = 1;
                    setCreditBnakList(cardSelectType);
                    setSelectLayout(1);
                    break;
                case R.id.bank_select_savings_deposit_card://选择储蓄卡
                    curSelectType = 0;
                    setSavingsBnakList(cardSelectType);
                    setSelectLayout(0);
                    break;
                // Only the code request happens here; the transfer itself is sent after the code
                // is typed into the dialog.
                case R.id.rw_recharge_btn:
                    String result = checkInput();
                    if (!TextUtils.isEmpty(result)) {
                        showToast(result);
                    } else {
                        getByCreditCardValidateCode();
                    }
                    break;
                // The dim mask behind the popup closes it, just as the back arrow does.
                case R.id.rw_mask:
                    closeSelect();
                    break;
                // With a default card this opens the recharge picker; without one it opens the
                // add-card screen, whose RESULT_OK makes onActivityResult refetch both sides.
                case R.id.rw_recharge_select_bank:
                    if (isHaveRechargeCard) {
                        cardSelectType = 0;
                        showSelectCard(cardSelectType);
                    } else {
                        Intent intent = new Intent(activity, CardManageAddCardActivity.class);
                        startActivityForResult(intent, ADD_CARD_REQUEST_CODE);
                    }
                    break;
                case R.id.rw_withdraw_select_bank:
                    if (isHaveWithdrawCard) {
                        cardSelectType = 1;
                        showSelectCard(cardSelectType);
                    } else {
                        Intent intent = new Intent(activity, CardManageAddCardActivity.class);
                        startActivityForResult(intent, ADD_CARD_REQUEST_CODE);
                    }


                    break;
            }
        }

    }

    /**
     * Shows the message, then logs out 2000 ms later; the TimerTask runs on the Timer's own
     * background thread.
     */
    @Override
    public void loginException(String msg) {
        showToast(msg);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                UserManager.getInstance(UserManager.class).loginOut(context, activity);
            }

        };
        timer.schedule(task, 2000);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge_widthdrawals_layout;
    }

    @Override
    public void initView() {
        rw_content_layout = (RelativeLayout) findViewById(R.id.rw_content_layout);
        rw_in_recharge_money = (EditText) findViewById(R.id.rw_in_recharge_money);
        rw_recharge_select_bank = (RelativeLayout) findViewById(R.id.rw_recharge_select_bank);
        rw_recharge_havebank_layout = (LinearLayout) findViewById(R.id.rw_recharge_havebank_layout);
        rw_recharge_bank_icon = (ImageView) findViewById(R.id.rw_recharge_bank_icon);
        rw_recharge_bank_name = (TextView) findViewById(R.id.rw_recharge_bank_name);
        rw_recharge_bank_cardId = (TextView) findViewById(R.id.rw_recharge_bank_cardId);
        rw_withdraw_select_bank = (RelativeLayout) findViewById(R.id.rw_withdraw_select_bank);
        rw_withdraw_havebank_layout = (LinearLayout) findViewById(R.id.rw_withdraw_havebank_layout);
        rw_withdraw_bank_icon = (ImageView) findViewById(R.id.rw_withdraw_bank_icon);
        rw_withdraw_bank_name = (TextView) findViewById(R.id.rw_withdraw_bank_name);
        rw_withdraw_bank_cardId = (TextView) findViewById(R.id.rw_withdraw_bank_cardId);
        rw_recharge_nocard_txt = (TextView) findViewById(R.id.rw_recharge_nocard_txt);
        rw_withdraw_nocard_txt = (TextView) findViewById(R.id.rw_withdraw_nocard_txt);
        rw_recharge_btn = (Button) findViewById(R.id.rw_recharge_btn);
        rw_mask = (ImageView) findViewById(R.id.rw_mask);

    }

    /**
     * Both fetches start at once, and each calls showLoading and, on completion, hideLoading;
     * click listeners are attached after the fetches start.
     */
    @Override
    public void doBusiness() {
        super.doBusiness();
        getRechargeCard();
        getWithdrawCard();
        rw_recharge_select_bank.setOnClickListener(new MyClickListener());
        rw_withdraw_select_bank.setOnClickListener(new MyClickListener());
        rw_recharge_btn.setOnClickListener(new MyClickListener());
        rw_mask.setOnClickListener(new MyClickListener());
        checkTime();

    }

    /**
     * Parses the current hour to an int: from 9 through 19 inclusive the button promises arrival
     * within 2 hours, otherwise within 24 hours. For example, hour 19 gives 2 hours and hour 20
     * gives 24 hours. The text is set once, when the screen starts.
     */
    private void checkTime() {
        String btnTxt =  "确认转账，";
        int cutHour = Integer.parseInt(Util.getCurrentDateStrHour());
        if(cutHour>=9&&cutHour<=19){
            btnTxt+="2小时之内到账";
        }else{
            btnTxt+="24小时之内到账";
        }
        rw_recharge_btn.setText(btnTxt);
    }

    /**
     * Requests the recharge side's cards with argument "0"; on success it stores both lists and
     * shows the default card, if there is one.
     */
    private void getRechargeCard() {
        showLoading("请稍后...");
        rechargeCardPresenter = new GetAllCardPersenterImpl(new IGetAllCardPersenter.GetAllCardView() {
            @Override
            public void onGetCardSuccess(Card card) {
                // Skips all UI work when the response arrives after the activity was destroyed.
                if (isDestroy)
                    return;
                hideLoading();
                rechargeSavingscards = Util.getBacklist(card.getSavingsCards());
                rechargeCreditcards = Util.getBacklist(card.getCreditCards());
                Card.DefaultCard defaultCard = card.getDefaultLoadingInfo();
                if (defaultCard != null) {
                    rechargeCardKey = defaultCard.getRecordKey();
                    isHaveRechargeCard = true;
                    rw_recharge_bank_name.setText(defaultCard.getBankName());
                    // Masks all but the last four digits: a 16-digit number gives 12 asterisks in
                    // the loop, and replacing positions 0 to 12 yields "************1234".
                    StringBuilder cardNum = new StringBuilder(defaultCard.getBankCardNumber());
                    Util.loadImage(defaultCard.getBankLogo(), context, rw_recharge_bank_icon);
                    String txt = "";
                    for (int i = 0; i < cardNum.length() - 4; i++) {
                        txt += "*";
                    }
                    String cardId = cardNum.replace(0, cardNum.length() - 4, txt).toString();
                    rw_recharge_bank_cardId.setText(cardId);
                    // An empty card type counts as 0, so the picker opens on the savings tab.
                    rechargeCardType = Integer.parseInt("".equals(defaultCard.getCardType()) ? "0" : defaultCard.getCardType());
                } else {
                    // With no default card, the row shows the no-card text and a tap goes to the
                    // add-card screen.
                    isHaveRechargeCard = false;
                }
                setRechargeCardInfoView();
            }

            @Override
            public void onGetCardFail(Throwable throwable) {
                if (isDestroy)
                    return;
                // A failed fetch is handled like having no card, so the row falls back to the
                // no-card text.
                isHaveRechargeCard = false;
                setRechargeCardInfoView();
                hideLoading();
                showToastErr(throwable);
            }
        }, context);
        rechargeCardPresenter.getUserAllCard("0");
    }

    /**
     * Mirrors getRechargeCard for the withdraw side with argument "1", writing to the withdraw
     * fields and views.
     */
    private void getWithdrawCard() {
        showLoading("请稍后...");
        new GetAllCardPersenterImpl(new IGetAllCardPersenter.GetAllCardView() {
            @Override
            public void onGetCardSuccess(Card card) {
                if (isDestroy)
                    return;
                hideLoading();
                withdrawSavingscards = Util.getBacklist(card.getSavingsCards());
                withdrawCreditcards = Util.getBacklist(card.getCreditCards());
                Card.DefaultCard defaultCard = card.getDefaultLoadingInfo();
                if (defaultCard != null) {
                    withdrawCardKey = defaultCard.getRecordKey();
                    isHaveWithdrawCard = true;

                    rw_withdraw_bank_name.setText(defaultCard.getBankName());
                    StringBuilder cardNum = new StringBuilder(defaultCard.getBankCardNumber());
                    Util.loadImage(defaultCard.getBankLogo(), context, rw_withdraw_bank_icon);
                    String txt = "";
                    for (int i = 0; i < cardNum.length() - 4; i++) {
                        txt += "*";
                    }
                    String cardId = cardNum.replace(0, cardNum.length() - 4, txt).toString();
                    rw_withdraw_bank_cardId.setText(cardId);
                    withdrawCardType = Integer.parseInt("".equals(defaultCard.getCardType()) ? "0" : defaultCard.getCardType());
                } else {
                    isHaveWithdrawCard = false;
                }
                setWithdrawCardInfoView();
            }

            @Override
            public void onGetCardFail(Throwable throwable) {
                if (isDestroy)
                    return;
                isHaveWithdrawCard = false;
                setWithdrawCardInfoView();
                hideLoading();
                showToastErr(throwable);
            }
        }, context).getUserAllCard("1");
    }

    /**
     * Shows either the no-card text or the card details layout, depending on isHaveRechargeCard.
     */
    private void setRechargeCardInfoView() {
        if (isHaveRechargeCard) {
            rw_recharge_nocard_txt.setVisibility(View.GONE);
            rw_recharge_havebank_layout.setVisibility(View.VISIBLE);
        } else {
            rw_recharge_nocard_txt.setVisibility(View.VISIBLE);
            rw_recharge_havebank_layout.setVisibility(View.GONE);
        }
    }

    private void setWithdrawCardInfoView() {
        if (isHaveWithdrawCard) {
            rw_withdraw_nocard_txt.setVisibility(View.GONE);
            rw_withdraw_havebank_layout.setVisibility(View.VISIBLE);
        } else {
            rw_withdraw_nocard_txt.setVisibility(View.VISIBLE);
            rw_withdraw_havebank_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an error message, or null when the amount may be sent. Empty text fails, and the
     * parsed whole number must be at least 350: "349" returns the minimum message, while "350"
     * passes and stays in inMoney.
     */
    private String checkInput() {
        inMoney = rw_in_recharge_money.getText().toString();
        if (inMoney.length() == 0) {
            return "请输入正确的提现金额！";
        } else if (Integer.parseInt(inMoney) < 350) {
            return "最小提现金额为350！";
        }
        return null;
    }

    /**
     * The code is requested for the source card only; the response carries the phone number that
     * the dialog displays.
     */
    private void getByCreditCardValidateCode() {
        showLoading("获取验证码中...");
        UserSerivceImpl.getInstance(context).getByCreditCardValidateCode(rechargeCardKey, new ServerResponse<BaseDataObject<GetByCreditCardValidateCode>>() {
            @Override
            public void onNext(BaseDataObject<GetByCreditCardValidateCode> validateCode) {
                super.onNext(validateCode);
                if (isDestroy)
                    return;
                hideLoading();
                L.d("centralCopywriterModel", validateCode.getData().getMobilePhone());
                showInputPassView(validateCode.getData().getMobilePhone());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                showToastErr(e);
            }
        });
    }

    /**
     * Builds a new dialog on each call, with 400dp-tall content, and reassigns inputPasswordView
     * and inputPasswordDialog. When the full code is entered it stores inputPass and submits; the
     * cancel icon only dismisses the dialog.
     */
    private void showInputPassView(String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Input_Dialog_Fullscreen);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 400));
        View inputPassView = getLayoutInflater().inflate(R.layout.recharge_input_pass_layout, null, false);
        inputPassView.setLayoutParams(params);
        inputPasswordView = (InputPasswordView) inputPassView.findViewById(R.id.recharge_input_password_view);
        inputPasswordView.setPhone("验证码已发送到" + phone + "手机上");
        builder.setView(inputPassView);
        inputPasswordDialog = builder.create();
        inputPasswordDialog.setCanceledOnTouchOutside(true);
        inputPasswordDialog.setCancelable(true);
        inputPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        if (!inputPasswordDialog.isShowing()) {
            inputPasswordDialog.show();
        }
        inputPasswordView.setOnFinishInput(new IOnPasswordInputFinish() {
            @Override
            public void onInputFinish(InputPasswordView inputPasswordView) {
                inputPass = RechargeOrWithdrawalsActivity.this.inputPasswordView.getStrPassword();
                rechargeOrWithdraw();//充值提现
            }
        }, inputPasswordView);

        inputPasswordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputPasswordDialog.dismiss();
            }
        });
    }

    /**
     * 设置储蓄卡列表
     *
     * @param cardSelectType 选择的类型 0 : 充值 1 : 提现
     */
    private void setSavingsBnakList(int cardSelectType) {
        // Picks the savings list for the side given by cardSelectType; otherDatas is the same
        // side's credit list, so a pick can clear marks across both tabs.
        ArrayList<RepaymentList> datas;
        if (cardSelectType == 0) {
            datas = rechargeSavingscards;
        } else {
            datas = withdrawSavingscards;
        }
        ArrayList<RepaymentList> otherDatas;
        if (cardSelectType == 0) {
            otherDatas = rechargeCreditcards;
        } else {
            otherDatas = withdrawCreditcards;
        }
        mPosition = 0;
        // SetCardListUtil fills lv_bankcard from datas and reports the tapped row's index to
        // onTempClick.
        SetCardListUtil.setCardList(0, datas, R.layout.savings_bank_select_item, lv_bankcard, context, new SetCardListUtil.IOnTempClickListListener() {
            @Override
            public void onTempClick(int position) {
                // Clears the other tab first, so that after a pick exactly one card of this side,
                // across both lists, is checked and marked default "1".
                if (otherDatas.size() > 0) {
                    for (int cpos = 0; cpos < otherDatas.size(); cpos++) {
                        otherDatas.get(cpos).setChecked(false);
                        otherDatas.get(cpos).setIsDefault("0");
                    }
                }
                datas.get(position).setIsDefault("1");
                datas.get(position).setChecked(true);
                mPosition = position;
                if (cardSelectType == 0) {
                    // The picked card's record key replaces that side's key; it is what later goes
                    // to the server.
                    rechargeCardKey = datas.get(mPosition).getRecordKey();
                } else {
                    withdrawCardKey = datas.get(mPosition).getRecordKey();
                }
                for (int pos = 0; pos < datas.size(); pos++) {
                    if (pos != position) {
                        datas.get(pos).setChecked(false);
                        datas.get(pos).setIsDefault("0");
                    }
                }
                // Updates the summary row and closes the popup.
                setOnLisySelect(datas);
            }
        });
    }

    /**
     * 充值或取现
     */
    private void rechargeOrWithdraw() {
        // Sends the source key, amount, code and destination key. On success it shows the server's
        // description, dismisses the dialog and finishes 2000 ms later on the Timer's thread; on
        // error the dialog stays open.
        showLoading("充值中...");
        UserSerivceImpl.getInstance(context).addBalanceRecharge(rechargeCardKey, inMoney, inputPass, withdrawCardKey, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (isDestroy)
                    return;
                hideLoading();
                showToast(baseData.getRspDesc());
                if(inputPasswordDialog!=null&&inputPasswordDialog.isShowing()){
                    inputPasswordDialog.dismiss();
                }

                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        activity.finish();
                    }

                };
                timer.schedule(task, 2000);
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy)
                    return;
                hideLoading();
                showToastErr(e);
            }
        });

    }

    /**
     * 设置信用卡列表
     *
     * @param cardSelectType 选择的类型 0 : 充值 1 : 提现
     */
    private void setCreditBnakList(int cardSelectType) {
        // Same as setSavingsBnakList with the roles swapped: the credit list is shown with its own
        // item layout, and the savings list is the one cleared.
        ArrayList<RepaymentList> datas;
        if (cardSelectType == 0) {
            datas = rechargeCreditcards;
        } else {
            datas = withdrawCreditcards;
        }
        ArrayList<RepaymentList> otherDatas;
        if (cardSelectType == 0) {
            otherDatas = rechargeSavingscards;
        } else {
            otherDatas = withdrawSavingscards;
        }
        mPosition = 0;
        SetCardListUtil.setCardList(1, datas, R.layout.bank_select_item, lv_bankcard, context, new SetCardListUtil.IOnTempClickListListener() {
            @Override
            public void onTempClick(int position) {
                if (otherDatas.size() > 0) {
                    for (int cpos = 0; cpos < otherDatas.size(); cpos++) {
                        otherDatas.get(cpos).setChecked(false);
                        otherDatas.get(cpos).setIsDefault("0");
                    }
                }
                datas.get(position).setIsDefault("1");
                datas.get(position).setChecked(true);
                mPosition = position;
                if (cardSelectType == 0) {
                    rechargeCardKey = datas.get(mPosition).getRecordKey();
                } else {
                    withdrawCardKey = datas.get(mPosition).getRecordKey();
                }
                for (int pos = 0; pos < datas.size(); pos++) {
                    if (pos != position) {
                        datas.get(pos).setChecked(false);
                        datas.get(pos).setIsDefault("0");
                    }
                }
                setOnLisySelect(datas);
            }
        });
    }


    /**
     * 点击银行卡列表之后的处理
     */
    private void setOnLisySelect(ArrayList<RepaymentList> datas) {
        RepaymentList select = datas.get(mPosition);

        StringBuilder cardNum = new StringBuilder(select.getBankCardNumber());

        String txt = "";
        for (int i = 0; i < cardNum.length() - 4; i++) {
            txt += "*";
        }
        String cardId = cardNum.replace(0, cardNum.length() - 4, txt).toString();

        if (cardSelectType == 0) {
            Util.loadImage(select.getBankLogo(), context, rw_recharge_bank_icon);
            rw_recharge_bank_name.setText(select.getBankName());
            rw_recharge_bank_cardId.setText(cardId);
            if (rechargeCardType == 0) {
                rechargeCardType = curSelectType;
            } else {
                rechargeCardType = curSelectType;
            }
        } else {
            Util.loadImage(select.getBankLogo(), context, rw_withdraw_bank_icon);
            rw_withdraw_bank_name.setText(select.getBankName());
            rw_withdraw_bank_cardId.setText(cardId);
            if (withdrawCardType == 0) {
                withdrawCardType = curSelectType;
            } else {
                withdrawCardType = curSelectType;
            }
        }
        closeSelect();
    }

    /**
     * 选择信用卡或者储蓄卡
     */
    private void setSelectLayout(int index) {
        // Expects each tab layout's child 0 to be a TextView title and child 1 an underline. Both
        // tabs are greyed first, then index 0 highlights savings and 1 highlights credit. Any
        // other value, such as a stored card type of 2, leaves both grey.
        View creditTitle = bank_select_credit_card.getChildAt(0);
        View creditLine = bank_select_credit_card.getChildAt(1);
        View savingsTitle = bank_select_savings_deposit_card.getChildAt(0);
        View savingsLine = bank_select_savings_deposit_card.getChildAt(1);
        ((TextView) creditTitle).setTextColor(getResources().getColor(R.color.gryColor));
        creditLine.setVisibility(View.INVISIBLE);
        ((TextView) savingsTitle).setTextColor(getResources().getColor(R.color.gryColor));
        savingsLine.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0://储蓄卡
                ((TextView) savingsTitle).setTextColor(getResources().getColor(R.color.mainColor));
                savingsLine.setVisibility(View.VISIBLE);
                break;
            case 1://信用卡
                ((TextView) creditTitle).setTextColor(getResources().getColor(R.color.mainColor));
                creditLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * 展示选择的布局
     */
    private void showSelectCard(int cardSelectType) {
        // Inflates a fresh popup on every call, 400dp tall and anchored to the bottom, shows the
        // mask and binds the popup's views and listeners. It then opens the tab given by the
        // side's stored card type.
        popView = View.inflate(this, R.layout.bankcard_select, null);
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(context, 400));

        //设置动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        popupWindow.showAtLocation(rw_content_layout, Gravity.BOTTOM, 0, 0);

        rw_mask.setVisibility(View.VISIBLE);
        //设置点击非popbianju则关闭
        popupWindow.setOutsideTouchable(true);

        selectBankBack = (ImageView) popView.findViewById(R.id.bankselect_iv_back);
        bank_select_credit_card = (RelativeLayout) popView.findViewById(R.id.bank_select_credit_card);//选择信用卡
        bank_select_savings_deposit_card = (RelativeLayout) popView.findViewById(R.id.bank_select_savings_deposit_card);//选择储蓄卡

        bank_select_credit_card.setOnClickListener(new MyClickListener());
        bank_select_savings_deposit_card.setOnClickListener(new MyClickListener());
        selectBankBack.setOnClickListener(new MyClickListener());
        lv_bankcard = (LinearLayout) popView.findViewById(R.id.lv_bankcard);//银行卡列表
        // Seeds curSelectType so that a pick made without switching tabs keeps the current card
        // type.
        switch (cardSelectType) {
            case 0:
                curSelectType = rechargeCardType;
                if (rechargeCardType == 0) {
                    setSavingsBnakList(cardSelectType);
                } else {
                    setCreditBnakList(cardSelectType);
                }
                setSelectLayout(rechargeCardType);
                break;
            case 1:
                curSelectType = withdrawCardType;
                if (withdrawCardType == 0) {
                    setSavingsBnakList(cardSelectType);
                } else {
                    setCreditBnakList(cardSelectType);
                }
                setSelectLayout(withdrawCardType);
                break;
        }
    }

    /**
     * 关闭popupWindow
     */
    private void closeSelect() {
        popupWindow.dismiss();
        rw_mask.setVisibility(View.GONE);
    }

    /**
     * After a card is added, both sides are refetched so the new card and default show up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ADD_CARD_REQUEST_CODE) {
            getRechargeCard();
            getWithdrawCard();
        }
    }

    /**
     * Back closes the popup if it is showing and otherwise finishes the activity, returning true
     * in both cases. Other keys return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCloseWindow = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                closeSelect();
            } else {
                activity.finish();
            }
            isCloseWindow = true;
        }
        return isCloseWindow;
    }
}
