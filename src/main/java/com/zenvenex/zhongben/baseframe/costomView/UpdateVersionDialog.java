/*
 * Dialog built through its nested Builder. The builder collects a title, a message and up to two
 * button texts with listeners. create inflates the layout, hides each button whose text is null,
 * fills in only the texts that were set, and returns the dialog without showing it. Each listener
 * receives the dialog together with DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvenex.zhongben.R;

/**
 * 两个按钮的提示框（版本更新、删除确认等）。取消键只在设置了时显示，强制更新没有取消键。
 * 按钮只回调监听，是否关闭由调用方决定。
 */
public class UpdateVersionDialog extends Dialog {

    public UpdateVersionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each setter returns the builder so calls can be chained; any value never set stays null.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmButton(String positiveButtonText,
                                        DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCancelButton(String negativeButtonText,
                                       DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public UpdateVersionDialog create() {
            final UpdateVersionDialog dialog = new UpdateVersionDialog(context, R.style.UpdateVersionDialog);
            // The layout is inflated with a null parent, so its root layout params are not applied
            // until setContentView attaches it.
            View layout = LayoutInflater.from(context).inflate(R.layout.update_version_dialog_layout, null);
            setButton(dialog, (Button) layout.findViewById(R.id.update_version_dialog_confirm_btn),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.update_version_dialog_cancel_btn),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // An unset title or message leaves whatever text the layout already defines.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.update_version_dialog_title)).setText(title);
            }
            if (message != null) {
                ((TextView) layout.findViewById(R.id.update_version_dialog_message)).setText(message);
            }
            dialog.setContentView(layout);
            // Touching outside never closes the dialog, whichever buttons are present.
            dialog.setCanceledOnTouchOutside(false);
            // 没有取消键（强制更新）时，返回键也不能关闭
            dialog.setCancelable(negativeButtonText != null);
            return dialog;
        }

        private void setButton(final UpdateVersionDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button even when a listener was given; an empty string still
            // shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // A visible button with a null listener does nothing when clicked.
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The which value lets one listener tell the two buttons apart.
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
