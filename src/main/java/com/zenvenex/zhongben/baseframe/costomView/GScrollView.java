/*
 * Plain ScrollView subclass with the two standard constructors and no added behavior, so it can be
 * built in code or inflated from XML.
 */
package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面滚动容器
 */
public class GScrollView extends ScrollView {

    public GScrollView(Context context) {
        super(context);
    }

    public GScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
