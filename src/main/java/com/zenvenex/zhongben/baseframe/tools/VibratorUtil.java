/*
 * Wraps the system Vibrator service for a single timed buzz, a patterned buzz and stopping any
 * vibration in progress.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 震动
     *
     * @param context
     * @param pattern 震动参数
     * @param isRepeat 是否重复
     */
    public static void Vibrate(final Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        // When repeating, the pattern loops back to index 1 rather than 0; -1 plays it once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

    public static void StopVibrate(Activity activity) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.cancel();
    }

}
