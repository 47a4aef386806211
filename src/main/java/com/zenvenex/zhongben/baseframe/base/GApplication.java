/*
 * Process-wide static state shared between screens. Every value lives only as long as the process
 * and starts at the default shown here, so userBasicInfo stays null until setUserBasicInfo is
 * called.
 */
package com.zenvenex.zhongben.baseframe.base;

import android.app.Application;

import com.zenvenex.zhongben.baseframe.manager.ClickControl;
import com.zenvenex.zhongben.ui.moudle.UserBasicInfo;

/**
 * 全局状态：按钮开关、用户状态和是否已激活
 */
public class GApplication extends Application {
    public static ClickControl clickControl = new ClickControl();
    public static int userStatus;
    public static String isPayment = "0";
    public static boolean updateDialogIsShowHistroy;
    private static UserBasicInfo userBasicInfo;

    public static void setUserBasicInfo(UserBasicInfo info) {
        userBasicInfo = info;
    }

    public static UserBasicInfo getUserBasicInfo() {
        return userBasicInfo;
    }
}
