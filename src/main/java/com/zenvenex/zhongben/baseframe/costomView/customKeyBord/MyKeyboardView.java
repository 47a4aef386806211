/*
 * Adds no behavior to KeyboardView and offers only the constructor that takes attributes, so it is
 * meant to be declared in a layout.
 */
package com.zenvenex.zhongben.baseframe.costomView.customKeyBord;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 自定义键盘的显示控件（身份证号键盘），由 CustomKeyboard 设置键盘与按键处理
 */
public class MyKeyboardView extends KeyboardView {

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
