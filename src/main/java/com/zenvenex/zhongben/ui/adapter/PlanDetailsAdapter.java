/*
 * List adapter for the transaction rows of a card plan. It loads each row's bank logo into the
 * icon with Glide and fills the type, amount, bank, card number, state and time texts. The
 * service-charge field shows only when a charge is present.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.ui.moudle.BillData;

import java.util.List;

public class PlanDetailsAdapter extends BaseQuickAdapter<BillData, BaseViewHolder> {

    public PlanDetailsAdapter(@Nullable List<BillData> data, Activity activity) {
        super(R.layout.card_plan_details_item, data);
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view,null) ;
        setEmptyView(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, BillData data) {
        // The placeholder drawable shows while the logo loads, and crossFade animates the swap
        // when the image arrives.
        Glide.with(mContext).load(data.getBankLogo()).crossFade().placeholder(R.mipmap.yinhangmr).into((ImageView) holder.getView(R.id.card_plan_details_item_icon));
        holder.setText(R.id.card_plan_details_item_operation_type, data.getDetailType());
        holder.setText(R.id.card_plan_details_item_money, data.getVariableAmount());
        holder.setText(R.id.card_plan_details_item_bank_name, data.getBankName());
        holder.setText(R.id.card_plan_details_item_bank_number, data.getBankCardNumber());
        holder.setText(R.id.card_plan_details_item_state,data.getDetailState());
        holder.setText(R.id.card_plan_details_item_time,data.getCreateTime());
        String serviceCharge = data.getServiceCharge();
        // A null or empty charge makes the field invisible rather than gone, so it keeps its space
        // and the row layout does not shift.
        if (serviceCharge == null || serviceCharge.equals("")) {
            holder.setVisible(R.id.card_plan_details_item_service_charge, false);
        } else {
            // Visibility is set again here because a recycled row may have been hidden for an
            // earlier item.
            holder.setVisible(R.id.card_plan_details_item_service_charge, true);
            holder.setText(R.id.card_plan_details_item_service_charge, "" + serviceCharge);
        }
    }
}
