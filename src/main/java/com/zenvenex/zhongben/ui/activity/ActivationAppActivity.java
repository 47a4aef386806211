/*
 * Screen for paying to activate the app with WeChat Pay or Alipay. Tapping a row sets payType and
 * moves the check mark, and the button asks GetPayPresenterImpl for order data for that type. A
 * WeChat reply becomes a JSON parameter string handed to WXPay. An Alipay reply is paid on a
 * worker thread whose result returns through mHandler. Success on either path shows a toast and
 * closes the screen 2000 ms later.
 */
package com.zenvenex.zhongben.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.alipay.PayResult;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.networke.persenter.getpay.GetPayPresenterImpl;
import com.zenvenex.zhongben.networke.persenter.getpay.IGetPayPresenter;
import com.zenvenex.zhongben.ui.moudle.PayInfo;
import com.zenvenex.zhongben.wx_pay.WXPay;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 *激活应用
 */
public class ActivationAppActivity extends BaseActivity implements IGetPayPresenter.GetPayView {

    private RelativeLayout activation_wxpay;
    private RelativeLayout activation_alipay;
    private ImageView activation_wxpay_select;
    private ImageView activation_alipay_select;
    private Button activation_btn;
    private int payType = 1; //支付类型 1：微信支付 2：支付宝
    /**
     * Created in doBusiness right after the click listeners are attached, so it exists before any
     * tap can reach toPay.
     */
    private IGetPayPresenter presenter;

    @Override
    public void loginException(String msg) {
        // Runs only while the activity is alive: the toast appears at once, and logout plus finish
        // follow after a 2000 ms Timer delay.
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

    @Override
    public int setContentView() {
        return R.layout.activity_activation_layout;
    }

    @Override
    public void initView() {
        this.activation_wxpay = ((RelativeLayout) findViewById(R.id.activation_wxpay));
        this.activation_alipay = ((RelativeLayout) findViewById(R.id.activation_alipay));
        this.activation_wxpay_select = ((ImageView) findViewById(R.id.activation_wxpay_select));
        this.activation_alipay_select = ((ImageView) findViewById(R.id.activation_alipay_select));
        this.activation_btn = ((Button) findViewById(R.id.activation_btn));
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        initClick();
        presenter = new GetPayPresenterImpl(this, context);
    }

    private void initClick() {
        this.activation_wxpay.setOnClickListener(this);
        this.activation_alipay.setOnClickListener(this);
        this.activation_btn.setOnClickListener(this);
    }

    /**
     * Only 1 and 2 change the indicators, and any other value leaves both images as they are.
     * Nothing calls this before the first tap, so the initial check marks come from the layout
     * even though payType starts at 1.
     */
    private void setPayTypeView(int payType) {
        if (payType == 1) {
            activation_wxpay_select.setVisibility(View.VISIBLE);
            activation_alipay_select.setVisibility(View.GONE);
        } else if (payType == 2) {
            activation_wxpay_select.setVisibility(View.GONE);
            activation_alipay_select.setVisibility(View.VISIBLE);
        }
    }

    private void toPay() {
        // The loading dialog stays up until a GetPayView callback hides it. payType is sent in
        // string form, so 2 becomes "2" for Alipay.
        showLoading("请稍后...");
        presenter.getPay(String.valueOf(payType));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Choosing a method only records it and updates the check marks. Payment starts only from
        // activation_btn, using the last chosen payType, or 1 if none was chosen.
        switch (v.getId()) {
            case R.id.activation_wxpay:
                payType = 1;
                setPayTypeView(payType);
                break;
            case R.id.activation_alipay:
                payType = 2;
                setPayTypeView(payType);
                break;
            case R.id.activation_btn:
                toPay();
                break;
            default:
                break;
        }
    }

    /**
     * Marks Alipay result messages for mHandler; it ignores any other message code.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // The 2000 ms delay keeps the success toast visible before the screen
                        // closes.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        }, 2000);
                    } else {
                        // Every status other than the success code gets this same failure toast.
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted back to mHandler as a Message whose what is SDK_PAY_FLAG.
     */
    private void alipay(final PayInfo.AliPayBean aliPayInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(aliPayInfo.getData(), true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onGetWXPaySuccess(PayInfo.PaymentBean wxPayInfo) {
        if (!isDestroy) {
            hideLoading();
            if (wxPayInfo != null) {
                // The seven fields are joined by hand into a JSON object string, with a comma
                // after every entry except the last. For appid "a" and sign "s", the string starts
                // {"appid":"a", and ends "sign":"s"}.
                String s1_appId = "\"appid\":\"" + wxPayInfo.getW_appid() + "\",";
                String s2_partnerId = "\"partnerid\":\"" + wxPayInfo.getW_partnerid() + "\",";
                String s3_prepayId = "\"prepayid\":\"" + wxPayInfo.getW_prepayid() + "\",";
                String s4_package = "\"package\":\"" + wxPayInfo.getW_package() + "\",";
                String s5_noncestr = "\"noncestr\":\"" + wxPayInfo.getW_noncestr() + "\",";
                String s6_timestamp = "\"timestamp\":\"" + wxPayInfo.getW_timestamp() + "\",";
                String s7_sign = "\"sign\":\"" + wxPayInfo.getW_sign() + "\"";
                String pay_param = "{" + s1_appId + s2_partnerId + s3_prepayId + s4_package + s5_noncestr + s6_timestamp + s7_sign + "}";
                // init receives this order's app id before getInstance().doPay is called.
                WXPay.init(mContext, wxPayInfo.getW_appid());
                WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
                    @Override
                    public void onSuccess() {
                        showToast("支付成功！");
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        }, 2000);

                    }

                    @Override
                    public void onError(int error_code) {
                        // Codes 1 to 3 each get their own toast, and any other code shows nothing.
                        switch (error_code) {
                            case 1:
                                showToast("未安装微信或微信版本过低！");
                                break;

                            case 2:
                                showToast("微信参数错误！");
                                break;

                            case 3:
                                showToast("微信支付失败！");
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {
                        showToast("支付取消！");
                    }
                });

            }
        }
    }

    @Override
    public void onGetWXPayFail(Throwable e) {
        if (!isDestroy) {
            hideLoading();
            showToastErr(e);
        }
    }

    @Override
    public void onGetAliaySuccess(PayInfo.AliPayBean aliPayInfo) {
        hideLoading();
        alipay(aliPayInfo);
    }

    @Override
    public void onGetAliPayFail(Throwable e) {
        hideLoading();
        showToastErr(e);
    }
}
