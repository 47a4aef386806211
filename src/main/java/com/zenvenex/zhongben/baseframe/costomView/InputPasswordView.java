/*
 * Vertical view for entering a six-digit code. It inflates a layout with a prompt text, one
 * EditText and a cancel image, and watches the field so that each change leaving exactly six
 * characters calls the registered callback. The callback receives the view that was passed to
 * setOnFinishInput. Callers register that callback, set the prompt, read the digits with
 * getStrPassword and handle clicks on the cancel image themselves.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.ui.my_interface.IOnPasswordInputFinish;

/**
 * 六位短信验证码输入：输满六位时回调 IOnPasswordInputFinish
 */
public class InputPasswordView extends LinearLayout {
    private static final int CODE_LENGTH = 6;
    private TextView input_password_phone_tv;
    private EditText input_password_edt;
    private ImageView input_password_cancel_iv;
    private IOnPasswordInputFinish onPasswordInputFinish;
    /**
     * This is the view handed to the callback; it is whatever setOnFinishInput received, not
     * necessarily this instance.
     */
    private InputPasswordView finishView;

    public InputPasswordView(Context context) {
        this(context, null);
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.input_password_view_layout, this, true);
        input_password_phone_tv = (TextView) findViewById(R.id.input_password_phone_tv);
        input_password_edt = (EditText) findViewById(R.id.input_password_edt);
        input_password_cancel_iv = (ImageView) findViewById(R.id.input_password_cancel_iv);
        input_password_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The callback fires on every change that leaves exactly six characters, so
                // deleting a digit and typing it again calls it again; lengths other than six
                // never trigger it. Reaching six before a callback is registered does nothing.
                if (s.length() == CODE_LENGTH && onPasswordInputFinish != null) {
                    onPasswordInputFinish.onInputFinish(finishView);
                }
            }
        });
        // Focus is requested at construction so the field is ready for typing; this code does not
        // open the soft keyboard.
        input_password_edt.requestFocus();
    }

    /**
     * 提示语（验证码发送到的手机）
     */
    public void setPhone(String phone) {
        input_password_phone_tv.setText(phone);
    }

    public String getStrPassword() {
        // The raw text is returned without trimming and without a length check.
        return input_password_edt.getText().toString();
    }

    /**
     * Only text changes made after this call can reach the callback.
     */
    public void setOnFinishInput(IOnPasswordInputFinish onPasswordInputFinish, InputPasswordView view) {
        this.onPasswordInputFinish = onPasswordInputFinish;
        this.finishView = view;
    }

    public ImageView getCancelImageView() {
        return input_password_cancel_iv;
    }
}
