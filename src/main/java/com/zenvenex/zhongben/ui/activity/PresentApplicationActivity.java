/*
 * Withdrawal screen: on start it loads the withdrawable amount and the payout card. When the
 * button is pressed it checks the typed amount locally, then submits either a balance withdrawal
 * or a profit withdrawal, chosen by whether the "available" extra was passed. Every server
 * callback first returns if the screen was destroyed, then hides the loading view. After a
 * successful submit, and after a login error, the screen closes two seconds later from a
 * java.util.Timer.
 */
package com.zenvenex.zhongben.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.WithdrawalsLoadInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提现申请：不带参数时从余额提现；带 "available"（我的收益传来的可提现收益）时提现收益
 */
public class PresentApplicationActivity extends BaseActivity {
    private TextView present_application_can;                   //可提现金额
    private TextView present_application_card;                  //到账银行卡
    private CustomEdittextView present_application_input_money; //提现金额
    private Button present_application_btn;                     //确认提现

    /**
     * Also acts as the mode switch: a non-null value sends addWithdrawals to the profit call and
     * stops onNext from replacing the shown amount.
     */
    private String available;                                   //收益提现时的可提现收益，余额提现时为null

    @Override
    public int setContentView() {
        return R.layout.activity_present_application_layout;
    }

    @Override
    public void initView() {
        present_application_can = (TextView) findViewById(R.id.present_application_can);
        present_application_card = (TextView) findViewById(R.id.present_application_card);
        present_application_input_money = (CustomEdittextView) findViewById(R.id.present_application_input_money);
        present_application_btn = (Button) findViewById(R.id.present_application_btn);
        present_application_btn.setOnClickListener(this);

        available = getIntent().getStringExtra("available");
        if (available != null) {
            // Shown at once, before the load returns; in this mode the server's amount is never
            // shown.
            present_application_can.setText(available);
        }
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        getWithdrawalsLoadInfo();
    }

    /**
     * 获取可提现金额与提现卡
     */
    private void getWithdrawalsLoadInfo() {
        // The loading view stays up until onNext or onError hides it.
        showLoading();
        UserSerivceImpl.getInstance(context).getWithdrawalsLoadInfo(new ServerResponse<BaseDataObject<WithdrawalsLoadInfo>>() {
            @Override
            public void onNext(BaseDataObject<WithdrawalsLoadInfo> withdrawalsLoadInfoBaseDataObject) {
                // A reply that arrives after the screen is gone touches no views.
                if (isDestroy) return;
                hideLoading();
                WithdrawalsLoadInfo withdrawalsLoadInfo = withdrawalsLoadInfoBaseDataObject.getData();
                // 收益提现时显示传进来的可提现收益，余额提现时显示服务器给的可提现金额
                if (available == null) {
                    present_application_can.setText(withdrawalsLoadInfo.getCanCashWithdrawal());
                }
                String cardNumber = withdrawalsLoadInfo.getCashInBankNumber();
                // Without a card number the card line keeps its layout text; otherwise it shows
                // the bank name followed by Util.getEndFourStr of the number in brackets.
                if (cardNumber != null && !cardNumber.equals("")) {
                    present_application_card.setText(withdrawalsLoadInfo.getCashInBankName() + "(" + Util.getEndFourStr(cardNumber) + ")");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                hideLoading();
                showToastErr(e);
                L.t("获取提现信息", e, context);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.present_application_btn:
                // getInput must not return null here, because checkInput calls equals on the
                // value.
                String inMoney = present_application_input_money.getInput();
                String result = checkInput(inMoney);
                // A non-null result is the message to show, and nothing is sent to the server.
                if (result != null) {
                    showToast(result);
                    return;
                }
                addWithdrawals(inMoney);
                break;
        }
    }

    /**
     * 检查提现金额，返回错误提示，无错误时返回null；超出可提现金额由服务器拒绝
     */
    private String checkInput(String inMoney) {
        // Traced: "" gives the first message, "abc" the second, "0" and "-5" the third, and "12.5"
        // passes with null. addWithdrawals sends the typed string, not the parsed double.
        if (inMoney.equals("")) {
            return "请输入提现金额";
        }
        double money;
        try {
            money = Double.parseDouble(inMoney);
        } catch (NumberFormatException e) {
            return "请输入正确的提现金额";
        }
        if (money <= 0) {
            return "提现金额必须大于0";
        }
        return null;
    }

    /**
     * 提现到提现卡（cardKey 为空时服务器用默认的提现卡）
     */
    private void addWithdrawals(String inMoney) {
        showLoading("提交中...");
        // One observer serves both endpoints, so replies are handled the same way in either mode.
        ServerResponse<BaseData> observer = new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (isDestroy) return;
                hideLoading();
                showToast(baseData.getRspDesc());
                //推迟2秒返回
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, two seconds after the toast.
                        activity.finish();
                    }
                }, 2000);
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                hideLoading();
                showToastErr(e);
            }
        };
        // Both branches send the same typed amount and empty card key; only the endpoint differs.
        if (available != null) {
            UserSerivceImpl.getInstance(context).addWithdrawalsProfit(inMoney, "", observer);
        } else {
            UserSerivceImpl.getInstance(context).addWithdrawals(inMoney, "", observer);
        }
    }

    @Override
    public void loginException(String msg) {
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
}
