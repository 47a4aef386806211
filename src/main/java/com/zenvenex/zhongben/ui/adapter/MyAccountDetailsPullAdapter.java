/*
 * List adapter that fills account-detail rows from BillData. Each row shows the detail type, bank
 * name with card number, time, state, changed amount, service charge and balance, and an empty
 * view appears when the list is empty.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.ui.moudle.BillData;

import java.util.List;

public class MyAccountDetailsPullAdapter extends BaseQuickAdapter<BillData, BaseViewHolder> {
    private Activity mActivity;

    public MyAccountDetailsPullAdapter(@Nullable List<BillData> data, Activity activity) {
        super(R.layout.my_account_details_item, data);
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        setEmptyView(view);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, BillData item) {

        holder.setText(R.id.my_account_details_item_title, item.getDetailType());
        // Joins bank name and card number with a space; string concatenation prints a null part as
        // "null".
        holder.setText(R.id.my_account_details_item_bank, item.getBankName() + " " + item.getBankCardNumber());
        holder.setText(R.id.my_account_details_item_time, item.getCreateTime());
        holder.setText(R.id.my_account_details_item_state, item.getDetailState());

        // The amount, charge and balance strings are shown as received, with no formatting.
        holder.setText(R.id.my_account_details_item_money, item.getVariableAmount());
        holder.setText(R.id.my_account_details_item_service_charge, item.getServiceCharge());
        holder.setText(R.id.my_account_details_item_blance, item.getCurrentBalance());
    }
}
