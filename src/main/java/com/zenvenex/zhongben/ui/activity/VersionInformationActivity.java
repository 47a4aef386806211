/*
 * Version-information screen that shows the installed version name and, when the check row is
 * tapped, asks the server for the latest version info. checkVersion compares the installed version
 * code with the server's version number and update flag and returns 0 for optional, 1 for forced
 * or 2 for no update. Results 0 and 1 open the same update dialog, and only the optional case gets
 * a cancel button; confirming opens the download path in a viewer such as the browser. Showing the
 * dialog also sets the app-wide flag GApplication.updateDialogIsShowHistroy.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.AppLoadInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 版本信息
 */

public class VersionInformationActivity extends BaseActivity {

    private TextView version_number;
    private RelativeLayout version_checkVersion;
    private String versionName;

    @Override
    public int setContentView() {
        return R.layout.activity_version_information_layuot;
    }

    @Override
    public void initView() {
        this.version_number = (TextView) this.findViewById(R.id.version_number);
        this.version_checkVersion = (RelativeLayout) this.findViewById(R.id.version_checkVersion);

        // getVersionName can throw if the package lookup fails; the exception is only printed, and
        // the version label keeps its layout text.
        try {
            versionName = getVersionName();
            version_number.setText("版本号" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        version_checkVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before the request and hidden in both callbacks while the
                // screen is alive; an error shows no message.
                showLoading("正在检查更新...");
                checkUpdate();
            }
        });
    }



    private void checkUpdate() {
        UserSerivceImpl.getInstance(context).getAppLoadInfo(new ServerResponse<AppLoadInfo>() {
            @Override
            public void onNext(AppLoadInfo appLoadInfo) {
                if (!isDestroy) {
                    hideLoading();
                    AppLoadInfo.VersionInfo versionInfo = appLoadInfo.getVersionInfo();
                    // 0 and 1 lead to the same dialog and differ only in whether a cancel button
                    // is added; 2 shows the "latest version" toast.
                    int update = checkVersion(versionInfo);
                    switch (update) {
                        case 0:
                            //选择更新
                            showUpdateVersionDialog(update, versionInfo.getDownloadPath());
                            break;
                        case 1:
                            //强制更新
                            showUpdateVersionDialog(update, versionInfo.getDownloadPath());
                            break;
                        case 2:
                            showToast("您是最新版！");
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * 提示更新版本信息
     */
    private void showUpdateVersionDialog(int up, final String downloadPath) {

        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(this);
        builder.setTitle("检测到版本更新");
        builder.setMessage("您确定要跳转浏览器下载新版本吗？");
        // The confirm button opens downloadPath with ACTION_VIEW, handing the address to whatever
        // app handles it.
        builder.setConfirmButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(downloadPath);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
        // Only an optional update (0) gets a cancel button; a forced update (1) offers the confirm
        // button alone.
        if (up == 0) {
            builder.setCancelButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
        }

        // The user asked for this check, so the dialog shows even when one was shown before; the
        // app-wide flag still keeps home and login from showing it again.
        builder.create().show();

        GApplication.updateDialogIsShowHistroy = true;
    }

    /**
     * 检验版本更新
     */
    private int checkVersion(AppLoadInfo.VersionInfo versionInfo) {
        int result;

        String curVersion = Util.getVersionCode(context);
        String newVersion = versionInfo.getVersionNumber();
        String isUpdate = versionInfo.getIsUpdate();

        if (!curVersion.equals(newVersion)) {
            if (isUpdate.equals("0")) {
                //可选更新
                result = 0;
            } else if (isUpdate.equals("1")) {
                //强制更新
                result = 1;
            } else {
                //不更新
                result = 2;
            }
        } else {
            //已是最新版本-不更新
            result = 2;
        }

        return result;
    }
    /**
     * 获取版本名
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        // Flags of 0 request no extra package details; only versionName is read from the result.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }
    /**
     * Shows the message, then after two seconds logs the user out on a Timer thread and finishes
     * this screen.
     */
    @Override
    public void loginException(String msg) {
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

}
