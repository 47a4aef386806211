package com.zenvenex.zhongben.baseframe.costomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;

public class UserContentSelectView extends RelativeLayout {

    private ImageView user_select_icon;
    private TextView user_select_txt;

    public UserContentSelectView(Context context) {
        super(context);
    }

    public UserContentSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        View rootView = LayoutInflater.from(context).inflate(R.layout.user_content_select_view,this,true);
        user_select_icon = (ImageView)rootView.findViewById(R.id.user_select_icon);
        user_select_txt = (TextView)rootView.findViewById(R.id.user_select_txt);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserContentSelectView);
        if(typedArray != null){
            int  layout_type = typedArray.getResourceId(0,0);
            user_select_icon.setImageResource(layout_type);
            int  main_content_id = typedArray.getResourceId(1,0);
            CharSequence content_txt = main_content_id>0?typedArray.getResources().getText(main_content_id):typedArray.getString(1);
            user_select_txt.setText(content_txt);
        }
        typedArray.recycle();
    }
}
