/*
 * A RelativeLayout that inflates a fixed icon-and-label layout and fills it from the selectIcon
 * and selectText XML attributes. The text attribute may be a string resource reference or a
 * literal string.
 */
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

    /**
     * This constructor skips init, so the inner views are never inflated and the icon and text
     * fields stay null.
     */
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
            // A missing selectIcon gives 0, and setImageResource(0) leaves the icon empty.
            int  iconResId = typedArray.getResourceId(R.styleable.UserContentSelectView_selectIcon,0);
            user_select_icon.setImageResource(iconResId);
            int  textResId = typedArray.getResourceId(R.styleable.UserContentSelectView_selectText,0);
            // A positive resource id means the attribute pointed at a string resource; otherwise
            // it is read as a literal, so both forms work in XML.
            CharSequence content_txt = textResId>0?typedArray.getResources().getText(textResId):typedArray.getString(R.styleable.UserContentSelectView_selectText);
            user_select_txt.setText(content_txt);
        }
        // The TypedArray is recycled once its values have been read, as the styled-attributes API
        // requires.
        typedArray.recycle();
    }
}
