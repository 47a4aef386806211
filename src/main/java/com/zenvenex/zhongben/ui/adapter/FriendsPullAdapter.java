/*
 * List adapter for friend records that shows each record's phone text, status text and creation
 * time. The status is blue when it reads "已激活" (activated) and red otherwise.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.ui.moudle.FriendsBean;

import java.util.List;

public class FriendsPullAdapter extends BaseQuickAdapter<FriendsBean.Record, BaseViewHolder> {
    private BaseActivity mActivity;
    /**
     * Keeps the activity only to resolve the status colours from its resources.
     */
    public FriendsPullAdapter(@Nullable List<FriendsBean.Record> data, BaseActivity activity) {
        super(R.layout.item_friend_layout, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendsBean.Record data) {
        holder.setText(R.id.item_fiend_phone,data.getMobilePhoneShow()) ;

        TextView item_fiend_state = holder.getView(R.id.item_fiend_state);
        String stateShow = data.getUserStatusShow();
        setStateColor(item_fiend_state,stateShow);
        item_fiend_state.setText(stateShow);
        holder.setText(R.id.item_fiend_time,data.getCreateTime()) ;
    }

    private void setStateColor(TextView item_fiend_state, String stateShow) {
        //已激活为蓝色，其他为红色
        if("已激活".equals(stateShow)){
            item_fiend_state.setTextColor(mActivity.getResources().getColor(R.color.color_blue));
        }else {
            item_fiend_state.setTextColor(mActivity.getResources().getColor(R.color.redColor));
        }
    }
}
