/*
 * Shows a customer-service screen and fetches its data from UserSerivceImpl when the view is
 * created. The response fills the hotline number TextView and a list of item views that are reused
 * across loads; tapping an item opens BaseWebViewActivity with the link from the view's tag.
 * Tapping the hotline row asks for CALL_PHONE on API 23 and above, then dials whatever text the
 * number view holds at that moment. If the user taps before the fetch completes, the dial uses the
 * view's current text. A login exception shows a toast, then logs out and finishes after two
 * seconds.
 */
package com.zenvenex.zhongben.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.manager.MenuManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.CustomerServiceInfo;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout customer_telephone_hotline;
    private LinearLayout customer_service_content;
    private TextView customer_service_phone;
    /**
     * Every item view ever inflated, kept even after it is detached so later loads can reuse it by
     * index.
     */
    private List<View> myContentViews = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.activity_customer_service_layout;
    }

    @Override
    public void initView() {
        customer_telephone_hotline = (RelativeLayout) findViewById(R.id.customer_telephone_hotline);
        customer_service_content = (LinearLayout) findViewById(R.id.customer_service_content);
        customer_service_phone = (TextView) findViewById(R.id.customer_service_phone);

        customer_telephone_hotline.setOnClickListener(this);
        getCustomData();
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    /* 设置界面 */
    private void setView(List<CustomerServiceInfo.Data> data) {
        // Views are matched to data by index. Example: a first load of 3 inflates 3; a load of 2
        // reuses the first two and detaches the third; a later load of 4 reuses all three, re-adds
        // the detached one and inflates one more.
        for (int i = 0; i < data.size(); i++) {
            CustomerServiceInfo.Data d = data.get(i);
            View itemView;
            if (i < myContentViews.size()) {
                itemView = myContentViews.get(i);
            } else {
                // Inflated with attachToRoot false, so it is added below only when it has no
                // parent.
                itemView = LayoutInflater.from(context).inflate(R.layout.customer_item, customer_service_content, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.goOtherActivity(activity, BaseWebViewActivity.class, "pageUrl", ((CustomerServiceInfo.Data) view.getTag()).getLinkAddress());
                    }
                });
                // The click handler reads the link from this tag, which is set only when the view
                // is first inflated.
                itemView.setTag(d);
                myContentViews.add(itemView);
            }
            TextView customer_item_title = (TextView) itemView.findViewById(R.id.customer_item_title);
            TextView customer_item_content = (TextView) itemView.findViewById(R.id.customer_item_content);
            customer_item_title.setText(d.getTitle());
            customer_item_content.setText(d.getBriefDescription());
            // Reused views that are still attached are skipped. A detached one is appended at the
            // end of the container.
            if (itemView.getParent() == null) {
                customer_service_content.addView(itemView);
            }
        }
        // Surplus views are removed from the layout but kept in myContentViews.
        if (myContentViews.size() > data.size()) {
            for (int m = data.size(); m < myContentViews.size(); m++) {
                Util.removeFromParent(myContentViews.get(m));
            }
        }
    }

    /* 获取 客服 信息 */
    private void getCustomData() {
        showLoading();
        UserSerivceImpl.getInstance(context).getCustomerServiceInfo(new ServerResponse<CustomerServiceInfo>() {
            @Override
            public void onNext(CustomerServiceInfo customerServiceInfo) {
                // The UI is updated only while the activity is alive and the response is non-null.
                if (!isDestroy && customerServiceInfo != null) {
                    hideLoading();
                    String serviceCall = customerServiceInfo.getServiceCall();
                    List<CustomerServiceInfo.Data> data = customerServiceInfo.getData();
                    // This text is the number callPhone later dials.
                    customer_service_phone.setText(serviceCall);
                    setView(data);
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initMenu() {
        MenuManager.getInstance(MenuManager.class).gen(this, 3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customer_telephone_hotline:
                //1. 动态权限
                requestPermission();
                break;
        }
    }

    /* 动态申请权限 */
    private void requestPermission() {
        // 判断当前系统版本，6.0以上系统使用动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            /*
                checkSelfPermission 返回值：
                    PackageManager.PERMISSION_GRANTED  ----->  int 值为 0  （已经获取权限）
                    PackageManager.PERMISSION_DENIED   ----->  int 值为 -1 （没有获取权限）
            */
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(CustomerServiceActivity.this, Manifest.permission.CALL_PHONE);
            // Request code 0 is the value that onRequestPermissionsResult matches.
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限；请求码 0 在 onRequestPermissionsResult 中区分结果
                ActivityCompat.requestPermissions(CustomerServiceActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
            } else {
                //已有权限，直接拨打电话
                callPhone();
            }
        } else {
            //系统版本低于6.0
            callPhone();
        }
    }

    /* 监听 权限申请结果 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {//允许后继续执行当时想去的操作
        switch (requestCode) {
            case 0:
                // An empty grantResults array, as when the request is interrupted, falls to the
                // failure toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /*
                        允许权限，有权限了去打电话
                     */
                    callPhone();
                } else {
                    showToast("电话权限获取失败");
                }
                break;
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /* 拨打电话 */
    private void callPhone() {
        //2. 意图
        Intent intent = new Intent();
        //3. 设置拨打电话的动作 给系统的拨号器发送一条拨打电话请求
        intent.setAction(Intent.ACTION_CALL);
        //4. 设置拨打的电话号码 往 intent 里面 添加参数（tel：XXX）
        intent.setData(Uri.parse("tel:" + customer_service_phone.getText().toString()));

        //5.开启拨打电话的意图
        startActivity(intent);
    }

    @Override
    public void loginException(String msg) {
        // Same delayed logout as the other screens: a toast, then a 2000 ms Timer that logs out
        // and finishes off the main thread.
        if (!isDestroy) {
            showToast(msg);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(CustomerServiceActivity.this.context, activity);
                    activity.finish();
                }
            }, 2000);
        }
    }
}
