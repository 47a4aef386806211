/*
 * Compound view that inflates a layout holding one EditText and passes the hint and inputType from
 * its XML tag on to that field. After construction, callers read and change the inner field
 * through the getters and setters.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvenex.zhongben.R;

/**
 * 输入框：布局上的 android:hint、android:inputType 交给内部的 EditText
 */
public class CustomEdittextView extends LinearLayout {
    private EditText custom_edittext_view_edt;

    public CustomEdittextView(Context context) {
        this(context, null);
    }

    public CustomEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_edittext_view_layout, this, true);
        custom_edittext_view_edt = (EditText) findViewById(R.id.custom_edittext_view_edt);
        // attrs is null when the view is built in code. In that case getText returns null, so no
        // hint is set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEdittextView);
        custom_edittext_view_edt.setHint(typedArray.getText(R.styleable.CustomEdittextView_android_hint));
        // hasValue is checked first, so a missing attribute keeps the inputType defined in the
        // inflated layout instead of setting it to 0.
        if (typedArray.hasValue(R.styleable.CustomEdittextView_android_inputType)) {
            setEdInput(typedArray.getInt(R.styleable.CustomEdittextView_android_inputType, 0));
        }
        // recycle must come after the last read, because the TypedArray cannot be used afterwards.
        typedArray.recycle();
    }

    public EditText getEdtxt() {
        return custom_edittext_view_edt;
    }

    /**
     * 输入的内容（去掉首尾空格，不会为 null）
     */
    public String getInput() {
        // Example: "  abc " gives "abc".
        return custom_edittext_view_edt.getText().toString().trim();
    }

    public void setEdInput(int inputType) {
        custom_edittext_view_edt.setInputType(inputType);
    }

    public void setEdMaxLength(int maxLength) {
        // This replaces every filter already on the field, not only an earlier length filter.
        custom_edittext_view_edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setEdtxtTxt(String text) {
        custom_edittext_view_edt.setText(text);
    }
}
