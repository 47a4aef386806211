/*
 * Wraps InputMethodManager to show or hide the soft keyboard for a given EditText, and to check
 * whether an activity's focused view is the active input target.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class KeybordUtil {

    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, and the field normally needs focus for the keyboard to
        // appear.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token is used, so the field has to be attached to a window for the
        // hide to apply.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isSoftInputShow(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result comes from isActive on the focused view, meaning that view is the current
        // input target. With no focused view, the result is false.
        return view != null && imm.isActive(view);
    }
}
