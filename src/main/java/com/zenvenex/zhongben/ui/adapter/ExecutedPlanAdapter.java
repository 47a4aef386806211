/*
 * List adapter for executed repayment plans. It fills each row with the plan state and amount
 * texts, and reports delete and see-details taps, with the row position, to a listener supplied by
 * the host. The delete button appears only for states "-1" and "-3". The state label is
 * re-anchored on every bind: next to the button when the button shows, and at the right edge with
 * a 15 dp margin when it does not.
 */
package com.zenvenex.zhongben.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.ui.moudle.CreditCardExecutedPlanList;

import java.util.List;

public class ExecutedPlanAdapter extends BaseQuickAdapter<CreditCardExecutedPlanList.PlanList, BaseViewHolder> {

    /**
     * May be null, in which case both buttons do nothing.
     */
    private IExecutedClickListener mExecutedClickListener;
    private Activity mActivity;

    public ExecutedPlanAdapter(@Nullable List<CreditCardExecutedPlanList.PlanList> data, Activity activity, IExecutedClickListener executedClickListener) {
        super(R.layout.executed_plan_item, data);
        mExecutedClickListener = executedClickListener;
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        setEmptyView(view);
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder holder, CreditCardExecutedPlanList.PlanList data) {
        holder.setText(R.id.executed_plan_item_plan_state, data.getPlanStateShow());
        holder.setText(R.id.executed_plan_item_repayment_amount, data.getRepaymentAmount());
        holder.setText(R.id.executed_plan_item_current_amount, data.getCurrentAmount());
        holder.setText(R.id.executed_plan_item_repayment_num, data.getRepaymentFrequency());
        holder.setText(R.id.executed_plan_item_cycle, data.getRepaymentCycle());
        holder.setText(R.id.executed_plan_item_total_amount, data.getTotalAmountPaid());

        TextView executed_plan_item_plan_state = holder.getView(R.id.executed_plan_item_plan_state);
        String planState = data.getPlanState();
        // Putting the constant first keeps a null planState from throwing; null falls into the
        // else branch.
        if ("-1".equals(planState) || "-3".equals(planState)) {
            holder.setGone(R.id.executed_plan_item_delete_btn, true);
            // Fresh params are built on every bind because a recycled row may still carry the
            // other layout; each branch sets its full rule set.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.LEFT_OF, R.id.executed_plan_item_delete_btn);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            executed_plan_item_plan_state.setLayoutParams(params);

        } else {
            holder.setGone(R.id.executed_plan_item_delete_btn, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // dip2px turns 15 dp into pixels for the current screen density.
            params.setMargins(0, 0, Util.dip2px(mActivity, 15), 0);
            executed_plan_item_plan_state.setLayoutParams(params);
        }
        holder.setOnClickListener(R.id.executed_plan_item_delete_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExecutedClickListener != null) {
                    // The position is read at click time, not captured at bind time, so it follows
                    // rows that have moved since binding.
                    mExecutedClickListener.onDeleteClick(holder.getPosition());
                }
            }
        });

        holder.setOnClickListener(R.id.executed_plan_item_see_details, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExecutedClickListener != null) {
                    mExecutedClickListener.onSeeDetailsClick(holder.getPosition());
                }
            }
        });

    }


    /**
     * Both callbacks receive the position of the tapped row.
     */
    public interface IExecutedClickListener {
        void onDeleteClick(int position);

        void onSeeDetailsClick(int position);
    }
}
