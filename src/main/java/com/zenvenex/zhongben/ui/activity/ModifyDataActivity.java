/*
 * Shows a credit card's number, bank name, bill day and repayment day, loaded by the key passed in
 * the intent extra "recordKey". The user can pick new bill and repayment days from a 28-entry
 * bottom picker, and the chosen days are sent back to the server. initView binds the views, starts
 * the load and attaches the same click listener class to the two day rows and the confirm button.
 * The two day text views hold the shared state: they are handed to the picker, and the update
 * reads the day numbers back out of their text. Every network callback checks isDestroy before
 * touching views.
 */
package com.zenvenex.zhongben.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CreditCardLoadInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改信用卡资料
 */

public class ModifyDataActivity extends BaseActivity {

    private TextView modify_data_card_number;
    private TextView modify_data_banke_name;
    private RelativeLayout modify_data_bill_day_layout;
    private TextView modify_data_bill_day_txt;
    private RelativeLayout modify_data_repayment_day_layout;
    private TextView modify_data_repayment_day_txt;
    private Button modify_data_confirm_btn;

    /**
     * Picker labels for days 1 to 28, filled in getCreditCardLoadInfo: index 0 holds "1日" and
     * index 27 holds "28日".
     */
    private String[] days = new String[28];
    /**
     * Set once from the intent when loading starts and reused by updateCreditCardInfo, so the
     * update always targets the same record that was loaded.
     */
    private String creditCardKey;

    @Override
    public int setContentView() {
        return R.layout.activity_modify_data_layout;
    }

    @Override
    public void initView() {
        modify_data_card_number = (TextView) findViewById(R.id.modify_data_card_number);
        modify_data_banke_name = (TextView) findViewById(R.id.modify_data_banke_name);
        modify_data_bill_day_layout = (RelativeLayout) findViewById(R.id.modify_data_bill_day_layout);
        modify_data_bill_day_txt = (TextView) findViewById(R.id.modify_data_bill_day_txt);
        modify_data_repayment_day_layout = (RelativeLayout) findViewById(R.id.modify_data_repayment_day_layout);
        modify_data_repayment_day_txt = (TextView) findViewById(R.id.modify_data_repayment_day_txt);
        modify_data_confirm_btn = (Button) findViewById(R.id.modify_data_confirm_btn);

        // The days array is filled inside this call, before the listeners exist, so a picker can
        // never open with empty labels.
        getCreditCardLoadInfo();
        initClick();
    }

    /**
     * 获取信用卡修改资料加载信息
     */

    private void getCreditCardLoadInfo() {
        // Null if the extra is absent; it is passed unchanged to both service calls.
        creditCardKey = getIntent().getStringExtra("recordKey");
        for (int i = 0; i < days.length; i++) {
            // Uses the same "N日" format that bindData2view writes, so Util.getIndex can look the
            // shown day up in this array, e.g. a bill day of 5 is shown as "5日", which sits at
            // index 4.
            days[i] = (i + 1) + "日";
        }
        UserSerivceImpl.getInstance(context).getCreditCardLoadInfo(creditCardKey, new ServerResponse<BaseDataObject<CreditCardLoadInfo>>() {
            @Override
            public void onNext(BaseDataObject<CreditCardLoadInfo> creditCardLoadInfoBaseDataObject) {
                // Skips binding when the activity was destroyed before the response arrived, so no
                // view of a dead screen is written.
                if (!isDestroy) {
                    CreditCardLoadInfo creditCardLoadInfo = creditCardLoadInfoBaseDataObject.getData();
                    bindData2view(creditCardLoadInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    // On failure the views keep the text the layout gave them; nothing is retried.
                    L.t("获取信用卡修改资料加载信息", e, context);
                }
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param creditCardLoadInfo
     */
    private void bindData2view(CreditCardLoadInfo creditCardLoadInfo) {
        modify_data_card_number.setText(creditCardLoadInfo.getBankCardNumber());
        modify_data_banke_name.setText(creditCardLoadInfo.getBankName());
        // The "日" suffix keeps the text equal to one entry of days so the picker can preselect it,
        // and updateCreditCardInfo strips it again with Util.getNumberFroStr.
        modify_data_bill_day_txt.setText(creditCardLoadInfo.getBillDay() + "日");
        modify_data_repayment_day_txt.setText(creditCardLoadInfo.getRepaymentDay() + "日");
    }

    private void initClick() {
        // Each view gets its own listener instance, but all of them dispatch on the clicked view's
        // id.
        modify_data_bill_day_layout.setOnClickListener(new MyClickListener());
        modify_data_repayment_day_layout.setOnClickListener(new MyClickListener());
        modify_data_confirm_btn.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.modify_data_bill_day_layout:
                    String billDay = modify_data_bill_day_txt.getText().toString().trim();
                    // The current label's position in days becomes the picker's starting position.
                    int billIndex = Util.getIndex(days, billDay);
                    // The text view itself is given to the picker, and updateCreditCardInfo later
                    // reads the day from that same view.
                    UIUtil.showBottomSelectPicker(activity, modify_data_bill_day_txt, days, "请选择账单日", billIndex);
                    break;
                case R.id.modify_data_repayment_day_layout:
                    String repaymentDay = modify_data_repayment_day_txt.getText().toString().trim();
                    int repaymentIndex = Util.getIndex(days, repaymentDay);
                    UIUtil.showBottomSelectPicker(activity, modify_data_repayment_day_txt, days, "请选择还款日", repaymentIndex);
                    break;
                case R.id.modify_data_confirm_btn:
                    updateCreditCardInfo();
                    break;
            }
        }
    }

    @Override
    public void loginException(String msg) {
        // Shows the message first, then after 2000 ms on a Timer thread logs out through
        // UserManager and finishes, so the toast is seen before the screen closes.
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
     * 修改信用卡信息
     */
    private void updateCreditCardInfo() {
        // The loading indicator is hidden in onNext and onError; onComplete leaves it alone.
        showLoading("修改中...");
        // Turns labels such as "12日" into "12"; these digit strings are what the server receives
        // for both days.
        String billDay = Util.getNumberFroStr(modify_data_bill_day_txt.getText().toString());
        String repaymentDay = Util.getNumberFroStr(modify_data_repayment_day_txt.getText().toString());
        UserSerivceImpl.getInstance(context).updateCreditCardInfo(creditCardKey, billDay, repaymentDay, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    hideLoading();
                    showToast(baseData.getRspDesc());
                    // Finishing is delayed 2000 ms so the server's response text stays on screen
                    // first.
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
                    L.t("修改信用卡资料", e, context);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
