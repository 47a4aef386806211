/*
 * Personal-center screen. After the layout is bound, doBusiness attaches a MyClcikListener to each
 * clickable view and starts two independent server requests: one fills the name, masked phone,
 * head image, profit and certification text, and the other fills the customer service number.
 * Clicks are dispatched by view id only while a login is current, and entries that need
 * certification go through checkFunction, which reads the app-wide GApplication.userStatus and
 * GApplication.isPayment. A picked head image is turned into a Base64 string in encode, uploaded
 * by upHead, and followed by a profile reload. The profile also reloads on every onRestart, and
 * the menu is regenerated on every onResume.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.RoundImageView;
import com.zenvenex.zhongben.baseframe.costomView.UserContentSelectView;
import com.zenvenex.zhongben.baseframe.manager.MenuManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CustomerServiceInfo;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;
import com.zhui.takephoto.TakePhoto;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心
 */

public class UserContentActivity extends BaseActivity {

    private LinearLayout user_content_info;
    /**
     * user_content_service_phone is filled by getCustomPhone and read again when the call row is
     * tapped, so whatever text it holds at click time is what gets dialed.
     */
    private TextView user_content_name, user_content_phone, user_content_service_phone;
    private UserContentSelectView user_content_modify_password, user_content_certification, user_card_manage_btn, user_balance_btn,
            user_content_present_application_btn, user_content_server_content_btn,
            user_content_version_information, user_content_line_phone, user_content_line_custom_phone, user_content_profit,
            user_content_friends;
    /**
     * These two text views supply the numbers for the two line-phone rows; their text is read and
     * trimmed at click time.
     */
    private TextView user_content_line_phone_text, user_content_line_custom_phone_text;
    private RoundImageView user_content_header;
    private RelativeLayout user_content_safe_logOut;
    private LinearLayout user_content_call_phone;
    /**
     * Both views are written only from a successful profile response; until then they keep the
     * layout text.
     */
    private TextView user_content_profit_num, user_content_certification_state;
    /**
     * userName and userPhone are set only in setView and stay null until the first profile
     * response; the online-service page address is built from them.
     */
    private String userName, userPhone;
    /**
     * encode holds the Base64 form of the most recently picked image; upHead sends whatever is
     * stored here, so it must be assigned before each upload.
     */
    private String encode;
    /**
     * Compared with the request code in onActivityResult to pick out image-selection results.
     */
    private final int REQUEST_IMAGE = 1;

    @Override
    public int setContentView() {
        return R.layout.activity_user_content_layout;
    }

    @Override
    public void initView() {
        this.user_content_info = (LinearLayout) this.findViewById(R.id.user_content_info);
        this.user_content_safe_logOut = (RelativeLayout) this.findViewById(R.id.user_content_safe_logOut);
        this.user_content_header = (RoundImageView) this.findViewById(R.id.user_content_header);//头像
        this.user_content_name = (TextView) this.findViewById(R.id.user_content_name);
        this.user_content_phone = (TextView) this.findViewById(R.id.user_content_phone);
        this.user_content_call_phone = (LinearLayout) this.findViewById(R.id.user_content_call_phone);
        this.user_content_service_phone = (TextView) this.findViewById(R.id.user_content_service_phone);
        this.user_content_modify_password = (UserContentSelectView) this.findViewById(R.id.user_content_modify_password);
        this.user_content_certification = (UserContentSelectView) this.findViewById(R.id.user_content_certification);
        this.user_content_certification_state = (TextView) this.findViewById(R.id.user_content_certification_state);
        this.user_card_manage_btn = (UserContentSelectView) this.findViewById(R.id.user_card_manage_btn);
        this.user_balance_btn = (UserContentSelectView) this.findViewById(R.id.user_balance_btn);
        this.user_content_present_application_btn = (UserContentSelectView) this.findViewById(R.id.user_content_present_application_btn);
        this.user_content_server_content_btn = (UserContentSelectView) this.findViewById(R.id.user_content_server_content_btn);
        this.user_content_version_information = (UserContentSelectView) this.findViewById(R.id.user_content_version_information);
        this.user_content_line_phone = (UserContentSelectView) this.findViewById(R.id.user_content_line_phone);
        this.user_content_line_custom_phone = (UserContentSelectView) this.findViewById(R.id.user_content_line_custom_phone);
        this.user_content_line_phone_text = (TextView) this.findViewById(R.id.user_content_line_phone_text);
        this.user_content_line_custom_phone_text = (TextView) this.findViewById(R.id.user_content_line_custom_phone_text);
        this.user_content_profit = (UserContentSelectView) this.findViewById(R.id.user_content_profit);
        this.user_content_profit_num = (TextView) this.findViewById(R.id.user_content_profit_num);
        this.user_content_friends = (UserContentSelectView) this.findViewById(R.id.user_content_friends);
    }

    /**
     * Listeners are attached before the requests start; the profile and service-number requests do
     * not depend on each other, so either response may arrive first.
     */
    @Override
    public void doBusiness() {
        super.doBusiness();
        initClick();
        getUesrData();
        getCustomPhone();
    }

    /**
     * Errors are swallowed, leaving the layout text unchanged.
     */
    private void getCustomPhone() {
        UserSerivceImpl.getInstance(context).getCustomerServiceInfo(new ServerResponse<CustomerServiceInfo>() {
            @Override
            public void onNext(CustomerServiceInfo customerServiceInfo) {
                // The isDestroy check keeps the callback from writing to views after the screen is
                // gone; a null info object also leaves the text unchanged.
                if (!isDestroy) {
                    if (customerServiceInfo != null) {
                        String serviceCall = customerServiceInfo.getServiceCall();
                        user_content_service_phone.setText(serviceCall);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * A null profile changes nothing; otherwise it caches the name and phone in fields and fills
     * the header, name and phone views.
     */
    private void setView(UserBasicInfo data) {
        if (data != null) {
            String headUrl = data.getImgUrl();
            // Only addresses starting with "http" are loaded; any other value leaves the image
            // from the layout in place, and the same placeholder is used while loading and on load
            // failure.
            if (headUrl != null && headUrl.startsWith("http"))
                Glide.with(context).load(headUrl).placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).into(user_content_header);
            this.userName = data.getUserName();
            this.userPhone = data.getMobilePhone();
            // Characters from index three up to seven are replaced with four asterisks, and
            // StringBuilder clamps the end to the length: "13812345678" becomes "138****5678",
            // "12345" becomes "123****", and strings shorter than three characters are shown
            // unmasked.
            String maskedPhone = userPhone == null || userPhone.length() < 3 ? userPhone
                    : new StringBuilder(userPhone).replace(3, 7, "****").toString();
            // A null or empty name shows the placeholder "姓名", and a null or empty phone shows
            // "手机号" instead of the masked value.
            user_content_name.setText(userName == null || userName.equals("") ? "姓名" : userName);
            user_content_phone.setText(userPhone == null || userPhone.equals("") ? "手机号" : maskedPhone);
        }
    }

    private void getUesrData() {
        //仅在当前界面位于栈顶时请求
        if (Util.activityIsTop(activity, "UserContentActivity")) {
            showLoading();
            UserSerivceImpl.getInstance(context).getUserBasicInfo(new ServerResponse<BaseDataObject<UserBasicInfo>>() {
                @Override
                public void onNext(BaseDataObject<UserBasicInfo> userBasicInfoBaseDataObject) {
                    // Loading is hidden only while the screen is alive; a null response object
                    // dismisses the spinner and shows nothing else.
                    if (!isDestroy) {
                        hideLoading();
                        if (userBasicInfoBaseDataObject != null) {
                            UserBasicInfo data = userBasicInfoBaseDataObject.getData();
                            // The app-wide copy is assigned before the null check, so a null
                            // payload is stored there too.
                            GApplication.setUserBasicInfo(data);
                            if (data == null) {
                                showToast("获取信息失败");
                            } else {
                                // Profit is shown by prefixing the raw value with the yuan sign,
                                // e.g. 12.5 becomes "￥12.5".
                                user_content_profit_num.setText("￥" + data.getCurrent_profit());
                                UserManager.getInstance(UserManager.class).setUserBasicInfo(activity, data);
                                setView(data);
                                // The label comes from the app-wide status, not from the response:
                                // 2 reads as under review, anything above 2 as certified, and 0, 1
                                // or any negative value as not certified.
                                if (GApplication.userStatus == 2) {
                                    user_content_certification_state.setText("审核中");
                                } else {
                                    user_content_certification_state.setText(GApplication.userStatus > 2 ? "已认证" : "未认证");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request hides the spinner and passes the error to showToastErr,
                    // leaving all profile views as they were.
                    if (!isDestroy) {
                        hideLoading();
                        showToastErr(e);
                        L.d("onError--------------");
                    }
                }
            });

        }
    }

    /**
     * Each view gets its own MyClcikListener instance, but every instance runs the same id-based
     * switch.
     */
    private void initClick() {
        this.user_content_info.setOnClickListener(new MyClcikListener());
        this.user_content_modify_password.setOnClickListener(new MyClcikListener());
        this.user_content_profit.setOnClickListener(new MyClcikListener());
        this.user_content_friends.setOnClickListener(new MyClcikListener());
        this.user_content_certification.setOnClickListener(new MyClcikListener());
        this.user_card_manage_btn.setOnClickListener(new MyClcikListener());
        this.user_balance_btn.setOnClickListener(new MyClcikListener());
        this.user_content_present_application_btn.setOnClickListener(new MyClcikListener());
        this.user_content_server_content_btn.setOnClickListener(new MyClcikListener());
        this.user_content_version_information.setOnClickListener(new MyClcikListener());
        this.user_content_line_phone.setOnClickListener(new MyClcikListener());
        this.user_content_line_custom_phone.setOnClickListener(new MyClcikListener());
        this.user_content_header.setOnClickListener(new MyClcikListener());
        this.user_content_call_phone.setOnClickListener(new MyClcikListener());
        this.user_content_safe_logOut.setOnClickListener(new MyClcikListener());
    }

    /**
     * Called from onResume, so the menu is generated again each time the screen comes back to the
     * foreground.
     */
    private void initMenu() {
        MenuManager itemManager = MenuManager.getInstance(MenuManager.class);
        itemManager.gen(this, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMenu();

    }

    /**
     * Shows the message, then after two seconds logs the user out and closes this screen; if the
     * screen is already destroyed nothing happens.
     */
    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            L.d("loginException------------");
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
     * Every click first checks for a current login; without one the user gets a prompt and is
     * logged out after a delay, and no entry action runs.
     */
    private class MyClcikListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (UserManager.getInstance(UserManager.class).isCurLogin(context)) {
                switch (view.getId()) {
                case R.id.user_content_modify_password:
                    Util.goOtherActivity(activity, ModifyPasswordActivity.class);
                    break;
                case R.id.user_content_certification:
                    //通过实名认证状态，跳转相关界面
                    switch (GApplication.userStatus) {
                        // 0 opens the certification form, 1 the photo-upload step, 2 toasts that
                        // review is in progress, 3 and 4 give the same "already certified" toast,
                        // and any other value does nothing.
                        case 0:
                            Util.goOtherActivity(activity, CertificationActivity.class);
                            break;
                        case 1:
                            Util.goOtherActivity(activity, CertificationUploadPhotosActivity.class);
                            break;
                        case 2:
                            showToast("实名审核中");
                            break;
                        case 3:
                            showToast("您已经实名认证");
                            break;

                        case 4:
                            showToast("您已经实名认证");
                            break;
                    }
                    break;

                // Card management, balance and withdrawal requests go through checkFunction's
                // certification and payment gate, unlike profit and friends, which open directly.
                case R.id.user_card_manage_btn:
                    checkFunction(CardManageActivity.class);
                    break;
                case R.id.user_balance_btn:
                    checkFunction(MyBalanceActivity.class);
                    break;
                case R.id.user_content_present_application_btn:
                    checkFunction(PresentApplicationActivity.class);
                    break;
                case R.id.user_content_server_content_btn:
                    // Null name or phone are formatted as the text "null" and are not URL-encoded. The
                    // system property webpage.url points the page's site elsewhere.
                    Util.goOtherActivity(activity, BaseWebViewActivity.class, "pageUrl", String.format(System.getProperty("webpage.url", "http://api.example/webpage") + "/OnlineService.aspx?name=%1$s&phone=%2$s", userName, userPhone));
                    break;
                case R.id.user_content_version_information:
                    Util.goOtherActivity(activity, VersionInformationActivity.class);
                    break;
                case R.id.user_content_line_phone:
                    // The number is read from the row's text view at click time; an empty result
                    // after trimming ends in the empty-phone toast in callPhone.
                    callPhone(user_content_line_phone_text.getText().toString().trim());
                    break;
                case R.id.user_content_line_custom_phone:
                    callPhone(user_content_line_custom_phone_text.getText().toString().trim());
                    break;
                case R.id.user_content_call_phone:
                    callPhone(user_content_service_phone.getText().toString().trim());
                    break;

                case R.id.user_content_profit:
                    Util.goOtherActivity(activity, ProfitActivity.class);
                    break;
                case R.id.user_content_friends:
                    Util.goOtherActivity(activity, FriendListActivity.class);
                    break;
                case R.id.user_content_safe_logOut:
                    // The response to addDeviceInfo is handled by an empty callback and is not
                    // awaited; the success toast appears right away, whatever the server returns.
                    UserSerivceImpl.getInstance(context).addDeviceInfo(context, "1", new ServerResponse<BaseData>() {
                    });
                    showToast("退出登录成功！");
                    // The two-second Timer delay gives the toast time to show before loginOut runs
                    // and the screen finishes; the task runs on the Timer's own thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            UserManager.getInstance(UserManager.class).loginOut(context, activity);
                            activity.finish();
                        }
                    }, 2000);
                    break;
                    // Tapping the head image opens the picker; the chosen image is uploaded
                    // through OnSelectPicture.
                    case R.id.user_content_header:
                        startSelect();
                        break;
            }
            } else {
                // Unlike the logout entry, this path calls loginOut after the delay but does not
                // finish the screen.
                showToast("请先登录");
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    }
                }, 2000);
            }


        }
    }

    /**
     * 检测当前是否可以访问权限接口
     */

    private void checkFunction(Class c) {
        // Status 0 or 1 shows the certification dialog, and 2 shows the under-review toast. For 3
        // or 4, isPayment equal to "0" shows the activation dialog, and any other value opens c.
        // Any status outside 0 to 4 opens c with no check.
        if (GApplication.userStatus == 0 || GApplication.userStatus == 1) {
            //认证对话框
            UIUtil.showAuthenticationDialog(activity, context);
        } else if (GApplication.userStatus == 2) {
            showToast("实名审核中");
        } else if (GApplication.userStatus == 3 || GApplication.userStatus == 4) {
            if (GApplication.isPayment.equals("0")) {
                //激活会员弹层
                UIUtil.showActivationDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before ActivationAppActivity is opened, so the
                        // activation screen is the only path the dialog button leads to.
                        dialog.cancel();
                        dialog.dismiss();//AlertDialog移除
                        Util.goOtherActivity(activity, ActivationAppActivity.class);
                    }
                });
            } else {
                Util.goOtherActivity(activity, c);
            }
        } else {
            Util.goOtherActivity(activity, c);
        }
    }

    /**
     * ACTION_CALL places the call directly, with no dialer confirmation step; a null or empty
     * number only shows a toast and starts nothing.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        if (phone == null || "".equals(phone)) {
            showToast("电话为空！！");
        } else {
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }
    /**
     * The picker is set to offer both choosing an existing image and taking a new one, and it
     * reports the result to OnSelectPicture.
     */
    private void startSelect() {
        TakePhoto takePhoto = new TakePhoto(context);
        takePhoto.needSelect().needTake().setOnPictureSelected(new OnSelectPicture()).show();
    }

    private class OnSelectPicture implements TakePhoto.onPictureSelected {
        @Override
        public void select(String data) {
            // The picked string is parsed as a Uri, decoded to a bitmap, Base64-encoded into
            // encode, and then uploaded, in that order.
            Bitmap bitmap = Util.getBitmap(Uri.parse(data),context);
            encode = Util.Bitmap2StrByBase64(bitmap);
            upHead();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each path in the "result" list is encoded and uploaded in turn, so encode ends up
        // holding the last one and one upload request is sent per path.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            List<String> path = data.getStringArrayListExtra("result");
            for (String p : path) {
                Bitmap bitmap = Util.getBitmap(Uri.parse(p),context);
                encode = Util.Bitmap2StrByBase64(bitmap);
                upHead();
            }
        }
    }

    /**
     * Reloads the profile whenever the user returns to this screen, so name, head image, profit
     * and certification text reflect changes made in screens opened from here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getUesrData();
    }

    /**
     * Uploads the current encode value; on success it reloads the profile so the new head image
     * appears, and on failure it shows the error and keeps the old image.
     */
    private void upHead() {
        showLoading("上传中...");
        UserSerivceImpl.getInstance(context).updateHeadImage(encode, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    hideLoading();
                    getUesrData();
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

}
