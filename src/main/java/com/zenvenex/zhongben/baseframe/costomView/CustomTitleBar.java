/*
 * Horizontal title bar built from an inflated layout. The title text comes from the tag's
 * android:text, and clicking the back view finishes the hosting activity.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;

/**
 * 标题栏：返回键关闭所在页面，标题取布局的 android:text，可用 setTitleTxt 更换
 */
public class CustomTitleBar extends LinearLayout {
    private TextView custom_title_bar_txt;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation and gravity are set in code because the inflated children are attached
        // directly to this LinearLayout.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_title_bar_layout, this, true);
        custom_title_bar_txt = (TextView) findViewById(R.id.custom_title_bar_txt);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        // Without android:text, getText returns null and the title starts empty.
        custom_title_bar_txt.setText(typedArray.getText(R.styleable.CustomTitleBar_android_text));
        typedArray.recycle();
        findViewById(R.id.custom_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the view's context is not itself an Activity instance, the click does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleTxt(String title) {
        custom_title_bar_txt.setText(title);
    }
}
