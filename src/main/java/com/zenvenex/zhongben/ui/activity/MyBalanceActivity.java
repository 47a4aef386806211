/*
 * Shows the user's available balance and in-execution order amount, each prefixed with a yuan
 * sign, and opens the recharge page from its button. Account info is fetched in initView and again
 * in onRestart, so returning from recharge shows updated figures. initView also stores the
 * instance in a public static field and registers it for login exceptions with
 * ApiTypeAdapterFactory. The back key finishes the page directly.
 */
package com.zenvenex.zhongben.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.MyAccountInfo;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity {

    /**
     * Set in initView to the most recently created instance; nothing in this class clears it.
     */
    public static MyBalanceActivity myBalanceActivity;
    private TextView balance_recharge_can,                      //可用余额
            balance_recharge_in;                                //在执行订单金额

    private LinearLayout balance_recharge_btn;                  //充值
    @Override
    public int setContentView() {
        return R.layout.activity_my_balance_layout;
    }

    @Override
    public void initView() {
        myBalanceActivity=this;
        balance_recharge_can = (TextView) findViewById(R.id.balance_recharge_can);
        balance_recharge_in = (TextView) findViewById(R.id.balance_recharge_in);
        balance_recharge_btn = (LinearLayout) findViewById(R.id.balance_recharge_btn);

        initClick();

        // No loading indicator is shown here; the fields keep their layout text until the response
        // arrives.
        getMyAccountInfo();
        //登录异常处理 设置全局回调
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    private void getMyAccountInfo() {
        UserSerivceImpl.getInstance(context).getMyAccountInfo(new ServerResponse<BaseDataObject<MyAccountInfo>>() {
            @Override
            public void onNext(BaseDataObject<MyAccountInfo> myAccountInfoBaseDataObject) {
                // Views are updated only while the activity is alive; a failed request leaves the
                // figures as they were.
                if (!isDestroy){
                    //获取我的账户信息
                    MyAccountInfo myAccountInfo = myAccountInfoBaseDataObject.getData();
                    //绑定数据到 页面
                    bindData2View(myAccountInfo);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy){}
            }
        });
    }

    private void bindData2View(MyAccountInfo myAccountInfo) {
        // Amounts are shown as the server's strings after the ￥ sign, e.g. "12.50" becomes
        // "￥12.50", with no parsing or formatting.
        balance_recharge_can.setText("￥" + myAccountInfo.getCanCashWithdrawal());
        balance_recharge_in.setText("￥" + myAccountInfo.getInExecutionAmount());
    }

    private void initClick() {
        balance_recharge_btn.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void onRestart() {                    //我的余额充值页面返回刷新
        super.onRestart();
            // Runs when the page comes back after being stopped, e.g. from the recharge page, so
            // the balance is read again.
            getMyAccountInfo();
    }
    /*---------------------------------------------点击事件类--------------------------------*/
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.balance_recharge_btn:             //充值

                    Util.goOtherActivity(activity, BalanceRechargeActivity.class);

                    break;
            }
        }
    }

    //处理 返回物理键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes the page; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);//弹出提示
            // After the toast, waits 2000 ms and then logs the user out and closes this page.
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
