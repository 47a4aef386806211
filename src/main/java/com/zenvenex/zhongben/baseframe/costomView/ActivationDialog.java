/*
 * Builds a themed activation dialog from a layout resource, with an activation button that calls a
 * caller-supplied listener and a close icon that cancels the dialog. The Builder only holds the
 * listener; create() inflates the layout, wires both click handlers, and makes the dialog ignore
 * taps outside it.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvenex.zhongben.R;

public class ActivationDialog extends Dialog {

    public ActivationDialog(Context context) {
        super(context);
    }

    public ActivationDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The listener is read once, here, so setConfirmButton must be called before create(); a
         * listener set afterwards has no effect on the returned dialog.
         */
        public ActivationDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ActivationDialog dialog = new ActivationDialog(context,R.style.UpdateVersionDialog);
            View layout = inflater.inflate(R.layout.activation_dialog_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Without a listener the activation button still shows but does nothing when tapped.
            if (positiveButtonClickListener != null) {
                Button button=(Button) layout.findViewById(R.id.activation_dialog_activation_btn);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener gets the dialog itself and BUTTON_POSITIVE, so closing the
                        // dialog after activation is up to the listener.
                        positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            layout.findViewById(R.id.activation_dialog_close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() runs any cancel listener attached to the dialog before the dialog
                    // goes away.
                    dialog.cancel();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // Only outside taps are blocked; the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
