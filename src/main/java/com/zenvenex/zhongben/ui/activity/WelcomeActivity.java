/*
 * Splash screen that closes at once when it is relaunched onto an existing task, and otherwise
 * checks storage-write and phone-state permissions before moving to NewMainActivity. When a check
 * fails, it asks for both permissions and continues from onRequestPermissionsResult whatever the
 * answer. Otherwise it waits three seconds on a Timer before calling goMain.
 */
package com.zenvenex.zhongben.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ImageView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.tools.L;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
    private ImageView welcome_content_iv;
    private final int REQUEST_PERMISSION = 1;

    @Override
    public int setContentView() {
        return R.layout.activity_welcome_layout;
    }

    @Override
    public void initView() {
        welcome_content_iv = (ImageView) findViewById(R.id.welcome_content_iv);
        // This flag is set when an existing task is brought forward, so finishing returns the user
        // to the screen already running instead of showing the splash again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            PackageManager pkgManager = getPackageManager();

            // 读写 sd card 权限非常重要, android6.0默认禁止的, 建议初始化之前就弹窗让用户赋予该权限
            boolean sdCardWritePermission =
                    pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            boolean phoneSatePermission =
                    pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
                // Both permissions are requested together under REQUEST_PERMISSION, the code
                // matched in onRequestPermissionsResult.
                requestPermission(REQUEST_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            } else {
                new Timer().schedule(new TimerTask() //延迟的操作
                {
                    @Override
                    public void run() {
                        goMain();
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Expects exactly two results in request order; a denial, or an empty array from a
            // cancelled dialog, only logs a warning.
            if (grantResults.length != 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                L.e("We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                        + "functions will not work");
            }
            // Navigation goes ahead whatever the outcome, so the app runs even when permissions
            // are denied.
            goMain();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void goMain() {
        Intent intent = new Intent(this, NewMainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }

    /**
     * Left empty, so login exceptions reported to the splash screen have no effect.
     */
    @Override
    public void loginException(String msg) {

    }
}
