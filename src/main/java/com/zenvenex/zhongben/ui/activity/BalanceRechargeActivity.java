/*
 * Runs a balance-recharge screen that charges the account from one of the user's bank cards. Setup
 * asks a presenter for all cards, and onGetCardSuccess stores the credit and savings lists and
 * shows the default card. A bottom popup lets the user switch between the two lists, and picking a
 * card updates rechargeCardKey and the card line on screen. The next button validates the amount
 * and card, requests an SMS code for rechargeCardKey, locks itself for 60 seconds and opens a code
 * dialog. Entering the code submits rechargeCardKey, inMoney and inputPass. Click handlers and
 * network callbacks share selectType, mPosition, isHaveCard and getCardSuccess.
 */
package com.zenvenex.zhongben.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.InputPasswordView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.KeybordUtil;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.SetCardListUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.networke.persenter.getAllCard.GetAllCardPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.getAllCard.IGetAllCardPersenter;
import com.zenvenex.zhongben.ui.moudle.BalanceLoadInfo;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.Card;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;
import com.zenvenex.zhongben.ui.my_interface.IOnPasswordInputFinish;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 余额充值
 */
public class BalanceRechargeActivity extends BaseActivity implements IGetAllCardPersenter.GetAllCardView {

    private CustomEdittextView recharge_balance_input_money;//输入Edittext
    private Button recharge_balance_next_btn;//下一步
    private RelativeLayout recharge_balance_select_bank;//选择银行布局
    private LinearLayout recharge_balance_havebank_layout;//添加银行之后的布局
    private TextView recharge_balance_nocard_txt;//未添加银行的提示
    private ImageView recharge_balance_bank_icon;//银行logo
    private TextView recharge_balance_bank_name;//银行名字
    private TextView recharge_balance_bank_cardId;//银行卡ID
    private ImageView recharge_balance_mask;//蒙版
    private RelativeLayout blance_recharge_content_layout;//界面布局
    private LinearLayout lv_bankcard;
    /**
     * Presenter created anew on every getRepaymentList call; it reports back through
     * onGetCardSuccess and onGetCardFail because this activity is its view.
     */
    private IGetAllCardPersenter persenter;

    /**
     * Index of the tapped card within the list that selectType names; each list rebuild resets it
     * to 0, and setOnLisySelect reads it.
     */
    private int mPosition = 0;
    /**
     * Raw digits from the amount field, kept current by the text watcher and sent unparsed to the
     * recharge request; an empty string means nothing was entered.
     */
    private String inMoney = "";
    /**
     * Filled only by onGetCardSuccess and null before that, so the popup paths that read these
     * lists depend on getCardSuccess being true.
     */
    private ArrayList<RepaymentList> rechargeCreditcards;
    private ArrayList<RepaymentList> rechargeSavingscards;
    private ArrayList<View> myCardList = new ArrayList<>();
    private PopupWindow popupWindow;
    private View popView;
    private RelativeLayout bank_select_credit_card;//信用卡
    private RelativeLayout bank_select_savings_deposit_card;//储蓄卡
    private InputPasswordView inputPasswordView;

    private AlertDialog inputPasswordDialog;

    /**
     * Record key of the card to charge, taken from the default card or a tapped card; both the
     * code request and the recharge request send it.
     */
    private String rechargeCardKey;
    /**
     * Code typed into the dialog, stored just before addBalanceRecharge runs.
     */
    private String inputPass;  //输入

    // 标示列表类型 默认是1，0=储蓄卡列表，1=信用卡列表
    private int selectType = 1;
    /**
     * 判断是否有可以用的充值卡
     */
    private boolean isHaveCard;
    /**
     * 是否获取成功
     */
    private boolean getCardSuccess;
    private ImageView selectBankBack;

    @Override
    public int setContentView() {
        return R.layout.activity_balance_recharge_layout;
    }

    @Override
    public void initView() {
        blance_recharge_content_layout = (RelativeLayout) findViewById(R.id.blance_recharge_content_layout);
        recharge_balance_select_bank = (RelativeLayout) findViewById(R.id.recharge_balance_select_bank);
        recharge_balance_havebank_layout = (LinearLayout) findViewById(R.id.recharge_balance_havebank_layout);
        recharge_balance_nocard_txt = (TextView) findViewById(R.id.recharge_balance_nocard_txt);
        recharge_balance_bank_icon = (ImageView) findViewById(R.id.recharge_balance_bank_icon);
        recharge_balance_bank_name = (TextView) findViewById(R.id.recharge_balance_bank_name);
        recharge_balance_bank_cardId = (TextView) findViewById(R.id.recharge_balance_bank_cardId);
        recharge_balance_input_money = (CustomEdittextView) findViewById(R.id.recharge_balance_input_money);
        recharge_balance_next_btn = (Button) findViewById(R.id.recharge_balance_next_btn);
        recharge_balance_mask = (ImageView) findViewById(R.id.recharge_balance_mask);
        // setTextChange must run before any typing, and the card fetch starts asynchronously
        // before click listeners exist; registering with ApiTypeAdapterFactory lets a login
        // failure reach loginException.
        setTextChange();
        getRepaymentList();
        initClick();
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    private void setTextChange() {
        // A plain number class without the decimal flag, so inMoney normally holds whole-number
        // digit strings.
        recharge_balance_input_money.getEdtxt().setInputType(InputType.TYPE_CLASS_NUMBER);  //设置键盘类型
        recharge_balance_input_money.getEdtxt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Whatever this stores, onTextChanged then overwrites it with the new text. For
                // example, deleting the last digit of "12" stores "12" here and then "1" below,
                // and clearing the field leaves "".
                if (s.length() > 0) {
                    inMoney = String.valueOf(s);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inMoney = String.valueOf(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取余额充值信息
     */
    private void getBalanceLoadInfo() {
        // The loading indicator is hidden on both outcomes, and the isDestroy checks keep
        // callbacks from touching an activity already torn down.
        showLoading("加载中...");
        UserSerivceImpl.getInstance(context).getBalanceLoadInfo(null, new ServerResponse<BaseDataObject<BalanceLoadInfo>>() {
            @Override
            public void onNext(BaseDataObject<BalanceLoadInfo> balanceLoadInfoBaseDataObject) {
                if (isDestroy) return;
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                hideLoading();
                showToastErr(e);

            }
        });
    }
    /**
     * 获取所有银行卡列表
     */
    private void getRepaymentList() {
        persenter = new GetAllCardPersenterImpl(this,context);
        // The "0" argument is passed as is; calling this again after a card is added repeats the
        // whole fetch.
        persenter.getUserAllCard("0");
    }

    @Override
    public void onGetCardSuccess(Card card) {
        // Callbacks can arrive after the activity is destroyed, so they return early instead of
        // touching views.
        if (isDestroy) return;
        getCardSuccess = true;
        rechargeCreditcards = Util.getBacklist(card.getCreditCards());
        rechargeSavingscards = Util.getBacklist(card.getSavingsCards());
        Card.DefaultCard defaultCard = card.getDefaultLoadingInfo();
        // isHaveCard becomes true only when the server names a default card. With none, it keeps
        // its previous value (false at first) and the no-card hint appears.
        if (defaultCard != null) {
            rechargeCardKey = defaultCard.getRecordKey();
            bindData2View(defaultCard);
            // An empty card type counts as "0" (savings), and "1" opens the credit tab first; any
            // other non-numeric text would make parseInt throw NumberFormatException.
            selectType = Integer.parseInt("".equals(defaultCard.getCardType()) ? "0" : defaultCard.getCardType());
            isHaveCard = true;
        }
        // Runs after the flags are set, so the no-card hint and the card layout reflect this
        // response.
        setCardInfoView();
    }

    @Override
    public void onGetCardFail(Throwable e) {
        if (isDestroy) return;
        // On failure getCardSuccess stays false, so tapping the bank row with a known card shows
        // the wait toast instead of the popup.
        showToastErr(e);
    }

    /**
     * 绑定数据到View上
     */
    private void bindData2View(Card.DefaultCard defaultCard) {
        if (defaultCard != null) {
            String bankIcon = defaultCard.getBankLogo();
            // Only logos starting with "http" are loaded; otherwise the icon keeps whatever it
            // already shows.
            if (bankIcon.startsWith("http")) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                imageLoader.displayImage(bankIcon, recharge_balance_bank_icon, options);
            }
            recharge_balance_bank_name.setText(defaultCard.getBankName());
            // Replaces all but the last four characters with '*'. For example, a 16-digit number
            // ending in 7890 becomes 12 stars followed by 7890. The number needs at least four
            // characters, or replace gets a negative end and throws.
            StringBuilder sb = new StringBuilder(defaultCard.getBankCardNumber());
            String star = "";
            for (int i = 0; i < sb.length() - 4; i++) star += "*";
            String maskedNumber = sb.replace(0, sb.length() - 4, star).toString();
            recharge_balance_bank_cardId.setText(maskedNumber);
        }
    }

    /**
     * 初始化监听
     */
    private void initClick() {
        // Each view gets its own MyClickListener, which dispatches on the clicked view's id.
        recharge_balance_select_bank.setOnClickListener(new MyClickListener());
        recharge_balance_next_btn.setOnClickListener(new MyClickListener());
        recharge_balance_mask.setOnClickListener(new MyClickListener());
    }

    /**
     * 显示选择银行布局
     */
    private void showSelectBankView() {
        // The popup is inflated fresh on every open, 400 dp tall and anchored at the bottom. The
        // mask shown beneath it dims the screen, and tapping it closes the popup.
        popView = View.inflate(this, R.layout.bankcard_select, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 400));
        //设置popupwindow的动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(blance_recharge_content_layout, Gravity.BOTTOM, 0, 0);
        recharge_balance_mask.setVisibility(View.VISIBLE);
        popupWindow.setOutsideTouchable(true);
        selectBankBack = (ImageView) popView.findViewById(R.id.bankselect_iv_back);
        bank_select_credit_card = (RelativeLayout) popView.findViewById(R.id.bank_select_credit_card);
        bank_select_savings_deposit_card = (RelativeLayout) popView.findViewById(R.id.bank_select_savings_deposit_card);
        bank_select_credit_card.setOnClickListener(new MyClickListener());
        bank_select_savings_deposit_card.setOnClickListener(new MyClickListener());
        selectBankBack.setOnClickListener(new MyClickListener());
        lv_bankcard = (LinearLayout) popView.findViewById(R.id.lv_bankcard);
        //设置默认
        if (selectType == 0) {
            setSavingsBnakList();
        }else{
            setCreditBnakList();
        }
        setSelectLayout(selectType);
    }

    //设置储蓄卡列表
    private void setSavingsBnakList() {
        // Rebuilding resets mPosition. SetCardListUtil fills lv_bankcard and reports the tapped
        // row's position to onTempClick.
        mPosition = 0;
        SetCardListUtil.setCardList(0, rechargeSavingscards, R.layout.savings_bank_select_item, lv_bankcard, context, new SetCardListUtil.IOnTempClickListListener() {
            @Override
            public void onTempClick(int position) {
                // Clears the other list first so that, across both lists, only the tapped card is
                // checked and marked default ("1"); every other card gets "0" and false.
                if (rechargeCreditcards.size() > 0) {
                    for (int i = 0; i < rechargeCreditcards.size(); i++) {
                        rechargeCreditcards.get(i).setChecked(false);
                        rechargeCreditcards.get(i).setIsDefault("0");
                    }
                }
                rechargeSavingscards.get(position).setIsDefault("1");
                rechargeSavingscards.get(position).setChecked(true);
                mPosition = position;
                // The key must be updated before setOnLisySelect closes the popup, because the
                // next recharge sends whatever key is stored here.
                rechargeCardKey = rechargeSavingscards.get(mPosition).getRecordKey();
                for (int j = 0; j < rechargeSavingscards.size(); j++) {
                    if (j != position) {
                        rechargeSavingscards.get(j).setChecked(false);
                        rechargeSavingscards.get(j).setIsDefault("0");
                    }
                }
                setOnLisySelect();
            }
        });
    }

    //设置信用卡列表
    private void setCreditBnakList() {
        mPosition = 0;
        SetCardListUtil.setCardList(1, rechargeCreditcards, R.layout.bank_select_item, lv_bankcard, context, new SetCardListUtil.IOnTempClickListListener() {
            @Override
            public void onTempClick(int position) {
                //设置信用卡选中  储蓄卡返回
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
                for (int j = 0; j < rechargeCreditcards.size(); j++) {
                    if (j != position) {
                        rechargeCreditcards.get(j).setChecked(false);
                        rechargeCreditcards.get(j).setIsDefault("0");
                    }
                }
                setOnLisySelect();
            }
        });
    }

    /**
     * 移除View
     */
    private void removeViews() {
        // Removes from lv_bankcard each view held in myCardList.
        for (int i = 0; i < myCardList.size(); i++) {
            lv_bankcard.removeView(myCardList.get(i));
        }
    }

    /**
     * 设置选中的银行 储蓄卡 信用卡
     */
    private void setOnLisySelect() {
        // Reads the card from the list matching selectType at mPosition. This is consistent
        // because the tab click sets selectType and the row tap sets mPosition within that same
        // list.
        RepaymentList card;
        if (selectType == 0) {
            card = rechargeSavingscards.get(mPosition);
        } else {
            card = rechargeCreditcards.get(mPosition);
        }
        recharge_balance_bank_name.setText(card.getBankName());
        // Same last-four masking as bindData2View, but the logo goes through Util.loadImage
        // instead of ImageLoader.
        StringBuilder sb = new StringBuilder(card.getBankCardNumber());
        Util.loadImage(card.getBankLogo(), context, recharge_balance_bank_icon);
        String maskedNumber;
        String star = "";
        for (int i = 0; i < sb.length() - 4; i++) star += "*";
        maskedNumber = sb.replace(0, sb.length() - 4, star).toString();
        recharge_balance_bank_cardId.setText(maskedNumber);
        // Selecting a card closes the popup and its mask in one step.
        closeSelect();
    }

    /**
     * 显示输入密码弹窗
     */
    private void showInputPassView(String phone) {
        // Each call builds a new full-screen-styled dialog with a 400 dp view and replaces
        // inputPasswordDialog. The message includes the phone number returned with the code.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Input_Dialog_Fullscreen);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 400));
        View view = getLayoutInflater().inflate(R.layout.recharge_input_pass_layout, null, false);
        view.setLayoutParams(params);
        inputPasswordView = (InputPasswordView) view.findViewById(R.id.recharge_input_password_view);
        inputPasswordView.setPhone("验证码已发送到" + phone + "手机上");
        dialog.setView(view);
        inputPasswordDialog = dialog.create();
        inputPasswordDialog.setCanceledOnTouchOutside(true);
        inputPasswordDialog.setCancelable(true);
        inputPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        if (!inputPasswordDialog.isShowing()) {
            inputPasswordDialog.show();
        }
        // When the code view reports the input complete, the code is saved to inputPass and the
        // recharge is submitted straight away.
        inputPasswordView.setOnFinishInput(new IOnPasswordInputFinish() {
            @Override
            public void onInputFinish(InputPasswordView iView) {
                inputPass = inputPasswordView.getStrPassword();
                addBalanceRecharge();

            }
        }, inputPasswordView);
        // The cancel icon only dismisses the dialog; the countdown on the next button keeps
        // running.
        inputPasswordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPasswordDialog.dismiss();
            }
        });

    }

    /**
     * 余额充值
     */
    private void addBalanceRecharge() {
        showLoading("充值中...");
        // The fourth argument is always an empty string. The amount goes out exactly as typed,
        // with no numeric conversion.
        UserSerivceImpl.getInstance(context).addBalanceRecharge(rechargeCardKey, inMoney, inputPass, "", new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {

                if (isDestroy) return;
                hideLoading();
                showToast(baseData.getRspDesc());
                // After success the dialog closes, and the activity finishes 2000 ms later from a
                // java.util.Timer thread rather than the UI thread.
                inputPasswordDialog.dismiss();
                //推迟2秒返回
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 2000);

            }

            @Override
            public void onError(Throwable e) {

                // On error the code dialog is left open, and the server error is shown as a toast.
                if (isDestroy) return;
                hideLoading();
                showToastErr(e);
            }
        });
    }

    @Override
    public void loginException(String msg) {
        // Shows the server message, then after 2 seconds logs the user out through UserManager and
        // closes this screen.
        if (isDestroy) return;
        showToast(msg);
        //推迟2秒返回
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                UserManager.getInstance(UserManager.class).loginOut(context, activity);
                activity.finish();
            }
        }, 2000);
    }

    /**
     * 改变选择类型布局  储蓄卡 信用卡 文字颜色
     *
     * @param type 0 储蓄卡 1 信用卡
     */
    private void setSelectLayout(int type) {
        //信用卡
        TextView credittxt = (TextView) bank_select_credit_card.getChildAt(0);
        // Assumes each tab layout holds its label TextView at child 0 and its indicator at child
        // 1.
        View creditIndicator = bank_select_credit_card.getChildAt(1);
        //储蓄卡
        TextView savingtxt = (TextView) bank_select_savings_deposit_card.getChildAt(0);
        View savingIndicator = bank_select_savings_deposit_card.getChildAt(1);

        // Both tabs are reset to grey and hidden indicators first, so only the matching case
        // highlights one. Any type other than 0 or 1 leaves both grey.
        credittxt.setTextColor(getResources().getColor(R.color.gryColor));
        creditIndicator.setVisibility(View.INVISIBLE);
        savingtxt.setTextColor(getResources().getColor(R.color.gryColor));
        savingIndicator.setVisibility(View.INVISIBLE);

        switch (type) {
            case 0:
                savingtxt.setTextColor(getResources().getColor(R.color.mainColor));
                savingIndicator.setVisibility(View.VISIBLE);
                break;
            case 1:
                credittxt.setTextColor(getResources().getColor(R.color.mainColor));
                creditIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 检查充值，返回错误提示，无错误时返回null
     */
    private String checkRecharge(String inMoney) {
        // Returns the first failing rule's message, checking the amount before the card. Any
        // non-empty digit string, including "0", passes the amount check.
        String result = null;
        if (inMoney.equals("")) {
            result = "请输入充值金额";
            return result;
        }
        if (!isHaveCard) {
            result = "请先添加信用卡";
            return result;
        }
        return result;
    }

    /**
     * 获取信用卡验证码
     */
    private void getByCreditCardValidateCode() {

        // The code is requested for the currently selected card key, so a card picked after this
        // call is not the one the code was sent for.
        showLoading("获取中...");
        UserSerivceImpl.getInstance(context).getByCreditCardValidateCode(rechargeCardKey, new ServerResponse<BaseDataObject<GetByCreditCardValidateCode>>() {
            @Override
            public void onNext(BaseDataObject<GetByCreditCardValidateCode> validateCode) {
                if (isDestroy) return;
                hideLoading();
                showToast("获取成功");
                L.d("centralCopywriterModel", validateCode.getData().getMobilePhone());
                // Removing the listener disables the button for the countdown; onFinish attaches a
                // new MyClickListener so it works again.
                recharge_balance_next_btn.setOnClickListener(null);//防止重复点击
                new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division of the remaining milliseconds gives whole seconds. For
                        // example, 45300 ms left shows 45.
                        recharge_balance_next_btn.setText((millisUntilFinished / 1000) + "秒后可再次充值");
                    }

                    @Override
                    public void onFinish() {
                        recharge_balance_next_btn.setText("再次充值");
                        recharge_balance_next_btn.setOnClickListener(new MyClickListener());
                    }
                }.start();
                showInputPassView(validateCode.getData().getMobilePhone());
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                // Logs the failure with its context before the user sees the error toast.
                L.t("根据信用卡主键获取手机验证码", e, context);
                hideLoading();
                showToastErr(e);
            }
        });
    }
    // 设置充值卡的信息显示
    private void setCardInfoView() {
        // Chooses between the no-card hint and the card details layout from isHaveCard alone.
        if (isHaveCard) {
            recharge_balance_nocard_txt.setVisibility(View.GONE);
            recharge_balance_havebank_layout.setVisibility(View.VISIBLE);
        } else {
            recharge_balance_nocard_txt.setVisibility(View.VISIBLE);
            recharge_balance_havebank_layout.setVisibility(View.GONE);
        }

    }

    /**
     * 关闭选择界面
     */
    private void closeSelect() {
        // Expects popupWindow to be non-null. Its callers are the mask and the popup's own back
        // icon, which are only reachable once the popup has been shown.
        popupWindow.dismiss();
        recharge_balance_mask.setVisibility(View.GONE);

    }


    /**
     * 点击事件
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recharge_balance_select_bank://选择银行

                    // Hides the soft keyboard first so it does not cover the popup or linger over
                    // the add-card screen.
                    if (KeybordUtil.isSoftInputShow(activity)) {
                        KeybordUtil.closeKeybord(recharge_balance_input_money.getEdtxt(), context);
                    }

                    // With a default card, the popup opens only after the card fetch succeeded.
                    // Without one, the user is sent to add a card, and onActivityResult refetches
                    // on return.
                    if (isHaveCard) {
                        if(getCardSuccess) {
                            showSelectBankView();
                        }else {
                            showToast("正在获取卡列表，请稍后");
                        }
                    } else {
                        //跳转到添加银行卡
                        Intent intent=new Intent(activity,CardManageAddCardActivity.class);
                        startActivityForResult(intent,ADD_CARD_REQUEST_CODE);
                    }
                    break;
                case R.id.recharge_balance_next_btn://下一步充值
                    //第一步检查充值金额
                    String resualt = checkRecharge(inMoney);
                    if (!TextUtils.isEmpty(resualt)) {
                        showToast(resualt);
                    } else {
                        //第二步获取验证码
                        getByCreditCardValidateCode();
                    }
                    break;
                // selectType must change before the list is rebuilt, because onTempClick and
                // setOnLisySelect read it to pick the list.
                case R.id.bank_select_credit_card:
                    selectType = 1;
                    setCreditBnakList();
                    setSelectLayout(selectType);
                    break;
                case R.id.recharge_balance_mask://选择银行弹窗蒙版
                    closeSelect();
                    break;
                case R.id.bank_select_savings_deposit_card:
                    selectType = 0;
                    setSavingsBnakList();
                    setSelectLayout(selectType);
                    break;
                case R.id.bankselect_iv_back:
                    closeSelect();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * The same request code must be passed to startActivityForResult and checked in
     * onActivityResult.
     */
    private static final int ADD_CARD_REQUEST_CODE=99;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful add reloads the cards; a cancelled add leaves the current state
        // untouched.
        if (resultCode==Activity.RESULT_OK&&requestCode==ADD_CARD_REQUEST_CODE) {
            getRepaymentList();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup if it is showing, otherwise it finishes the screen, and it returns
        // true so default handling is skipped. Other keys return false without calling the
        // superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            if (null != popupWindow && popupWindow.isShowing()) {
                closeSelect();
            } else {
                activity.finish();
            }
        }
        return result;
    }
}
