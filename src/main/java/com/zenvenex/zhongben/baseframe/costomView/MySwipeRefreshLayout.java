/*
 * A SwipeRefreshLayout whose constructors each call setContent, so the refresh spinner cycles
 * through the mainColor resource for all four of its colors.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.zenvenex.zhongben.R;

/**
 * @ClassName: MySwipeRefreshLayout
 * @Description: 自定义的下拉刷新控件，加载图标统一使用主题色
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
        setContent();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts inflated from XML use this constructor, so those views get the same spinner
        // colors.
        setContent();
    }

    // 初始化控件样式
    public void setContent() {
        //四种下拉加载颜色均设为主题色
        setColorSchemeResources(R.color.mainColor,
                R.color.mainColor, R.color.mainColor,
                R.color.mainColor);
    }
}
