/*
 * Lists the user's repayment cards from the user service and routes a tapped card to the
 * transaction details screen, with an SMS verification step first for cards whose isPerfectBill is
 * "0". initView binds the views, attaches click handlers, sets up the list with pulling disabled,
 * loads the cards and registers this activity with ApiTypeAdapterFactory's login-exception hook.
 * The tapped card's key is held in cardRecordKey, so the verification request and the later
 * navigation both act on the same card. The list is reloaded on every onRestart, and network
 * callbacks check isDestroy before touching the UI.
 */
package com.zenvenex.zhongben.ui.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.InputPasswordView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.NetException;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.adapter.RepaymentListAdapter;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.GetByCreditCardValidateCode;
import com.zenvenex.zhongben.ui.moudle.GetRepaymentList;
import com.zenvenex.zhongben.ui.my_interface.IOnPasswordInputFinish;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 还款列表
 */
public class RepaymentListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView repaymen_content_listview;//listview
    private ImageView repaymentList_back;//返回
    private LinearLayout repaymentList_addCard;//添加信用卡

    /**
     * Month-day and 24-hour time with no year, used for the list's last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private RepaymentListAdapter adapter;
    public static RepaymentListActivity repaymentListActivity;

    /**
     * Filled by initBankList and null until the first load succeeds; item clicks index into it.
     */
    private ArrayList<GetRepaymentList> data;
    /**
     * Key of the last tapped card, read by goTransactionDetails and addChangJieChannelRate after
     * their asynchronous steps finish.
     */
    private String cardRecordKey;
    /**
     * Returned by UIUtil.showPasswordInput and dismissed when the code entry finishes.
     */
    private Dialog inputDialog;
    @Override
    public int setContentView() {
        return R.layout.activity_repayment_list;
    }

    @Override
    public void initView() {
        repaymen_content_listview = findViewById(R.id.repaymen_content_listview);
        repaymentList_back = findViewById(R.id.repaymentList_back);
        repaymentList_addCard = findViewById(R.id.repaymentList_addCard);

        initClick();
        setListView();

        initBankList();

        ApiTypeAdapterFactory.setOnLoginException(this);

    }

    private void setListView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        repaymen_content_listview.setEmptyView(view);
        // Pull gestures are disabled, so the list refreshes only through initBankList calls such
        // as the one in onRestart.
        repaymen_content_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        repaymen_content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //跳转到流水详情页面
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is reduced by one to index data, so the first card is expected at
                // position 1 of the pull-to-refresh list.
                GetRepaymentList list = data.get(position - 1);
                cardRecordKey = list.getRecordKey();
                // Only the exact string "0" sends the card through SMS verification; any other
                // value opens the details directly, and a null value would throw here.
                if (list.getIsPerfectBill().equals("0")) {
                    getUnionPayAuthenticationCode(list.getRecordKey());//判断是否需要认证

                } else {
                    goTransactionDetails();
                }

            }
        });
        setLastUpdateTime();
    }

    /**
     * 跳转到流水详情页面
     */
    private void goTransactionDetails() {
        //跳转到流水详情页面
        Util.goOtherActivity(activity, TransactionDetailsActivity.class, "creditCardKey", cardRecordKey);
    }



    /*
      获取是否需要银行认证
     */
    private void getUnionPayAuthenticationCode(String recordKey) {
        showLoading("请稍后...");
        UserSerivceImpl.getInstance(context).getUnionPayAuthenticationCode(recordKey, null, null, new ServerResponse<BaseDataObject<GetByCreditCardValidateCode>>() {
            @Override
            public void onNext(BaseDataObject<GetByCreditCardValidateCode> baseData) {
                super.onNext(baseData);
                if (!isDestroy) {
                    hideLoading();

                    GetByCreditCardValidateCode validate = baseData.getData();
                    String smsOrderId = validate.getSmsOrderId();

                    // On success the dialog shows the returned phone number, and the order id is
                    // carried into the later verification call.
                    showInputPassword(validate.getMobilePhone(), smsOrderId, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isDestroy) {
                    hideLoading();
                    // On failure the same dialog opens with the error message in place of the
                    // phone number, an empty order id and isSucceed set to false.
                    showInputPassword(NetException.getException(e, context).getErrorMsg(), "", false);

                }
            }
        });
    }


    /**
     * 显示短信验证码输入框
     */
    private void showInputPassword(String phonenumber, final String smsOrderId, boolean isSucceed) {

        // Kept in inputDialog so addChangJieChannelRate can dismiss it once the code has been
        // entered.
        inputDialog = UIUtil.showPasswordInput(context, activity, phonenumber, isSucceed, new IOnPasswordInputFinish() {
            @Override
            public void onInputFinish(InputPasswordView passwordView) {
                String password = passwordView.getStrPassword();
                // The entered code and the order id from the earlier request are submitted for the
                // card held in cardRecordKey.
                addChangJieChannelRate(smsOrderId, password);
            }
        });


    }


    /**
     * 银联认证等功能
     *
     * @param smsOrderId
     * @param smsCode
     */
    private void addChangJieChannelRate(String smsOrderId, String smsCode) {
        // inputDialog must already have been set by showInputPassword, which is the only caller
        // path here.
        inputDialog.dismiss();
        showLoading("请稍后...");
        // The details screen opens whether this request succeeds or fails; both callbacks end in
        // goTransactionDetails.
        UserSerivceImpl.getInstance(context).addChangJieChannelRate(cardRecordKey, smsOrderId, smsCode, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                super.onNext(baseData);
                if (!isDestroy) {
                    hideLoading();
                    goTransactionDetails();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isDestroy) {
                    hideLoading();
                    goTransactionDetails();
                }
            }
        });
    }





    /*
    设置最后的刷新时间
     */
    private void setLastUpdateTime() {
        // Uses the current time, so the label is set once, when the list is configured in
        // initView.
        String text = formatDateTime(System.currentTimeMillis());
        repaymen_content_listview.setLastUpdatedLabel(text);
    }


    /**
     * 格式化时间为指定格式
     *
     * @param time
     * @return
     */
    private String formatDateTime(long time) {
        // A time of zero is treated as no time and yields an empty label.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    //初始化点击事件
    private void initClick() {
        repaymentList_back.setOnClickListener(this);
        repaymentList_addCard.setOnClickListener(this);

    }

    /*
    //初始化银行列表
     */
    private void initBankList() {
        showLoading();
        UserSerivceImpl.getInstance(context).getRepaymentBankList(new ServerResponse<BaseDataObject<ArrayList<GetRepaymentList>>>() {
            @Override
            public void onNext(BaseDataObject<ArrayList<GetRepaymentList>> baseData) {
                if (!isDestroy) {
                    hideLoading();
                    data = baseData.getData();
                    // A new adapter is built on every load and replaces the previous one instead
                    // of updating it.
                    adapter = new RepaymentListAdapter(RepaymentListActivity.this, data);
                    repaymen_content_listview.setAdapter(adapter);
                }

            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    L.t("获取还款列表", e, context);
                    // On failure, data and the adapter stay as they were, so the list keeps
                    // showing the last loaded cards.
                    hideLoading();
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns from the stopped state, for example after coming
        // back from the add-card screen.
        initBankList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repaymentList_back:
                this.finish();
                break;
            case R.id.repaymentList_addCard:
                // Opens the add-card screen with the extra "addCreditCard" set to "addCredit".
                Util.goOtherActivity(activity, CardManageAddCardActivity.class, "addCreditCard", "addCredit");
                break;

        }
    }

    @Override
    public void loginException(String error) {
        if (!isDestroy) {
            showToast(error);
            // After the error toast, a 2000 ms timer logs the user out through UserManager and
            // then finishes this activity.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);
        }

    }
}
