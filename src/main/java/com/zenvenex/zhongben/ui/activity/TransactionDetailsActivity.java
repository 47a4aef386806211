/*
 * Shows the repayment plans of one credit card, whose key arrives as the creditCardKey intent
 * extra. Loading runs through the presenter in two steps: first the list of plan creation times,
 * which fills planTimes and selects plan 0, then that plan's details, which bindData2View puts on
 * screen. The time picker changes curIndex and repaymentPlanKey and repeats only the second step,
 * while onRestart and a plan cancellation repeat both steps. A bottom dialog offers editing or
 * deleting the card, a button opens a new-plan screen, and a delete icon, shown only for plans in
 * state -1, cancels the current plan after confirmation.
 */
package com.zenvenex.zhongben.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomTitleBar;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.ListUtil;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.networke.persenter.transtaction.TranstactionDetailsPersenter;
import com.zenvenex.zhongben.networke.persenter.transtaction.TranstactionDetailsPersenterImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanCreateTime;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TransactionDetailsActivity extends BaseActivity implements TranstactionDetailsPersenter.TranstactionDetailsView {
    private TextView transaction_details_select_time_tv, transaction_details_plan_money_tv
            , transaction_details_repayment_num_tv, transaction_details_start_time_tv
            , transaction_details_end_time_tv, transaction_details_plan_state_tv
            , transaction_details_completed_money_tv, transaction_details_reimbursement_tv
            , transaction_details_already_repayment_num_tv, transaction_details_consume_tv
            , transaction_details_poundage_tv;

    private CustomTitleBar transaction_details_title_tv;
    private LinearLayout transaction_details_select_time_ll, transaction_details_content_ll,
                    transaction_details_add_plan;

    private ImageView transaction_details_other_select;

    /**
     * Bottom options dialog; showOtherSelect replaces it on each call, and the three dialog click
     * cases dismiss whichever one is current.
     */
    private Dialog dialog;
    private TextView dialog_modify_data;
    private TextView dialog_delete_card;
    private TextView dialog_cancle;
    private TranstactionDetailsPersenter presenter;
    /**
     * Card key from the intent, used for the time list, for card deletion, and as recordKey when
     * opening the edit and new-plan screens.
     */
    private String creditCardKey;
    /**
     * Record key of the plan on screen, set from createTimes on each list load or picker choice;
     * it is used to fetch that plan's details and to cancel it.
     */
    private String repaymentPlanKey;
    /**
     * planTimes holds the creation times of these same entries in the same order, so one index
     * addresses both.
     */
    private ArrayList<ExecutedPlanCreateTime.CreateTime> createTimes;
    private String[] planTimes = {};
    /**
     * Index into planTimes/createTimes of the plan shown; each reload shows plan 0 and resets it.
     */
    private int curIndex = 0;
    private ImageView transaction_details_delete_plan_iv;

    @Override
    public int setContentView() {
        return R.layout.activity_transaction_details_layout;
    }

    @Override
    public void initView() {
        transaction_details_title_tv = (CustomTitleBar) findViewById(R.id.transaction_details_title_tv);
        transaction_details_other_select = (ImageView) findViewById(R.id.transaction_details_other_select);
        transaction_details_select_time_ll = (LinearLayout) findViewById(R.id.transaction_details_select_time_ll);
        transaction_details_select_time_tv = (TextView) findViewById(R.id.transaction_details_select_time_tv);
        transaction_details_plan_money_tv = (TextView) findViewById(R.id.transaction_details_plan_money_tv);
        transaction_details_repayment_num_tv = (TextView) findViewById(R.id.transaction_details_repayment_num_tv);
        transaction_details_start_time_tv = (TextView) findViewById(R.id.transaction_details_start_time_tv);
        transaction_details_end_time_tv = (TextView) findViewById(R.id.transaction_details_end_time_tv);
        transaction_details_delete_plan_iv = (ImageView) findViewById(R.id.transaction_details_delete_plan_iv);
        transaction_details_plan_state_tv = (TextView) findViewById(R.id.transaction_details_plan_state_tv);
        transaction_details_completed_money_tv = (TextView) findViewById(R.id.transaction_details_completed_money_tv);
        transaction_details_reimbursement_tv = (TextView) findViewById(R.id.transaction_details_reimbursement_tv);
        transaction_details_already_repayment_num_tv = (TextView) findViewById(R.id.transaction_details_already_repayment_num_tv);
        transaction_details_consume_tv = (TextView) findViewById(R.id.transaction_details_consume_tv);
        transaction_details_poundage_tv = (TextView) findViewById(R.id.transaction_details_poundage_tv);
        transaction_details_content_ll = (LinearLayout) findViewById(R.id.transaction_details_content_ll);
        transaction_details_add_plan = (LinearLayout) findViewById(R.id.transaction_details_add_plan);

    }

    /**
     * Copies the plan fields as returned onto the text views. The delete icon shows only when
     * planState is exactly "-1", so "0" or null hides it. ListUtil builds the per-step rows into
     * the content layout.
     */
    private void bindData2View(ExecutedPlanInfo executedPlanInfo) {
        transaction_details_plan_money_tv.setText(executedPlanInfo.getRepaymentAmount());
        transaction_details_repayment_num_tv.setText(executedPlanInfo.getRepaymentFrequency());
        transaction_details_start_time_tv.setText(executedPlanInfo.getStartdate());
        transaction_details_end_time_tv.setText(executedPlanInfo.getEndDate());
        transaction_details_plan_state_tv.setText(executedPlanInfo.getPlanStateShow());
        transaction_details_completed_money_tv.setText(executedPlanInfo.getFreezingAmount());
        transaction_details_reimbursement_tv.setText(executedPlanInfo.getRepaymentTotalAmount());
        transaction_details_already_repayment_num_tv.setText(executedPlanInfo.getOperationCount());
        transaction_details_consume_tv.setText(executedPlanInfo.getConsumptionTotalAmount());
        transaction_details_poundage_tv.setText(executedPlanInfo.getServiceChargeTotalAmoun());
        String planState = executedPlanInfo.getPlanState();
        if ("-1".equals(planState)){
            transaction_details_delete_plan_iv.setVisibility(View.VISIBLE);
        }else{
            transaction_details_delete_plan_iv.setVisibility(View.GONE);
        }
        ListUtil.setPlanInfoContent(executedPlanInfo.getRepaymentPlanData(), transaction_details_content_ll, context);
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        Intent intent = getIntent();
        creditCardKey = intent.getStringExtra("creditCardKey");
        presenter = new TranstactionDetailsPersenterImpl(context, this);
        initClick();
        getCreateTime();
    }

    /**
     * Shows the loading indicator, which is later hidden by details success or failure, by an
     * empty list, or by a list failure; onRestart and a plan cancellation call this to restart
     * from the time list.
     */
    private void getCreateTime() {
        showLoading("加载中...");
        presenter.getExecutedPlanCreateTimeList(creditCardKey);
    }

    /**
     * Fetches details for repaymentPlanKey, so that key must be set first; it shows no loader
     * itself and relies on one its caller already showed.
     */
    private void getPlanInfo() {
        presenter.getExecutedPlanInfo(repaymentPlanKey);
    }

    /**
     * Each view's listener switches on the view id; the three dialog options are wired in
     * showOtherSelect because they exist only once that layout is inflated.
     */
    private void initClick() {
        transaction_details_other_select.setOnClickListener(new MyClickListener());
        transaction_details_select_time_ll.setOnClickListener(new MyClickListener());
        transaction_details_add_plan.setOnClickListener(new MyClickListener());
        transaction_details_select_time_ll.setOnClickListener(new MyClickListener());
        transaction_details_delete_plan_iv.setOnClickListener(new MyClickListener());
    }

    /**
     * Builds a new dialog from other_select_view on every call and anchors it to the bottom of the
     * window, raised by lp.y = 20 pixels, which with bottom gravity counts up from the bottom
     * edge.
     */
    public void showOtherSelect() {
        // 1、使用Dialog、设置style
        dialog = new Dialog(this, R.style.OtherSelectDialogStyle);
        // 2、设置布局
        View view = LayoutInflater.from(this).inflate(R.layout.other_select_view, null);
        dialog_modify_data = (TextView) view.findViewById(R.id.dialog_modify_data);
        dialog_delete_card = (TextView) view.findViewById(R.id.dialog_delete_card);
        dialog_cancle = (TextView) view.findViewById(R.id.dialog_cancle);
        dialog_modify_data.setOnClickListener(new MyClickListener());
        dialog_delete_card.setOnClickListener(new MyClickListener());
        dialog_cancle.setOnClickListener(new MyClickListener());
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Deletes the whole card, not just one plan. On success the response description goes to
     * setContent, and two seconds later the loader is hidden and the screen closes. On failure the
     * loader is hidden and the error is toasted.
     */
    private void deleteCreditCardInfo() {
        showLoading("正在删除...");
        UserSerivceImpl.getInstance(context).deleteCreditCardInfo(creditCardKey, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    setContent(baseData.getRspDesc());
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            hideLoading();
                            activity.finish();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    hideLoading();
                    showToastErr(e);
                }
            }
        });
    }

    /**
     * The button passed to setConfirmButton is labelled 取消 and only dismisses; the one passed to
     * setCancelButton is labelled 确定 and goes on to cancelCreditCardPlan.
     */
    private void showConfirmDialog() {
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(context);
        builder.setTitle("取消还款计划");
        builder.setMessage("是否确认删除还款计划！");
        builder.setConfirmButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelCreditCardPlan();
            }
        });
        builder.create().show();
    }

    /**
     * Cancels the plan at repaymentPlanKey. On success, if it was the card's only plan
     * (createTimes had one entry), the screen closes; otherwise the time list reloads, so with
     * three plans it comes back with two and plan 0 is shown. A failure hides the loader and
     * toasts the error.
     */
    private void cancelCreditCardPlan() {
        showLoading("正在删除...");
        UserSerivceImpl.getInstance(context).cancelCreditCardPlan(repaymentPlanKey, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy){
                    hideLoading();
                    showLoading("加载中...");
                    if (createTimes.size()==1){
                        activity.finish();
                    }else{
                        getCreateTime();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy){
                    hideLoading();
                    showToastErr(e);
                }
            }
        });
    }

    @Override
    public void getExecutedPlanCreateTimeListSuccess(ExecutedPlanCreateTime executedPlanCreateTime) {
        // This callback and the ones below do nothing once isDestroy is set, so a late response
        // does not touch a closed screen.
        if (!isDestroy) {
            transaction_details_title_tv.setTitleTxt(executedPlanCreateTime.getPageTitle());
            createTimes = executedPlanCreateTime.getData();
            // Rebuilds planTimes and always restarts at plan 0: times [A, B, C] give planTimes {A,
            // B, C}, curIndex 0, label A, and a details request for A's record key. An empty list
            // only hides the loader and leaves planTimes and the shown details as they were.
            if (createTimes.size() > 0) {
                int timeL = createTimes.size();
                planTimes = new String[timeL];
                for (int i = 0; i < timeL; i++) {
                    planTimes[i] = createTimes.get(i).getCreateTime();
                }
                curIndex = 0;
                repaymentPlanKey = createTimes.get(0).getRecordKey();
                transaction_details_select_time_tv.setText(planTimes[0]);
                getPlanInfo();
            } else {
                hideLoading();
            }
        }
    }

    @Override
    public void getExecutedPlanCreateTimeListFail(Throwable e) {
        if (!isDestroy) {
            hideLoading();
            showToastErr(e);
        }
    }

    @Override
    public void getExecutedPlanInfoSuccess(ExecutedPlanInfo executedPlanInfo) {
        if (!isDestroy) {
            // Hides the loader shown by getCreateTime or by the picker before binding the new
            // details.
            hideLoading();
            bindData2View(executedPlanInfo);
        }
    }

    @Override
    public void getExecutedPlanInfoFail(Throwable e) {
        if (!isDestroy) {
            hideLoading();
            showToastErr(e);
        }
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // These three cases come from views inside the options dialog, so dialog has been
                // set whenever they run.
                case R.id.dialog_modify_data://修改数据
                    dialog.dismiss();
                    Util.goOtherActivity(activity, ModifyDataActivity.class, "recordKey", creditCardKey);
                    break;
                case R.id.dialog_delete_card://删除信用卡信息
                    dialog.dismiss();
                    deleteCreditCardInfo();
                    break;
                case R.id.dialog_cancle://取消
                    dialog.dismiss();
                    break;
                case R.id.transaction_details_other_select://其他选择
                    showOtherSelect();
                    break;
                case R.id.transaction_details_select_time_ll://选择时间
                    // createTimes is null until the first time list arrives.
                    if (createTimes == null || createTimes.size()==0){
                        return;
                    }
                    // Opens a picker over planTimes starting at curIndex; choosing index 2, for
                    // example, sets curIndex to 2, takes the third entry's record key and reloads
                    // only that plan's details.
                    UIUtil.showBottomSelectTimePicker(activity, transaction_details_select_time_tv, planTimes, "请选择计划时间", curIndex, new UIUtil.IOnPickerSelectedListener() {
                        @Override
                        public void onPickerSelected(int index) {
                            curIndex = index;
                            repaymentPlanKey = createTimes.get(curIndex).getRecordKey();
                            showLoading("加载中...");
                            getPlanInfo();
                        }
                    });
                    break;
                case R.id.transaction_details_add_plan://添加计划
                    // Opens the new-plan screen with the card key as recordKey; the added plan
                    // appears after onRestart reloads the list.
                    Util.goOtherActivity(activity, SetNewPlanActivity.class, "recordKey", creditCardKey);
                    break;
                case R.id.transaction_details_delete_plan_iv:
                    showConfirmDialog();
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        // Runs when the screen comes back after being stopped, for example from the edit or
        // new-plan screen. It reloads from the time list, which resets the view to plan 0.
        super.onRestart();
        getCreateTime();
    }

    @Override
    public void loginException(String msg) {
        // Shows the toast now, then after 2000 ms logs out through UserManager and finishes; all
        // of this is skipped once the activity is destroyed.
        if (!isDestroy){
            showToast(msg);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager userManager = UserManager.getInstance(UserManager.class);
                    userManager.loginOut(context,activity);
                    activity.finish();
                }
            },2000);

        }
    }
}
