/*
 * Shows the user's withdrawable and in-execution amounts and leads to the account details and
 * withdrawal pages. initView wires the back and details clicks and fetches the account info.
 * onRestart fetches it again, so coming back from another page shows fresh figures. The fetched
 * data decides whether the withdraw button is clickable: it gets a listener and the active
 * background only when the withdrawable amount parses above zero. An empty amount shows an error
 * toast and closes the page after two seconds.
 */
package com.zenvenex.zhongben.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.MyAccountInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {
    private ImageView my_account_back;                          //返回上级页面

    private TextView my_account_details,                        //账户明细
            my_account_can,                                     //可提现金额
            my_account_in;                                      //在执行金额

    private Button my_account_present_btn;                      //申请提现 按钮


    @Override
    public int setContentView() {
        return R.layout.activity_my_account_layout;
    }

    @Override
    public void initView() {
        my_account_back = (ImageView) findViewById(R.id.my_account_back);
        my_account_details = (TextView) findViewById(R.id.my_account_details);
        my_account_can = (TextView) findViewById(R.id.my_account_can);
        my_account_present_btn = (Button) findViewById(R.id.my_account_present_btn);
        my_account_in = (TextView) findViewById(R.id.my_account_in);

        initClick();
        // Loading is shown before the request and hidden in either callback, but only while the
        // activity is still alive.
        getMyAccountInfo();                         //获取我的资金信息

    }

    private void getMyAccountInfo() {
        showLoading();
        UserSerivceImpl.getInstance(context).getMyAccountInfo(new ServerResponse<BaseDataObject<MyAccountInfo>>() {
            @Override
            public void onNext(BaseDataObject<MyAccountInfo> myAccountInfoBaseDataObject) {
                if (!isDestroy) {
                    hideLoading();
                    MyAccountInfo myAccountInfo = myAccountInfoBaseDataObject.getData();
                    bindData2View(myAccountInfo);                   //绑定数据
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    hideLoading();
                    showToastErr(e);
                    //性能打桩
                    L.t("获取我的账户数据", e, context);


                }
            }
        });
    }

    @Override
    protected void onRestart() {                    //我的账户页面返回刷新
        super.onRestart();
        getMyAccountInfo();
    }

    /**
     * 绑定数据到页面
     *
     * @param myAccountInfo 我的账户信息
     */
    private void bindData2View(MyAccountInfo myAccountInfo) {
        // The amount arrives as a string; a null or empty value is treated as unusable data rather
        // than as zero.
        String canCashWithdrawal = myAccountInfo.getCanCashWithdrawal();
        //防空指针
        if (null != canCashWithdrawal && !canCashWithdrawal.equals("")) {
            my_account_can.setText(canCashWithdrawal);
            my_account_in.setText(myAccountInfo.getInExecutionAmount());
            //可提现金额大于0才显示可点击按钮
            if (Float.parseFloat(canCashWithdrawal) <= 0) {
                // For example "0.00" parses to 0, so the listener is cleared and the button looks
                // inactive; "12.5" takes the else branch and becomes clickable.
                my_account_present_btn.setOnClickListener(null);            //取消点击事件
                my_account_present_btn.setBackgroundResource(R.drawable.button_default_shape);
            } else {
                // initClick never attaches a listener to this button, so it becomes clickable only
                // here, and each refresh decides it again.
                my_account_present_btn.setOnClickListener(new MyClickListener());
                my_account_present_btn.setBackgroundResource(R.drawable.button_selector);
            }
        } else {
            // Reached when the server returns no withdrawable amount; the page shows the toast and
            // then closes after 2000 ms.
            showToast("程序出错请联系客服解决！！");

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 2000);

        }


    }

    private void initClick() {
        // Each view gets its own listener instance; every one of them dispatches on the clicked
        // view's id.
        my_account_back.setOnClickListener(new MyClickListener());
        my_account_details.setOnClickListener(new MyClickListener());
    }

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);//弹出提示
            // The 2000 ms delay lets the message show before logout and finishing.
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

    /*---------------------------------------------点击事件类--------------------------------*/
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The withdraw case is reached only while bindData2View has the button enabled.
            switch (view.getId()) {
                case R.id.my_account_back:              //返回上级
                    activity.finish();
                    break;
                case R.id.my_account_details:           //账户明细
                    Util.goOtherActivity(activity, MyAccountDetailsActivity.class);
                    break;
                case R.id.my_account_present_btn:       //申请提现
                    Util.goOtherActivity(activity, PresentApplicationActivity.class);
                    break;
            }
        }
    }
}
