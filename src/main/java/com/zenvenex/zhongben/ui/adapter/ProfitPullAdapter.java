/*
 * Binds each income record to one row of the profit list through BaseQuickAdapter, which inflates
 * the row layout and calls convert for each record it shows. The constructor also installs an
 * empty-state view, so the list shows a placeholder when there are no records. Rows whose type
 * label is the withdrawal text "提现" hide the remark line, and all other rows show it with the
 * record's remark.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.ui.moudle.UserIncomeBean;

import java.util.List;

public class ProfitPullAdapter extends BaseQuickAdapter<UserIncomeBean.InComeRecord, BaseViewHolder> {

    private BaseActivity mActivity;

    public ProfitPullAdapter(@Nullable List<UserIncomeBean.InComeRecord> data, BaseActivity activity) {
        super(R.layout.item_profit_layout, data);
        // The empty view is inflated from the activity's context before the activity is stored in
        // the field.
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        setEmptyView(view);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserIncomeBean.InComeRecord data) {
        holder.setText(R.id.item_profit_operationAmount, data.getOperationAmount());
        holder.setText(R.id.item_profit_createTime, data.getCreateTime());
        TextView item_profit_remarkInfo = holder.getView(R.id.item_profit_remarkInfo);
        String operationType = data.getOperationTypeShow();
        holder.setText(R.id.item_profit_operationType, operationType);
        // The constant is compared against operationType, so a record with a null type label does
        // not throw; it falls to the else branch and shows its remark.
        if ("提现".equals(operationType)) {
            item_profit_remarkInfo.setVisibility(View.GONE);
        } else {
            // Visibility must be set back to visible here because row holders are recycled, and a
            // row last used for a withdrawal would otherwise keep its remark hidden.
            item_profit_remarkInfo.setVisibility(View.VISIBLE);
            item_profit_remarkInfo.setText(data.getRemarkInfo());
        }
    }
}
