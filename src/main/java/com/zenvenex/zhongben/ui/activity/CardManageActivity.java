/*
 * Shows the user's bank cards in a credit tab and a savings tab, and lets the user delete a card
 * or make a savings card the withdrawal card. initView wires the buttons, then getCardData
 * requests every card; onGetCardSuccess stores both lists and draws the tab that isCreditCard
 * selects through SetCardListUtil. A long press stores cardKey and opens a popup whose delete
 * entry leads through a confirm dialog to deleteCardPersenter. A set-default tap stores
 * setDefaultPosition, then runs a confirm dialog, an SMS code request, code entry and
 * updateSettlementCard in that order. Each successful delete or update calls getCardData again, so
 * the list is redrawn from the server.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.InputPasswordView;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.baseframe.manager.MenuManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.SetCardListUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.networke.persenter.deleteCard.DeleteCardPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.deleteCard.IDeleteCardPersenter;
import com.zenvenex.zhongben.networke.persenter.getAllCard.GetAllCardPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.getAllCard.IGetAllCardPersenter;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.Card;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;
import com.zenvenex.zhongben.ui.my_interface.IOnPasswordInputFinish;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 卡管理界面activity
 */

public class CardManageActivity extends BaseActivity implements IGetAllCardPersenter.GetAllCardView,IDeleteCardPersenter.DeleteCardView {
    /**
     * Tab buttons; setSelector gives the chosen tab the text_shape background and mainColor text,
     * and gives the other tab no background and white text.
     */
    private TextView card_manage_credit_btn,card_manage_savings_btn;
    //添加银行卡按钮
    private LinearLayout card_manage_add_card_btn;
    //中间内容区
    private LinearLayout card_manage_content_layout;
    //持有所有的视图
    private ArrayList<View> views = new ArrayList<>();
    //初始化设置信用卡
    private boolean isCreditCard = true;
    //发送获取所有卡信息的请求
    private IGetAllCardPersenter persenter;
    /**
     * Credit list from the last onGetCardSuccess; long-press and delete positions index into it,
     * so it must be loaded before either runs.
     */
    private ArrayList<RepaymentList> creditCards;
    /**
     * Savings list from the last onGetCardSuccess; setDefaultPosition and long-press positions
     * index into it.
     */
    private ArrayList<RepaymentList> savingsCards;
    //没有数据占位符
    private View empty;
    //删除卡的persenter
    private IDeleteCardPersenter deleteCardPersenter;
    //这是要删除的卡号
    private String cardKey;
    //被设置的那个储蓄卡
    private int setDefaultPosition;
    //输入验证码的窗口
    private AlertDialog inputPasswordDialog;
    /**
     * Code entry view inside inputPasswordDialog; it is replaced each time showInputPassView
     * builds a new dialog.
     */
    private InputPasswordView inputPasswordView;
    //输入的密码
    private String inputPass;

    @Override
    public int setContentView() {
        return R.layout.activity_card_manage_layout;
    }

    @Override
    public void initView() {
        card_manage_credit_btn = (TextView) findViewById(R.id.card_manage_credit_btn);
        card_manage_savings_btn = (TextView) findViewById(R.id.card_manage_savings_btn);
        card_manage_add_card_btn = (LinearLayout) findViewById(R.id.card_manage_add_card_btn);
        card_manage_content_layout = (LinearLayout) findViewById(R.id.card_manage_content_layout);
        // 设置为空的View
        empty = LayoutInflater.from(context).inflate(R.layout.empty_view, card_manage_content_layout, false);
        initClick();
        // Created once and reused; its results come back through onDeleteSuccess and onDeleteFail,
        // because this activity is its DeleteCardView.
        deleteCardPersenter = new DeleteCardPersenterImpl(this, context);
        //设置异常登陆回调
        ApiTypeAdapterFactory.setOnLoginException(this);

        // The first fetch draws the credit tab, because isCreditCard starts as true.
        getCardData();
    }

    /**
     * 获取卡数据
     */
    private void getCardData() {
        // A new presenter is built on every fetch, with this activity as the GetAllCardView that
        // receives onGetCardSuccess or onGetCardFail.
        persenter = new GetAllCardPersenterImpl(this, context);
        showLoading("加载中...");
        persenter.getUserAllCard("0");
    }

    //添加点击响应
    private void initClick() {
        card_manage_credit_btn.setOnClickListener(new MyClickListener());
        card_manage_savings_btn.setOnClickListener(new MyClickListener());
        card_manage_add_card_btn.setOnClickListener(new MyClickListener());
    }


    @Override
    //获取卡成功
    public void onGetCardSuccess(Card card) {
        // Results that arrive after the activity is destroyed are dropped, so no view is touched
        // then.
        if (!isDestroy) {
            hideLoading();
            // Both lists are kept although only one is drawn, so setSelector can switch tabs from
            // memory without another request.
            creditCards = card.getCreditCards();
            savingsCards = card.getSavingsCards();
            if (isCreditCard) {
                setCreditCardList();
            } else {
                setSavingsCardList();
            }
        }
    }

    @Override
    public void onGetCardFail(Throwable e) {
        if (!isDestroy) {
            hideLoading();
            showToastErr(e);
        }
    }

    /**
     * 添加所有的信用卡
     */
    private void setCreditCardList() {
        // Type 1 marks the credit list; null is passed for the set-default listener, so these rows
        // only react to a long press.
        SetCardListUtil.setCardManageList(1, creditCards, card_manage_content_layout, empty, context, new SetCardListUtil.IOnTempLongClickListener() {
            @Override
            public void onTempLongClick(View v, int position) {
                // The record key is stored now because the delete confirm dialog later sends
                // cardKey, not the position.
                cardKey = creditCards.get(position).getRecordKey();
                showPopWindows(v, position);
            }
        }, null);
    }

    @Override
    protected void onRestart() {
        // On return from another screen, such as CardManageAddCardActivity, the drawn rows are
        // cleared and the cards are fetched again.
        super.onRestart();
        //重新设置数据和视图
        removeViews();
        getCardData();
    }

    /**
     * 设置所有的储蓄卡
     */
    private void setSavingsCardList() {
        // Type 0 marks the savings list, which also gets a set-default listener that starts the
        // withdrawal card flow.
        SetCardListUtil.setCardManageList(0, savingsCards, card_manage_content_layout, empty, context, new SetCardListUtil.IOnTempLongClickListener() {
            @Override
            public void onTempLongClick(View v, int position) {
                cardKey = savingsCards.get(position).getRecordKey();
                showPopWindows(v, position);
            }
        }, new SetCardListUtil.IOnSetDefaultListListener() {
            @Override
            public void onSetDefaultClick(int position) {
                // Kept in a field because the confirm dialog, the code request, code entry and
                // setDefaultCard all read it later, in separate callbacks.
                setDefaultPosition = position;
                showConfirmSetDialog();
            }
        });
    }

    /**
     * 设置为默认提现卡
     */
    private void setDefaultCard(String recordKey) {
        // Resets the indicator on every row except setDefaultPosition to R.mipmap.xx before the
        // server replies; the chosen row keeps the icon it was drawn with.
        for (int i = 0; i < card_manage_content_layout.getChildCount(); i++) {
            if (i != setDefaultPosition) {
                RelativeLayout childAt = (RelativeLayout) card_manage_content_layout.getChildAt(i);
                // Assumes each row is a RelativeLayout whose third child is a LinearLayout with
                // the icon ImageView first; any other row structure breaks these casts.
                LinearLayout ll = (LinearLayout) childAt.getChildAt(2);
                ImageView img = (ImageView) ll.getChildAt(0);
                img.setBackgroundResource(R.mipmap.xx);
            }
        }
        // Sends the savings card's record key together with the SMS code held in inputPass.
        UserSerivceImpl.getInstance(context).updateSettlementCard(recordKey, inputPass, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                // The code dialog is closed only on success; on error it stays open and only a
                // toast is shown.
                if (inputPasswordDialog != null) {
                    if (inputPasswordDialog.isShowing()) {
                        inputPasswordDialog.dismiss();
                    }
                }
                showToast(baseData.getRspDesc());
                //刷新列表
                getCardData();
            }

            @Override
            public void onError(Throwable e) {
                showToastErr(e);
            }
        });
    }

    /**
     * 显示长按点按钮的弹窗
     */
    private void showPopWindows(View v, final int position) {
        // Inflated with no parent, because the PopupWindow supplies the container.
        View mPopView = LayoutInflater.from(this).inflate(R.layout.delete_card_popup, null);
        // The last argument makes the popup focusable, so it takes touch and key input while it is
        // shown.
        final PopupWindow mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 需要设置一下此参数，点击外边可消失
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //取得弹窗的宽度和高度
        mPopView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so these values are the popup's natural size
        // before it is shown.
        int width = mPopView.getMeasuredWidth();
        int height = mPopView.getMeasuredHeight();
        //取屏幕上按钮的坐标
        int[]location=new int[2];
        // The x offset centres the popup over the pressed row, and the y offset puts most of it
        // above the row's top edge. Example: a row at (100, 500) that is 400 wide, with a 120 by
        // 60 popup, gives x = 100 + 200 - 60 = 240 and y = 500 - 60 + 40 = 480.
        v.getLocationOnScreen(location);
        //在长按的地方显示
        mPopWindow.showAtLocation(v,Gravity.NO_GRAVITY,location[0]+v.getWidth()/2-width/2,location[1]-height+width/3);
        mPopWindow.update();

        // The tv_copy_txt view is the delete entry; the popup closes as the confirm dialog opens.
        View deleteTxt = mPopView.findViewById(R.id.tv_copy_txt);
        deleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDeleteDialog(position);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * 显示确认删除的dialog
     */
    private void showConfirmDeleteDialog(int position) {
        //次标识位标记这张卡是储蓄卡还是信用卡，其中false表示储蓄卡，true表示信用卡
        String title;
        String cardNumber;
        // isCreditCard selects the list for the tab on screen, which is the tab the long-pressed
        // row came from.
        if (isCreditCard) {
            title = "信用卡";
            cardNumber = creditCards.get(position).getBankCardNumber();
        } else {
            title = "储蓄卡";
            cardNumber = savingsCards.get(position).getBankCardNumber();
        }
        // In this builder the confirm-button slot holds the 取消 label and only dismisses, while the
        // cancel-button slot holds 确定 and sends the delete.
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(context);
        builder.setTitle("删除" + title);
        builder.setMessage("是否要删除(" + cardNumber + ")银行卡？");
        //设置取消键
        builder.setConfirmButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        //设置确定键
        builder.setCancelButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                showLoading("正在删除...");
                // Deletes by the cardKey stored at long press; onDeleteSuccess and onDeleteFail
                // both hide this loading indicator.
                deleteCardPersenter.deleteCard(cardKey);
            }
        });
        builder.create().show();
    }

    /**
     * 显示确认设置默认卡的dialog
     */
    private void showConfirmSetDialog() {
        // Only savings rows offer set-default, so setDefaultPosition indexes savingsCards.
        String cardNumber = savingsCards.get(setDefaultPosition).getBankCardNumber();
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(context);
        builder.setTitle("设置默认卡");
        builder.setMessage("是否要将(" + cardNumber + ")设置为提现卡？");
        //设置取消键
        builder.setConfirmButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        //设置确定键
        builder.setCancelButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming does not change the card yet; first the server is asked to text a
                // code to the phone number on file.
                dialogInterface.dismiss();
                //调用发送验证码的接口
                sendCardVerificationCode();
            }
        });
        builder.create().show();
    }

    /**
     * 调用发送短信验证码请求
     */
    private void sendCardVerificationCode() {
        //取得要设置的储蓄卡的键值
        String savingsCardKey = savingsCards.get(setDefaultPosition).getRecordKey();
        UserSerivceImpl.getInstance(context).sendCardVerificationCode(savingsCardKey, new ServerResponse<BaseDataObject<GetByCreditCardValidateCode>>() {
            @Override
            public void onNext(BaseDataObject<GetByCreditCardValidateCode> getByCreditCardValidateCode) {
                super.onNext(getByCreditCardValidateCode);
                // The entry dialog is built only while the activity is alive, because it needs a
                // live window.
                if (!isDestroy) {
                    L.d("centralCopywriterModel", getByCreditCardValidateCode.getData().getMobilePhone());
                    showInputPassView(getByCreditCardValidateCode.getData().getMobilePhone());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToastErr(e);
            }
        });
    }

    //显示输入验证码窗口
    private void showInputPassView(String phone) {
        // A new dialog in the full-screen input style is created for each code request and stored
        // in inputPasswordDialog, so setDefaultCard can dismiss it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(CardManageActivity.this, R.style.Input_Dialog_Fullscreen);
        // The content fills the width and is 400 dp high, converted to pixels by Util.dip2px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, 400));
        View view = getLayoutInflater().inflate(R.layout.recharge_input_pass_layout, null, false);
        view.setLayoutParams(params);
        inputPasswordView = (InputPasswordView) view.findViewById(R.id.recharge_input_password_view);
        inputPasswordView.setPhone("验证码已发送到" + phone + "手机上");
        builder.setView(view);
        inputPasswordDialog = builder.create();
        inputPasswordDialog.setCanceledOnTouchOutside(true);
        inputPasswordDialog.setCancelable(true);
        inputPasswordDialog.getWindow().setGravity(Gravity.CENTER);
        if (!inputPasswordDialog.isShowing()) {
            inputPasswordDialog.show();
        }
        //输入完成回调
        inputPasswordView.setOnFinishInput(new IOnPasswordInputFinish() {
            // When entry completes, the typed code is saved to inputPass and setDefaultCard runs
            // for the savings card at setDefaultPosition.
            @Override
            public void onInputFinish(InputPasswordView v) {
                //取得密码
                inputPass = inputPasswordView.getStrPassword();
                //设置默认卡
                setDefaultCard(savingsCards.get(setDefaultPosition).getRecordKey());
            }
        }, inputPasswordView);
        // The close icon only dismisses the dialog, so updateSettlementCard is never reached and
        // the default card stays as it was.
        inputPasswordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputPasswordDialog.dismiss();
            }
        });
    }

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            // After 2000 ms the user is logged out and this screen finishes; the task runs on the
            // Timer's background thread.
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
    public void onDeleteSuccess(String msg) {
        // Fetching again redraws the current tab without the deleted card; msg is not shown.
        hideLoading();
        getCardData();
    }

    @Override
    public void onDeleteFail(Throwable e) {
        hideLoading();
        showToastErr(e);
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tab buttons switch lists through setSelector; a card added in
            // CardManageAddCardActivity appears through the fetch in onRestart.
            switch (view.getId()) {
                case R.id.card_manage_credit_btn:
                    //切换为设置信用卡状态
                    setSelector(0);
                    break;
                case R.id.card_manage_savings_btn:
                    //设置为储蓄卡状态
                    setSelector(1);
                    break;
                case R.id.card_manage_add_card_btn:
                    //添加新卡
                    Util.goOtherActivity(activity, CardManageAddCardActivity.class);
                    break;
            }
        }
    }

    /**
     * 设置当前点击的状态
     * 0，表示信用卡，1表示储蓄卡
     */
    private void setSelector(int index) {
        // Any value other than 0 or 1 matches no case and leaves the screen unchanged.
        switch (index) {
            case 0:
                //表示信用卡
                isCreditCard = true;
                // Resource id 0 removes the background of the tab being left.
                card_manage_savings_btn.setBackgroundResource(0);
                card_manage_savings_btn.setTextColor(context.getResources().getColor(R.color.white));
                card_manage_credit_btn.setBackgroundResource(R.drawable.text_shape);
                card_manage_credit_btn.setTextColor(context.getResources().getColor(R.color.mainColor));
                //清除信用卡
                removeViews();
                //添加信用卡列表
                setCreditCardList();
                break;
            case 1:
                //表示储蓄卡
                isCreditCard = false;
                card_manage_credit_btn.setBackgroundResource(0);
                card_manage_credit_btn.setTextColor(context.getResources().getColor(R.color.white));
                card_manage_savings_btn.setBackgroundResource(R.drawable.text_shape);
                card_manage_savings_btn.setTextColor(context.getResources().getColor(R.color.mainColor));
                //清除卡列表
                removeViews();
                //添加储蓄卡列表
                setSavingsCardList();
                break;
        }
    }

    /**
     * 清除所有的卡视图
     */
    private void removeViews() {
        for (int i = 0; i < views.size(); i++) {
            card_manage_content_layout.removeView(views.get(i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from another screen, so the bottom menu is
        // rebuilt each time.
        initMenu();
    }

    /**
     * 初始化底部的menu
     */
    private void initMenu() {
        MenuManager.getInstance(MenuManager.class).gen(this, 1);
    }
}
