/*
 * Debug-only logging front for the Logger library: each method forwards to Logger only while the
 * static isDebug flag is true, and that flag starts false.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;

import com.zenvenex.zhongben.networke.NetException;
import com.orhanobut.logger.Logger;

public class L {
    public static boolean isDebug = false;

    public static void i(String message) {
        if (isDebug) {
            Logger.i(message);
        }
    }

    public static void d(String message) {
        if (isDebug) {
            Logger.d(message);
        }
    }

    /**
     * Joins tag and message with a full-width colon.
     */
    public static void d(String tag, String message) {
        if (isDebug) {
            Logger.d(tag + "：" + message);
        }
    }

    public static void e(String message) {
        if (isDebug) {
            Logger.e(message);
        }
    }

    /**
     * Logs the label together with the throwable's message as NetException resolves it.
     */
    public static void t(String str, Throwable e, Context context) {
        if (isDebug) {
            Logger.e(str + "--->打印的异常======" + NetException.getException(e, context).getErrorMsg());
        }
    }
}
