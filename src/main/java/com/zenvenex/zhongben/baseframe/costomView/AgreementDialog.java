/*
 * Builds a themed agreement dialog whose title, message and confirm button text come from strings
 * or string resources gathered by the Builder. Each setter overwrites the previous value, so the
 * last call wins. create() inflates the layout, fills in only the parts that were set, and hides
 * the confirm button when no button text was given. Taps outside the dialog do not close it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;

public class AgreementDialog extends Dialog {

    public AgreementDialog(@NonNull Context context) {
        super(context);
    }

    public AgreementDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // getText returns a CharSequence, so the cast only holds for plain, unstyled string
            // resources; a styled resource comes back as a Spanned value that is not a String.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Text and listener are always set together, so a second call replaces both, even with a
         * null listener.
         */
        public Builder setConfirmButton(int positiveButtonText,
                                        DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setConfirmButton(String positiveButtonText,
                                        DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public AgreementDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AgreementDialog dialog = new AgreementDialog(context, R.style.UpdateVersionDialog);
            View layout = inflater.inflate(R.layout.agreement_dialog_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The button text decides whether the button appears at all: a listener given without
            // text is never attached, because the button is hidden.
            if (positiveButtonText != null) {
                Button agreement_dialog_ok_btn = ((Button) layout.findViewById(R.id.agreement_dialog_ok_btn));
                agreement_dialog_ok_btn.setText(positiveButtonText);
                // With text but a null listener the button is visible and inert.
                if (positiveButtonClickListener != null) {
                    agreement_dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener gets the dialog and BUTTON_POSITIVE, so it must dismiss
                            // the dialog itself if it should close.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // GONE, unlike INVISIBLE, also frees the space the button would take up in the
                // layout.
                layout.findViewById(R.id.agreement_dialog_ok_btn).setVisibility(
                        View.GONE);
            }
            // A null title or message leaves whatever text the layout resource already holds.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.agreement_dialog_title)).setText(title);
            }
            if (message != null) {
                ((TextView) layout.findViewById(R.id.agreement_dialog_message)).setText(message);
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
