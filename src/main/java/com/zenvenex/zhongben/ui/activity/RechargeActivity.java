/*
 * Shows a screen that either tops up money or only submits a repayment task, depending on an
 * amount fetched from the server, and lets the user pick which bound card pays. initView wires
 * clicks and reads two keys from the launching Intent, then fires two independent requests. The
 * prepaid-amount request fills the balance fields and sets isCommit; the card presenter fills the
 * credit and savings lists and the default card. A bottom popup edits the shared selection state
 * (selectType, mPosition, rechargeCardKey) and mirrors the chosen card in the header row. The main
 * button either submits at once or requests an SMS code, locks itself for 60 seconds and opens a
 * code dialog whose completion calls the same submit request.
 */
package com.zenvenex.zhongben.ui.activity;

import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomTitleBar;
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
import com.zenvenex.zhongben.ui.moudle.PlanPrepaidAmount;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;
import com.zenvenex.zhongben.ui.my_interface.IOnPasswordInputFinish;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity implements IGetAllCardPersenter.GetAllCardView{
    private CustomTitleBar recharge_title;//标题
    private TextView recharge_cur_balance;//当前余额
    private TextView recharge_frozen;//冻结中
    private TextView recharge_poundage;//手续费
    private TextView recharge_recharge_money;//充值金额
    private ImageView recharge_bank_icon;//银行卡图标
    private TextView recharge_bank_name;//银行卡名字
    private TextView recharge_bank_cardId;//银行卡号
    /**
     * Amount passed to the submit request; stays "0" until the prepaid-amount response arrives,
     * and its sign decides isCommit.
     */
    private String rechargeMoney = "0";

    private LinearLayout recharge_whether_need_recher;//是否需要充值
    private RelativeLayout recharge_select_bank;//选择充值银行卡
    private ImageView recharge_mask;
    private Button recharge_btn;
    private RelativeLayout recharge_content_layout;
    /**
     * Record key of the paying card: set from the default card in onGetCardSuccess, overwritten by
     * each row tap in the picker, null until one of those happens.
     */
    private String rechargeCardKey;
    /**
     * Both come from the launching Intent and are passed to the prepaid-amount and submit
     * requests; null if the extras are absent.
     */
    private String repaymentPlanKey,creditCardKey;
    private ArrayList<RepaymentList> rechargeCreditcards;//信用卡列表
    private ArrayList<RepaymentList> rechargeSavingscards;//储蓄卡
    /**
     * Index into whichever list selectType names; reset to 0 whenever a list is rebuilt, so it
     * points at the chosen card only after a row tap.
     */
    private int mPosition = 0;//选择银行卡
    /**
     * Starts as credit; once cards load it takes the default card's type, with an empty type
     * string read as 0.
     */
    private int selectType = 1;//0是借记卡，1是信用卡
    private ArrayList<View> myCardList = new ArrayList<>();//卡列表

    private IGetAllCardPersenter persenter;
    /**
     * Stays false until onGetCardSuccess runs on a live screen, so taps on the card row before
     * then only show a toast.
     */
    private boolean getCardSuccess;
    /**
     * Defaults to false, so until bindData2view runs the main button takes the SMS-code path.
     */
    private boolean isCommit;// true 提交任务;false 充值
    /**
     * Filled only when the code dialog completes; in the submit-task path it is passed as it
     * stands, null unless a code was entered earlier.
     */
    private String inputPass;// 输入密码


    @Override
    public int setContentView() {
        return R.layout.activity_recharge_layout;
    }


    @Override
    public void initView() {
        recharge_title = (CustomTitleBar) findViewById(R.id.recharge_title);
        recharge_cur_balance = (TextView) findViewById(R.id.recharge_cur_balance);
        recharge_frozen = (TextView) findViewById(R.id.recharge_frozen);
        recharge_poundage = (TextView) findViewById(R.id.recharge_poundage);
        recharge_recharge_money = (TextView) findViewById(R.id.recharge_recharge_money);
        recharge_bank_icon = (ImageView) findViewById(R.id.recharge_bank_icon);
        recharge_bank_name = (TextView) findViewById(R.id.recharge_bank_name);
        recharge_bank_cardId = (TextView) findViewById(R.id.recharge_bank_cardId);

        recharge_whether_need_recher = (LinearLayout) findViewById(R.id.recharge_whether_need_recher);
        recharge_select_bank = (RelativeLayout) findViewById(R.id.recharge_select_bank);
        recharge_content_layout = (RelativeLayout) findViewById(R.id.recharge_content_layout);
        recharge_mask = (ImageView) findViewById(R.id.recharge_mask);
        recharge_btn = (Button) findViewById(R.id.recharge_btn);

        // initClick must follow the findViewById calls because it attaches listeners to those
        // views, and getIntentData must precede getPlanPrepaidAmount because the request uses the
        // keys; the two requests then finish in any order.
        initClick();
        getIntentData();
        getPlanPrepaidAmount();
        getRepaymentList();
    }

    private void getIntentData() {
        creditCardKey  = getIntent().getStringExtra("creditCardKey");
        repaymentPlanKey = getIntent().getStringExtra("repaymentPlanKey");
    }

    /**
     * 获取充值信息
     */
    private void getPlanPrepaidAmount() {
        showLoading();
        UserSerivceImpl.getInstance(context).getPlanPrepaidAmount(creditCardKey,repaymentPlanKey, new ServerResponse<BaseDataObject<PlanPrepaidAmount>>() {

            @Override
            public void onNext(BaseDataObject<PlanPrepaidAmount> planPrepaidAmountBaseDataObject) {
                // The isDestroy check keeps a response that arrives after the screen is destroyed
                // from touching its views or the loading indicator.
                if (!isDestroy) {
                    hideLoading();
                    PlanPrepaidAmount data = planPrepaidAmountBaseDataObject.getData();
                    bindData2view(data);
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
     * 绑定数据到view
     *
     */
    private void bindData2view(PlanPrepaidAmount data) {
        // Server strings are shown exactly as received, with no number formatting.
        recharge_cur_balance.setText(data.getCanCashWithdrawal());
        recharge_frozen.setText(data.getFreezingAmount());
        recharge_poundage.setText(data.getServiceCharge());
        rechargeMoney = data.getRechargeAmount();
        recharge_recharge_money.setText(rechargeMoney);

        //充值金额是负数，不需要充值，只需  提交任务
        isCommit = Float.parseFloat(rechargeMoney) <= 0;
        // isCommit is true when the amount parses to zero or less, e.g. "-12.5" or "0" gives
        // submit-only mode with the card row hidden, while "30" gives recharge mode; a non-numeric
        // amount makes parseFloat throw NumberFormatException.
        if (isCommit) {
            recharge_title.setTitleTxt("提交任务");
            recharge_btn.setText("提交任务");
            recharge_whether_need_recher.setVisibility(View.GONE);
        }else{
            recharge_title.setTitleTxt("充值");
            recharge_btn.setText("充值，2小时之内到账");
            recharge_whether_need_recher.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each view gets its own MyClickListener, which holds no state and dispatches only on the
     * clicked view's id, so the instances are interchangeable.
     */
    private void initClick() {
        recharge_select_bank.setOnClickListener(new MyClickListener());
        recharge_mask.setOnClickListener(new MyClickListener());
        recharge_btn.setOnClickListener(new MyClickListener());

    }

    /**
     * 获取用户绑定的所有卡
     */
    private void getRepaymentList() {
        // The presenter reports back through onGetCardSuccess or onGetCardFail on this activity,
        // which it receives as its view.
        persenter = new GetAllCardPersenterImpl(this, context);
        persenter.getUserAllCard("0");//获取全部

    }


    @Override
    public void onGetCardSuccess(Card card) {
        if (!isDestroy) {
            getCardSuccess = true;
            rechargeCreditcards = Util.getBacklist(card.getCreditCards());
            rechargeSavingscards = Util.getBacklist(card.getSavingsCards());

            // Only the first credit card is pre-checked, so the credit list opens with a
            // highlighted row and the savings list with none.
            if (rechargeCreditcards != null && rechargeCreditcards.size() > 0)
                rechargeCreditcards.get(0).setChecked(true);
            //默认银行卡信息
            Card.DefaultCard defaultLoadingInfo = card.getDefaultLoadingInfo();
            // Without a default card, rechargeCardKey stays null and the header row keeps its
            // layout defaults.
            if (defaultLoadingInfo != null) {
                rechargeCardKey = defaultLoadingInfo.getRecordKey();
                recharge_bank_name.setText(defaultLoadingInfo.getBankName());

               StringBuilder sb= new StringBuilder(defaultLoadingInfo.getBankCardNumber());
                Util.loadImage(defaultLoadingInfo.getBankLogo(), context, recharge_bank_icon);
                String str = "";
                // Masks every character but the last four: a 16-character number such as
                // "6222021234567890" gets 12 asterisks and shows "************7890".
                for (int j = 0; j < sb.length() - 4; j++) {
                    str += "*";
                }
                // replace edits sb in place, so the next line reads the masked text from sb.
                sb.replace(0, sb.length()-4, str).toString();
                recharge_bank_cardId.setText(sb.toString());
                // Empty type maps to 0 (savings), "1" to credit; any other non-numeric string
                // throws NumberFormatException. The value picks the tab the picker opens on.
                selectType =Integer.parseInt("".equals(defaultLoadingInfo.getCardType())? "0":defaultLoadingInfo.getCardType());
            }

        }
    }

    @Override
    public void onGetCardFail(Throwable e) {
        if (!isDestroy) {
            showToastErr(e);
        }
    }

    /**
     * Shared by the card row, the mask, the main button and the popup's back arrow and two tabs;
     * the popup ids can only fire while a popup view exists.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recharge_select_bank://选择充值银行卡
                    if (getCardSuccess)
                        showSelectBankView();
                    else
                        showToast("正在获取卡列表，请稍后");
                    break;
                case R.id.recharge_mask://关闭选卡界面

                    closeSelect();
                    break;
                case R.id.bankselect_iv_back://关闭选卡界面

                    closeSelect();
                    break;
                case R.id.bank_select_credit_card:

                    // Switching tabs rebuilds the list and resets mPosition to 0 but leaves
                    // rechargeCardKey on the earlier choice until a row is tapped.
                    selectType = 1;
                    setCreditBnakList();
                    setSelectLayout(selectType);
                    break;
                case R.id.bank_select_savings_deposit_card:

                    selectType = 0;
                    setSavingsBnakList();
                    setSelectLayout(selectType);
                    break;
                case R.id.recharge_btn:

                    // In recharge mode the card payment first needs an SMS code; the submit
                    // happens when the code dialog is completed.
                    if (isCommit) {
                        addPlanPrepaidAmount();
                    }
                    else
                        getByCreditCardValidateCode();//发送验证码
                    break;
                default:
                    break;
            }
        }
    }

    //弹出选择 银行卡界面
    private PopupWindow popupWindow;
    private View popView;

    private void showSelectBankView() {
        // A fresh view and popup are built on every open, replacing the fields, so closeSelect and
        // onKeyDown always act on the newest popup.
        popView = View.inflate(this, R.layout.bankcard_select, null);

        // Full width and a fixed height of 400dp converted to pixels for this screen's density.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 400));

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);// 设置动画
        popupWindow.showAtLocation(recharge_content_layout, Gravity.BOTTOM, 0, 0);
        // The mask dims the page behind the popup; tapping it routes to closeSelect.
        recharge_mask.setVisibility(View.VISIBLE);
        popupWindow.setOutsideTouchable(true);

        selectBankBack = (ImageView) popView.findViewById(R.id.bankselect_iv_back);
        bank_select_credit_card = (RelativeLayout) popView.findViewById(R.id.bank_select_credit_card);
        bank_select_savings_deposit_card = (RelativeLayout) popView.findViewById(R.id.bank_select_savings_deposit_card);
        bank_select_credit_card.setOnClickListener(new MyClickListener());
        bank_select_savings_deposit_card.setOnClickListener(new MyClickListener());
        selectBankBack.setOnClickListener(new MyClickListener());
        // These fields must be set before the list builders fill lv_bankcard and before
        // setSelectLayout reads the tab children.
        lv_bankcard = (LinearLayout) popView.findViewById(R.id.lv_bankcard);


        // 在这里控制当前界面默认选择的是信用卡 还是储蓄卡
        if (selectType == 0) {//储蓄卡
            setSavingsBnakList();
        } else {
            setCreditBnakList();
        }

        setSelectLayout(selectType);
    }
    /**
     * 设置信用卡
     */
    private void setCreditBnakList() {
        // SetCardListUtil builds credit rows (type 1) into lv_bankcard and reports the tapped
        // index to onTempClick.
        mPosition = 0;
        SetCardListUtil.setCardList(1, rechargeCreditcards, R.layout.bank_select_item, lv_bankcard, context, new SetCardListUtil.IOnTempClickListListener() {
            @Override
            public void onTempClick(int position) {

                // Clearing the savings list first means that after a tap exactly one card across
                // both lists is checked and marked default: the tapped credit card.
                if (rechargeSavingscards.size() > 0) {
                    for (int i = 0; i < rechargeSavingscards.size(); i++) {
                        rechargeSavingscards.get(i).setChecked(false);
                        rechargeSavingscards.get(i).setIsDefault("0");
                    }
                }
                rechargeCreditcards.get(position).setIsDefault("1");
                rechargeCreditcards.get(position).setChecked(true);
                mPosition = position;
                rechargeCardKey = rechargeCreditcards.get(mPosition).getRecordKey();
                for (int i = 0; i < rechargeCreditcards.size(); i++) {
                    if (i != position) {
                        rechargeCreditcards.get(i).setChecked(false);
                        rechargeCreditcards.get(i).setIsDefault("0");
                    }
                }
                // selectType and mPosition are already set for this tab, which setOnLisySelect
                // needs to find the card.
                setOnLisySelect();
            }
        });

    }

    /**
     * 设置储蓄卡
     */
    private void setSavingsBnakList() {
        mPosition = 0;
        // Same as setCreditBnakList but for savings rows (type 0, own row layout); a tap clears
        // every credit card and leaves the tapped savings card as the only checked default one.
        SetCardListUtil.setCardList(0, rechargeSavingscards, R.layout.savings_bank_select_item, lv_bankcard, context, new SetCardListUtil.IOnTempClickListListener() {
            @Override
            public void onTempClick(int position) {
                if (rechargeCreditcards.size() > 0) {
                    for (int i = 0; i < rechargeCreditcards.size(); i++) {
                        rechargeCreditcards.get(i).setChecked(false);
                        rechargeCreditcards.get(i).setIsDefault("0");
                    }
                }
                rechargeSavingscards.get(position).setIsDefault("1");
                rechargeSavingscards.get(position).setChecked(true);
                mPosition = position;
                rechargeCardKey = rechargeSavingscards.get(mPosition).getRecordKey();
                for (int i = 0; i < rechargeSavingscards.size(); i++) {
                    if (i != position) {
                        rechargeSavingscards.get(i).setChecked(false);
                        rechargeSavingscards.get(i).setIsDefault("0");
                    }
                }
                setOnLisySelect();
            }
        });

    }

    /**
     * 移除之前的view
     */

    private void removeViews() {
        // Removes from lv_bankcard each view recorded in myCardList.
        for (int i = 0; i < myCardList.size(); i++) {
            lv_bankcard.removeView(myCardList.get(i));
        }
    }

    private void setOnLisySelect() {
        // Takes the card at mPosition from the list selectType names; both are set by the row tap
        // handler just before this runs.
        RepaymentList card;
        if (selectType == 0)
            card = rechargeSavingscards.get(mPosition);
        else
            card = rechargeCreditcards.get(mPosition);
        recharge_bank_name.setText(card.getBankName());

        // Same last-four masking as in onGetCardSuccess, applied to the newly chosen card.
        StringBuilder sb = new StringBuilder(card.getBankCardNumber());
        Util.loadImage(card.getBankLogo(), context, recharge_bank_icon);
        String str = "";
        for (int j = 0; j < sb.length() - 4; j++) {
            str += "*";
        }
        sb.replace(0, sb.length()-4, str).toString();
        recharge_bank_cardId.setText(sb.toString());

        // Closing here makes a single row tap both select the card and dismiss the picker.
        closeSelect();
    }

    /**
     * 关闭选择
     */
    private void closeSelect() {
        // Hides the popup and the mask together so the dim layer never outlives the picker.
        popupWindow.dismiss();
        recharge_mask.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Back is consumed: the first press closes an open picker, otherwise the activity
        // finishes; other keys return false and go to default handling.
        if (keyCode == event.KEYCODE_BACK) {
            isBack = true;
            if (popupWindow != null && popupWindow.isShowing()) {
                closeSelect();
            } else
                activity.finish();
        }
        return isBack;
    }

    @Override
    public void loginException(final String msg) {
        if (!isDestroy) {
            showToast(msg);
            // java.util.Timer runs run() on its own background thread after 2000 ms, where logout
            // and finish happen once the message has been shown.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);//2秒后执行TimeTask的run方法
        }

    }


    //设置选择控件
    private RelativeLayout bank_select_credit_card;//信用卡
    private RelativeLayout bank_select_savings_deposit_card;//储蓄卡
    private ImageView selectBankBack;//返回按钮
    private LinearLayout lv_bankcard;

    private void setSelectLayout(int position) {
        // Child 0 of each tab is expected to be its title TextView and child 1 its underline; a
        // cast fails if the popup layout orders them differently.
        TextView credit_card_title = (TextView) bank_select_credit_card.getChildAt(0);
        View credit_card_view = bank_select_credit_card.getChildAt(1);
        TextView savings_deposit_card_title = (TextView) bank_select_savings_deposit_card.getChildAt(0);
        View savings_deposit_card_view = bank_select_savings_deposit_card.getChildAt(1);
        // Both tabs are reset to gray with hidden underlines first, then position 0 (savings) or 1
        // (credit) is highlighted; any other value leaves both gray.
        credit_card_title.setTextColor(getResources().getColor(R.color.gryColor));
        credit_card_view.setVisibility(View.INVISIBLE);
        savings_deposit_card_title.setTextColor(getResources().getColor(R.color.gryColor));
        savings_deposit_card_view.setVisibility(View.INVISIBLE);
        switch (position) {
            case 0://储蓄卡
                savings_deposit_card_title.setTextColor(getResources().getColor(R.color.mainColor));
                savings_deposit_card_view.setVisibility(View.VISIBLE);
                break;
            case 1://信用卡
                credit_card_title.setTextColor(getResources().getColor(R.color.mainColor));
                credit_card_view.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取信用卡充值验证码
     */
    private void getByCreditCardValidateCode() {
        // Requests an SMS code for the current rechargeCardKey; on success it locks the button and
        // opens the code dialog with the phone number from the response.
        UserSerivceImpl.getInstance(context).getByCreditCardValidateCode(rechargeCardKey,new ServerResponse<BaseDataObject<GetByCreditCardValidateCode>>() {
            @Override
            public void onNext(BaseDataObject<GetByCreditCardValidateCode> getByCreditCardValidateCode) {
                super.onNext(getByCreditCardValidateCode);
                if (!isDestroy) {
                    L.d("centralCopywriterModel", getByCreditCardValidateCode.getData().getMobilePhone());
                    // Dropping the listener blocks repeat taps during the countdown; onFinish
                    // attaches a new listener and restores the recharge label.
                    recharge_btn.setOnClickListener(null);

                    // 60 seconds with 1-second ticks; the label shows whole seconds left, e.g.
                    // 59999 ms remaining displays 59.
                    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            recharge_btn.setText(millisUntilFinished / 1000 + "秒后可再次充值");
                        }

                        @Override
                        public void onFinish() {
                            recharge_btn.setOnClickListener(new MyClickListener());
                            recharge_btn.setText("充值，2小时之内到账");

                        }
                    }.start();
                    showInputPassView(getByCreditCardValidateCode.getData().getMobilePhone());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the base handler runs on failure; the button keeps its listener and no
                // dialog opens.
                super.onError(e);
            }
        });
    }
    private InputPasswordView inputPasswordView;
    private AlertDialog inputPasswordDialog;

    /**
     * 显示密码输入界面
     */
    private void showInputPassView(String phone) {
        // A new dialog is built for every code request, replacing inputPasswordDialog, with its
        // content fixed at 400dp high.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Input_Dialog_Fullscreen);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Util.dip2px(context,400));
        // 设置数据
        View v = getLayoutInflater().inflate(R.layout.recharge_input_pass_layout, null, false);
        v.setLayoutParams(params);
        inputPasswordView = (InputPasswordView) v.findViewById(R.id.recharge_input_password_view);
        inputPasswordView.setPhone("验证码已发送到"+phone+"手机上");
        builder.setView(v);

        inputPasswordDialog = builder.create();
        inputPasswordDialog.setCanceledOnTouchOutside(true);// 允许点击窗口外自动退出
        inputPasswordDialog.setCancelable(true);// banck 允许取消
        inputPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        if (!inputPasswordDialog.isShowing())
            inputPasswordDialog.show();
        // When the code entry completes, its text becomes inputPass and submission starts; the
        // submit callbacks dismiss the dialog.
        inputPasswordView.setOnFinishInput(new IOnPasswordInputFinish() {
            @Override
            public void onInputFinish(InputPasswordView iView) {
                inputPass = inputPasswordView.getStrPassword();
                addPlanPrepaidAmount();
            }
        }, inputPasswordView);

        // The cancel icon only dismisses the dialog; inputPass keeps whatever value it last had.
        inputPasswordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {// 关闭弹窗

            @Override
            public void onClick(View v) {
                inputPasswordDialog.dismiss();
            }
        });

    }



    /**
     * 提交单期清算并充值
     */

    private void addPlanPrepaidAmount() {
        showLoading("提交任务中...");
        // Sends both plan keys, the chosen card key, the amount and the code; success closes the
        // code dialog and finishes this screen and SetNewPlanActivity after 2 seconds, while
        // failure shows the error and closes the dialog so a new code can be requested once the
        // countdown ends.
        UserSerivceImpl.getInstance(context).addPlanPrepaidAmount(creditCardKey, repaymentPlanKey,rechargeCardKey,rechargeMoney, inputPass, new ServerResponse<BaseDataObject<BaseData>>() {

            @Override
            public void onNext(BaseDataObject<BaseData> baseDataBaseDataObject) {
                if (!isDestroy) {
                    hideLoading();
                    if (inputPasswordDialog!=null&&inputPasswordDialog.isShowing())
                        inputPasswordDialog.dismiss();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread and closes the instance held in the static
                            // SetNewPlanActivity.setNewPlanActivity field together with this
                            // screen.
                            SetNewPlanActivity.setNewPlanActivity.finish();
                            finish();
                        }
                    }, 2000);//2秒后执行TimeTask的run方法

                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    hideLoading();
                    showToastErr(e);
                    if (inputPasswordDialog!=null&&inputPasswordDialog.isShowing())
                        inputPasswordDialog.dismiss();
                }
            }
        });
    }

}
