/*
 * A login screen with an 11-digit phone field prefilled from the cached number, a password field
 * capped at 18 characters, and buttons to close, register, reset a forgotten password or log in. A
 * login press reads both fields and checks them with checkLogin. It then hands them to
 * LoginPersenterImpl, which answers through the LoginPersenter callbacks this activity registers
 * in initView. A successful login either stops at a forced-update dialog, or stores the session,
 * uploads the saved client id, starts the device-info and basic-info requests, and closes the page
 * two seconds later.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.persenter.login.LoginPersenter;
import com.zenvenex.zhongben.networke.persenter.login.LoginPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.updataCId.IUpdataCIdPersenter;
import com.zenvenex.zhongben.networke.persenter.updataCId.UpdataCIdPersenterImpl;
import com.zenvenex.zhongben.ui.moudle.LoginUserInfo;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 *登陆页
 */
public class LoginActivity extends BaseActivity implements LoginPersenter {


    //关闭登陆页
    private ImageView login_finish_btn;

    //输入手机号
    private CustomEdittextView login_phonenumber;

    //输入密码
    private CustomEdittextView login_password;

    //去注册
    private TextView login_to_registerbtn;

    //登陆 按钮
    private Button login_loginbtn;

    //获取输入的内容 手机号
    private String inPhone;
    //密码
    private String inPass;

    //忘记密码
    private TextView login_forgot_passwordbtn;

    @Override
    public int setContentView() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initView() {

        // Registers this activity as the receiver of the static presenter's callbacks, before any
        // request can be made.
        LoginPersenterImpl.setLoginPerstener(this, context);

        login_finish_btn = (ImageView) findViewById(R.id.login_finish_btn);
        login_phonenumber = (CustomEdittextView) findViewById(R.id.login_phonenumber);
        login_password = (CustomEdittextView) findViewById(R.id.login_password);
        login_password.getEdtxt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Numeric keypad plus an 11-character cap on the phone field.
        login_phonenumber.getEdtxt().setInputType(InputType.TYPE_CLASS_NUMBER);
        login_phonenumber.getEdtxt()
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        login_to_registerbtn = (TextView) findViewById(R.id.login_to_registerbtn);
        login_forgot_passwordbtn = (TextView) findViewById(R.id.login_forgot_passwordbtn);
        login_loginbtn = (Button) findViewById(R.id.login_loginbtn);

        initClick();

        getLocationPhone();
    }

    /**
     *获取本地缓存的 用户 手机号
     */
    private void getLocationPhone(){
        String locationPhone = UserManager.getInstance(UserManager.class).getLocationUserPhone(context);
        // A null or empty cache leaves the field blank; otherwise the cursor is placed after the
        // prefilled number.
        if(locationPhone != null && !locationPhone.equals("")){
            login_phonenumber.setEdtxtTxt(locationPhone);
            login_phonenumber.getEdtxt().setSelection(locationPhone.length());
        }
    }

    /**
     * 获取控件的输入
     */
    private void getText(){
        inPhone = login_phonenumber.getInput();
        inPass = login_password.getInput();
    }

    private void initClick(){
        login_finish_btn.setOnClickListener(new MyClickListener());
        login_to_registerbtn.setOnClickListener(new MyClickListener());
        login_forgot_passwordbtn.setOnClickListener(new MyClickListener());
        // Each button gets its own MyClickListener, whose onClick tells them apart by view id.
        login_loginbtn.setOnClickListener(new MyClickListener());
    }

    @Override
    public void onLoginSuccess(LoginUserInfo loginUserInfo) {
        if(!isDestroy){
            // Only the exact string "1" means an update is required; then nothing is saved and the
            // dialog takes the place of the login.
            boolean isNeedUpdata = loginUserInfo.getIsNewVersion().equals("1");
            if(isNeedUpdata){
                //版本需要更新
                hideLoading();
                showUpdateVersionDialog(1, loginUserInfo.getDownloadPath());
            }else{
                // Saves the phone number read by getText at the moment of the press.
                UserManager.getInstance(UserManager.class).saveUserPhone(activity, inPhone);

            UserManager.getInstance(UserManager.class).setLoginUserInfo(activity, loginUserInfo);
            hideLoading();
                //登陆成功 上传 设备 clientId
                String cid = (String) SharedPreferencesUtil.getData(context,"local_client_id","");
                if(!cid.equals("")){
                    IUpdataCIdPersenter persenter = new UpdataCIdPersenterImpl(context);
                    persenter.updataCId(cid);
                }
                showToast("登录成功");
                // The device-info request is flagged "0"; its outcome comes back to onAddSuccess
                // or onAddFail, which change nothing.
                addDeviceInfo();
                // The basic-info reply is stored by onGetUserBaseSuccess.
                getUserBaseInfo();
                // The page finishes after 2000 ms, giving the success toast time to be seen.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                },2000);
            }
        }
    }

    /**
     * With up 0 a cancel button is added; onLoginSuccess passes 1, so the dialog offers only
     * confirm, which opens downloadPath with a VIEW intent.
     */
    private void showUpdateVersionDialog(int up,final String downloadPath){
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(this);
        builder.setTitle("检测到版本更新");
        builder.setMessage("您确定要跳转浏览器下载新版本吗？");
        builder.setConfirmButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent= new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadPath);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        if(up == 0){
            builder.setCancelButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // The login is refused until the update, so the dialog shows on every try; the
        // process-wide flag still keeps home from showing it again.
        builder.create().show();
        GApplication.updateDialogIsShowHistroy = true;
    }

    @Override
    public void onLoginFail(Throwable e) {
        if(!isDestroy){
            // The loading indicator shown by login is hidden here on failure, and in
            // onLoginSuccess otherwise.
            hideLoading();
            showToastErr(e);
        }
    }

    @Override
    public void onGetUserBaseSuccess(UserBasicInfo userBasicInfo) {
        if(!isDestroy){
            // Stores the basic info only while the activity is still alive.
            UserManager.getInstance(UserManager.class).setUserBasicInfo(activity,userBasicInfo);
        }

    }

    //获取基本信息失败
    @Override
    public void onGetUserBaseFail(Throwable e) {
        if(isDestroy){}
    }

    @Override
    public void onAddSuccess() {
        //是否添加成功不做干预
        if(isDestroy){}
    }

    @Override
    public void onAddFail() {
        //是否添加成功不做干预
        if(isDestroy){}
    }

    @Override
    public void loginException(String msg) {

    }

    //点击按钮内部类
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The forgot-password entry opens ModifyPasswordActivity with the extra "forget_pass"
            // set to true.
            switch (view.getId()){
                case R.id.login_finish_btn://关闭登陆页
                    LoginActivity.this.finish();
                    break;
                case R.id.login_to_registerbtn://去注册

                    Util.goOtherActivity(activity,RegisterActivity.class);
                    break;
                case R.id.login_forgot_passwordbtn://忘记密码
                    Util.goOtherActivity(activity,ModifyPasswordActivity.class,"forget_pass",true);
                    break;
                case R.id.login_loginbtn://登陆的方法
                    // getText refreshes inPhone and inPass, which login checks and onLoginSuccess
                    // later saves.
                    getText();
                    login();
                    break;
            }

        }
    }

    /**
     * 登陆
     */
    private void login() {

        // A null message means the input passed; otherwise it is shown and no request is sent.
        String errorMsg = checkLogin(inPhone,inPass);

        if(!TextUtils.isEmpty(errorMsg)){
            showToast(errorMsg);
        }else{
            showLoading("登录中...");
            LoginPersenterImpl.login(context,inPhone,inPass);
        }
    }

    /**
     * 添加设备信息 单设备登录
     */
    private void addDeviceInfo(){
        String flag = "0";//0单设备登录
        LoginPersenterImpl.addDeviceInfo(context,flag);
    }

    /**
     * 获取 用户 基础 信息
     */
    private void getUserBaseInfo(){
        LoginPersenterImpl.getUserBaseInfo(context);
    }


    /**
     * 输入校验
     * @param inPhone
     * @param inPass
     * @return
     */
    public String checkLogin(String inPhone,String inPass){
        // Checks run in order and the first failure's message is returned, e.g. a blank phone is
        // reported even with a blank password, and a 4-character password fails only the last
        // check.
        if(inPhone.equals("")){
            return "请输入手机号";
        }

        if(!Util.checkPhone(inPhone)){
            return "请输入正确的手机号";
        }

        if(inPass.equals("")){
            return "请输入密码";
        }
        if(inPass.length() > 18 || inPass.length() < 6){
            return "请输入6-18位密码";
        }

        return null;
    }

    @Override
    protected void onRestart() {
        // The password hint is reset to its prompt each time the user comes back to this screen.
        login_password.getEdtxt().setHint("请输入密码");
        super.onRestart();
    }
}
