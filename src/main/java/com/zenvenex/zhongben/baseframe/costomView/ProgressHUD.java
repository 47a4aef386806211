/*
 * Borderless dialog with an optional spinner and message. Each call to the static show method
 * builds, configures and displays a new dialog, then returns it so the caller can change the
 * message or dismiss it.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvenex.zhongben.R;

/**
 * 加载框与提示框：spinner 为 true 时显示转圈，否则只显示文字
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener, boolean spinner) {
        ProgressHUD dialog = new ProgressHUD(context);
        // The window feature has to be requested before setContentView, and the content has to be
        // set before findViewById can find the spinner and message views.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_hud);
        // The window background is transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.progress_hud_spinner).setVisibility(spinner ? View.VISIBLE : View.GONE);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public void setMessage(CharSequence message) {
        TextView messageView = (TextView) findViewById(R.id.progress_hud_message);
        messageView.setText(message);
        // A null or empty message hides the text view. Calling show with a null message and
        // spinner true therefore shows the spinner alone.
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
