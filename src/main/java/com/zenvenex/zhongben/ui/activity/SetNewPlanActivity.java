/*
 * Lets the user build a credit-card repayment plan for the card whose key arrives in the launching
 * intent. At start it loads the card number and the list of allowed repayment dates. The user
 * toggles days in a grid dialog and picks a repayment count, then asks the server for a preview
 * plan, which is drawn as rows. The next button gets its listener only when a preview succeeds; it
 * then asks for confirmation showing the reserved amount and submits the plan. Two lists stay in
 * step: selectDays holds the day strings shown in the grid, and originalDays holds the matching
 * full date strings sent to the server.
 */
package com.zenvenex.zhongben.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.UIUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CreditCardLoadInfo;
import com.zenvenex.zhongben.ui.moudle.CreditCardPlan;
import com.zenvenex.zhongben.ui.moudle.CreditCardPlanDateLoadInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置新计划
 */
public class SetNewPlanActivity extends BaseActivity {


    /**
     * Set from the freezing amount of the last generated plan; shown in the preview label and in
     * the confirmation message.
     */
    private String quota;  //预留额度
    private Dialog selectDayDialog;
    private Button select_day_confirm_btn;
    private LinearLayout select_day_content_layout;
    /**
     * Full canRepaymentDay strings in the order they were toggled on; joined by getRepaymentDate
     * for the generate request.
     */
    private ArrayList<String> originalDays = new ArrayList<>();   //真实数据的是需要
    /**
     * Third hyphen-separated segment of each selected date, in click order; its size sets the
     * repayment-count range and is checked before generating.
     */
    private ArrayList<String> selectDays = new ArrayList<>();   //选择的日期，显示需要的数据
    private String repaymentAmount;
    private String repaymentFrequency;
    private String repaymentDate;
    private String creditCardKey;
    /**
     * Null until a preview is generated; each regeneration overwrites it, and submission and the
     * next step send the latest value.
     */
    private String repaymentPlanKey;

    private int curSelectIndex = 0;
    private TextView set_new_plan_select_repayment_date_txt;//选择还款日期
    private RelativeLayout set_new_plan_select_repayment_num_select;//选择还款笔数
    private TextView set_new_plan_select_repayment_num_txt;
    private Button set_new_plan_preview_plan_btn;
    private LinearLayout set_new_plan_preview_plan_layout;//显示生成的预览计划
    private EditText set_new_plan_repayment_money_edt;
    private TextView set_new_plan_pre_freeze_amount;
    private RelativeLayout set_new_plan_select_repayment_date;
    private TextView set_new_plan_credit_number;  //信用卡卡号
    private Button set_new_plan_next_btn;
    private String creditCardNum;
    /**
     * Points at the most recently created instance; assigned in initView.
     */
    public static SetNewPlanActivity setNewPlanActivity;


    @Override
    public int setContentView() {
        return R.layout.activity_set_new_plan_layout;
    }

    @Override
    public void initView() {
        setNewPlanActivity = this ;
        set_new_plan_select_repayment_date = (RelativeLayout) findViewById(R.id.set_new_plan_select_repayment_date);  //还款时间
        set_new_plan_select_repayment_date_txt = (TextView) findViewById(R.id.set_new_plan_select_repayment_date_txt);//显示还款时间
        set_new_plan_credit_number = (TextView) findViewById(R.id.set_new_plan_credit_number); //信用卡号
        set_new_plan_repayment_money_edt = (EditText) findViewById(R.id.set_new_plan_repayment_money_edt);//还款金额
        set_new_plan_select_repayment_num_select = (RelativeLayout) findViewById(R.id.set_new_plan_select_repayment_num_select);//选择笔数日期
        set_new_plan_select_repayment_num_txt = (TextView) findViewById(R.id.set_new_plan_select_repayment_num_txt);//选择还款天数
        set_new_plan_preview_plan_btn = (Button) findViewById(R.id.set_new_plan_preview_plan_btn); //预览计划
        set_new_plan_pre_freeze_amount = (TextView) findViewById(R.id.set_new_plan_pre_freeze_amount);
        set_new_plan_preview_plan_layout = (LinearLayout) findViewById(R.id.set_new_plan_preview_plan_layout);
        set_new_plan_next_btn = (Button) findViewById(R.id.set_new_plan_next_btn);  //下一步按钮
        // Must run before the two network calls below, because both send creditCardKey read from
        // the intent.
        getIntentData();   //获得传入的数据
        getCreditCardPlanDateLoadInfo();  //获得日期
        initClick();
        getBankNumber();  //获得卡的号码

    }

    private void getBankNumber() {
        UserSerivceImpl.getInstance(context).getCreditCardLoadInfo(creditCardKey, new ServerResponse<BaseDataObject<CreditCardLoadInfo>>() {
            @Override
            public void onNext(BaseDataObject<CreditCardLoadInfo> creditCardLoadInfoBaseDataObject) {
                // The response arrives asynchronously, so the activity may already be gone;
                // touching its views then is skipped.
                if (isDestroy) return;
                CreditCardLoadInfo creditCardLoadInfo = creditCardLoadInfoBaseDataObject.getData();
                creditCardNum = creditCardLoadInfo.getBankCardNumber();
                set_new_plan_credit_number.setText(creditCardNum);
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;

                L.t("获取信用卡修改资料加载信息", e, context);
            }
        });
    }


    private void getIntentData() {
        creditCardKey = getIntent().getStringExtra("recordKey");
    }

    private void initClick() {
        set_new_plan_select_repayment_date.setOnClickListener(new MyClickListener());
        set_new_plan_select_repayment_num_select.setOnClickListener(new MyClickListener());
        set_new_plan_preview_plan_btn.setOnClickListener(new MyClickListener());
        // No handler until generateCreditCardPlan succeeds, so the next step cannot start before a
        // preview exists.
        set_new_plan_next_btn.setOnClickListener(null);

    }

    @Override
    public void loginException(String message) {
        if (isDestroy) return;
        showToast(message);
        // The 2 * 1000 ms delay keeps the message on screen before the user is logged out and the
        // screen closes.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                UserManager.getInstance(UserManager.class).loginOut(context, activity);
                activity.finish();
            }
        }, 2 * 1000);
    }


    private void showConfirmDialog() {
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(context);
        builder.setTitle("提示");
        // quota is the freezing amount from the last preview, so the user sees how much must stay
        // on the card.
        builder.setMessage("预留额度" + quota + "元，请确保您选择的账户/卡内余额充足");
        builder.setConfirmButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        // Despite the setter's name, this button is labelled 确定 and is the one that submits the
        // plan; the 取消 buttons only dismiss.
        builder.setCancelButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addPlanPrepaidAmount();
            }

        });

        builder.setConfirmButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 提交生成计划
     */
    private void addPlanPrepaidAmount() {
        // The overlay is hidden in both callbacks; on success the screen closes, on error it stays
        // open with the error shown.
        showLoading("提交任务中...");
        UserSerivceImpl.getInstance(context).addCreditCardPlan(creditCardKey, repaymentPlanKey, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (isDestroy) return;
                hideLoading();
                activity.finish();
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                hideLoading();
                showToastErr(e);
            }
        });
    }

    //获取所有的选择的日期
    private void getAllSelectDay() {
        // Walks the dialog grid: each row's first child holds the cells, and each cell has the
        // highlight ImageView at index 0 and the day TextView at index 1. A visible highlight
        // marks a selected day.
        int count = select_day_content_layout.getChildCount();
        String selectDay = "";

        for (int i = 0; i < count; i++) {
            LinearLayout linearLayout = (LinearLayout) select_day_content_layout.getChildAt(i);
            LinearLayout contentLayout = (LinearLayout) linearLayout.getChildAt(0);
            for (int j = 0; j < contentLayout.getChildCount(); j++) {
                RelativeLayout relativeLayout = (RelativeLayout) contentLayout.getChildAt(j);
                ImageView ibg = (ImageView) relativeLayout.getChildAt(0);
                TextView dayTxt = (TextView) relativeLayout.getChildAt(1);

                if (ibg.getVisibility() == View.VISIBLE) {
                    selectDay = selectDay + dayTxt.getText().toString() + ",";
                }
            }
        }

        // Drops the trailing comma; with cells 05 and 12 highlighted the text becomes "05,12". The
        // order follows the grid, not the click order, and with nothing selected the text is
        // cleared.
        if (selectDay.length() > 0) {
            selectDay = selectDay.substring(0, selectDay.length() - 1);
        }
        set_new_plan_select_repayment_date_txt.setText(selectDay);

    }

    private void goNext() {
        // Passes the card key and the generated plan key on to the recharge screen.
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("creditCardKey", creditCardKey);
        intent.putExtra("repaymentPlanKey", repaymentPlanKey);
        startActivity(intent);
    }

    /**
     * Returns null when input is valid, otherwise the message for the first rule broken: no days
     * selected, then empty amount, then an amount of zero. It also stores the amount and the count
     * text in fields for generateCreditCardPlan.
     */
    private String checkGenerate() {
        String result = null;
        repaymentAmount = set_new_plan_repayment_money_edt.getText().toString().trim();
        repaymentFrequency = set_new_plan_select_repayment_num_txt.getText().toString().trim();
        if (selectDays.size() == 0) {
            result = "请选择还款日期";
        } else if (repaymentAmount.equals("")) {
            result = "请输入还款金额";
        } else if (Integer.parseInt(repaymentAmount) == 0) {
            result = "最小还款金额为0";
        }
        return result;
    }

    /*
     生成计划列表
     */
    private void generateCreditCardPlan() {
        // Built from the full date strings, not the displayed day segments, because the server
        // needs complete dates.
        repaymentDate = getRepaymentDate();   //还款的日期
        set_new_plan_preview_plan_btn.setText("正在生成还款计划");
        UserSerivceImpl.getInstance(context).generateCreditCardPlan(creditCardKey, repaymentDate, repaymentAmount, repaymentFrequency, new ServerResponse<BaseDataObject<CreditCardPlan>>() {
            @Override
            public void onNext(BaseDataObject<CreditCardPlan> creditCardPlanBaseDataObject) {
                if (isDestroy) return;
                CreditCardPlan creditCardPlan = creditCardPlanBaseDataObject.getData();
                // Storing the key here makes the next button's null check pass from now on.
                repaymentPlanKey = creditCardPlan.getRepaymentPlanKey();
                ArrayList<CreditCardPlan.RepaymentPlanData> repaymentPlanDatas = creditCardPlan.getRepaymentPlanData();
                quota = creditCardPlan.getFreezingAmount();
                set_new_plan_pre_freeze_amount.setText("卡内预留额度：" + quota);
                // setPlanList also hides the loading overlay that the preview click opened;
                // onError hides it directly.
                setPlanList(repaymentPlanDatas);
                L.d("------------------");
                // Only now does the next button get a handler and its enabled background.
                set_new_plan_next_btn.setOnClickListener(new MyClickListener());
                set_new_plan_next_btn.setBackgroundResource(R.drawable.button_right_angle_selector);
                set_new_plan_preview_plan_btn.setText("重新生成还款计划");
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                L.t("生成预览计划到列表", e, context);
                hideLoading();
                showToastErr(e);
                set_new_plan_preview_plan_btn.setText("重新生成还款计划");
            }
        });
    }


    /**
     * Starts empty and is replaced by the server list; opening the date dialog before it arrives
     * shows a grid with no rows.
     */
    private ArrayList<CreditCardPlanDateLoadInfo> creditCardPlanDateLoadInfos = new ArrayList<>();
    /**
     * Row views kept across regenerations for reuse; it can hold more views than are currently
     * attached.
     */
    private ArrayList<View> views = new ArrayList<>();
/*
创建计划列表
 */

    private void setPlanList(ArrayList<CreditCardPlan.RepaymentPlanData> repaymentPlanDatas) {
        // Row i reuses cached view i when one exists, otherwise inflates a new one without
        // attaching it and caches it.
        for (int i = 0; i < repaymentPlanDatas.size(); i++) {

            CreditCardPlan.RepaymentPlanData repaymentPlanData = repaymentPlanDatas.get(i);
            View temp;
            if (i < views.size()) {
                temp = views.get(i);  //从已有的计划中找每一个计划的布局
            } else {
                temp = LayoutInflater.from(context).inflate(R.layout.plan_item, set_new_plan_preview_plan_layout, false);
                views.add(temp);
            }
            int executionType = Integer.parseInt(repaymentPlanData.getExecutionType());
            TextView plan_item_time = (TextView) temp.findViewById(R.id.plan_item_time);
            TextView plan_item_execution_action  = (TextView) temp.findViewById(R.id.plan_item_execution_action);
            // Only types 0 and 1 set a background; any other type keeps the color a reused view
            // had before.
            if (executionType == 0){
                temp.setBackgroundColor(getResources().getColor(R.color.white));
            }else if (executionType == 1){//1还款
                temp.setBackgroundColor(getResources().getColor(R.color.bgColor));
            }
            plan_item_time.setText(repaymentPlanData.getExecutionTime());
            plan_item_execution_action.setText(repaymentPlanData.getExecutionAction());
            // New views and views detached by an earlier shorter plan have no parent and are
            // appended here. Detached views are always the tail, so row order holds.
            if (temp.getParent() == null)
                 set_new_plan_preview_plan_layout.addView(temp);   //添加计划到列表中

        }

        //是的多余的计划不显示
        if (views.size() > repaymentPlanDatas.size()) {
            // Extra rows are detached but stay cached. For example, after 5 rows then 3, views 3
            // and 4 are removed; a later 6-row plan re-attaches them and inflates one more.
            for (int m = repaymentPlanDatas.size(); m < views.size(); m++) {
                Util.removeFromParent(views.get(m));
            }
        }
        hideLoading();
    }

    /*
     获得还款日期
      */
    private String getRepaymentDate() {
        String result = "";
        if (originalDays.size() == 0) {
            result = "";
        } else {
            // Joins in toggle order with no trailing comma: entries a, b, c give "a,b,c"; an empty
            // list gives "".
            for (int i = 0; i < originalDays.size(); i++) {
                if (i == originalDays.size() - 1) {
                    result = result + originalDays.get(i);
                } else {
                    result = result + originalDays.get(i) + ",";
                }
            }
        }
        return result;
    }

    /**
     * 选择还款笔数
     */
    private void showSelectRepaymentNum() {
        // The choices run from the number of selected days up to twice that number, capped at 25
        // but never below the days. For example, 3 days give 3 to 6 (4 choices), 15 days give 15
        // to 25 (11 choices), and 27 days give 27 only.
        int min = selectDays.size();
        // With no days selected, min and max are both 0, so the picker offers the single choice
        // "0".
        int max = selectDays.size() * 2;  //最大值为最小值得乘以2倍
        if (max > 25) {
            max = Math.max(25, min);
        }
        int num = max - min + 1;
        String[] repaymentNum = new String[num];
        for (int i = 0; i < num; i++) {
            repaymentNum[i] = String.valueOf(min);   //数组中的值从选择的天数开始到最大的天数
            min++;
        }
        // The current count is read back so the picker can open on it; checkGenerate later reads
        // the chosen count from this same text view.
        repaymentFrequency = set_new_plan_select_repayment_num_txt.getText().toString().trim();
        int index = Util.getIndex(repaymentNum, repaymentFrequency);
        UIUtil.showBottomSelectPicker(activity, set_new_plan_select_repayment_num_txt,
                repaymentNum, "请选择还款笔数", index);
    }



    private String getDayStrs() {
        // Joins selectDays with commas and no trailing comma, in click order.
        StringBuffer sb = new StringBuffer();
        if (selectDays.size() < 0) {
            return "";
        }
        for (int i = 0; i < selectDays.size(); i++) {
            String day = selectDays.get(i);
            if (i == selectDays.size() - 1) {
                sb.append(day);
            } else {
                sb.append(day + ",");
            }
        }
        return sb.toString();
    }


    /*
    获取日期还款计划日期
     */
    private void getCreditCardPlanDateLoadInfo() {
        UserSerivceImpl.getInstance(context).getCreditCardPlanDateLoadInfo(creditCardKey, new ServerResponse<BaseDataObject<ArrayList<CreditCardPlanDateLoadInfo>>>() {
            @Override
            public void onNext(BaseDataObject<ArrayList<CreditCardPlanDateLoadInfo>> arrayListBaseDataObject) {
                if (isDestroy) return;
                // Replaces the list the date dialog reads; on error the earlier list, empty at
                // start, stays in use.
                creditCardPlanDateLoadInfos = arrayListBaseDataObject.getData();
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroy) return;
                L.t("获取信用卡还款计划日期加载信息", e, context);
            }
        });
    }

    /*
   展示还款日期的弹窗
    */
    private void showDataSelect(final ArrayList<CreditCardPlanDateLoadInfo> creditCardPlanDateLoadInfos) {
        // A new dialog is built on every open; it cannot be cancelled, so only the confirm button
        // closes it and records the selection.
        selectDayDialog = new Dialog(this, R.style.DaySelectDialogStyle);
        selectDayDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.select_day_dialog, null);
        select_day_content_layout = (LinearLayout) view.findViewById(R.id.select_day_content_layout);
        select_day_confirm_btn = (Button) view.findViewById(R.id.select_day_confirm_btn);
        select_day_confirm_btn.setOnClickListener(new MyClickListener());

        int rows;
        // Rows are the ceiling of dates / 7: 10 dates give 2 rows, 14 give 2, 7 give 1.
        if (creditCardPlanDateLoadInfos.size() % 7 == 0) {
            rows = creditCardPlanDateLoadInfos.size() / 7;
        } else {
            rows = creditCardPlanDateLoadInfos.size() / 7 + 1;
        }
        String[][] strings = new String[rows][7];
        int position = 0;
        ArrayList<String> days = getDayString(creditCardPlanDateLoadInfos);  //日期
        // Fills the grid row by row. With 10 dates the second row gets 3 days and its last 4 cells
        // stay null. The break only ends the inner loop, but because rows is a ceiling, the last
        // row is the one that runs out.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 7; j++) {
                strings[i][j] = days.get(position);
                position++;
                if (position >= days.size()) {
                    break;
                }
            }
        }

        for (int i = 0; i < rows; i++) {
            View temp = LayoutInflater.from(context).inflate(R.layout.select_day_item, select_day_content_layout, false);
            LinearLayout linearLayout = (LinearLayout) temp.findViewById(R.id.select_day_item_layout);
            LinearLayout select_day_item_contenr_layout = (LinearLayout) linearLayout.getChildAt(0);
            for (int j = 0; j < select_day_item_contenr_layout.getChildCount(); j++) {

                RelativeLayout relativeLayout = (RelativeLayout) select_day_item_contenr_layout.getChildAt(j);
                TextView textView = (TextView) relativeLayout.getChildAt(1);
                final ImageView ibg = (ImageView) relativeLayout.getChildAt(0);

                // Each cell starts unselected; the highlight is then turned on only for days
                // already in selectDays, so reopening the dialog keeps earlier picks.
                ibg.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.defaultTextColor));
                final String day = strings[i][j];
                if (day == null) {
                    // Empty trailing cells are made INVISIBLE rather than GONE so the row keeps
                    // its seven-column spacing.
                    textView.setVisibility(View.INVISIBLE);
                    continue;
                } else {
                    textView.setText(day);
                }
                textView.setTag(day);

                int index = selectDays.indexOf(day);
                if (index != -1) {
                    ibg.setVisibility(View.VISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.white));
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping toggles the day in selectDays and its highlight. The day is then
                        // mapped back to its full date through its first index in days, and that
                        // date is toggled in originalDays so both lists stay matched.
                        String day = (String) v.getTag();
                        int index = selectDays.indexOf(day);
                        if (index == -1) {
                            selectDays.add(day);
                            ibg.setVisibility(View.VISIBLE);
                            textView.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            selectDays.remove(index);
                            ibg.setVisibility(View.GONE);
                            textView.setTextColor(getResources().getColor(R.color.defaultTextColor));
                        }

                        int position = days.indexOf(day);
                        String originalDay = creditCardPlanDateLoadInfos.get(position).getCanRepaymentDay();
                        int originalIndex = originalDays.indexOf(originalDay);
                        if (originalIndex == -1) {
                            originalDays.add(originalDay);
                        } else {
                            originalDays.remove(originalIndex);
                        }

                        // Each toggle resets the repayment count to the number of selected days,
                        // the lowest choice the picker offers.
                        set_new_plan_select_repayment_num_txt.setText("" + selectDays.size());
                        curSelectIndex = 0;
                    }
                });

            }

            // Rows are inflated with attachToRoot false, so each new row is added here.
            if (temp.getParent() == null)
                select_day_content_layout.addView(temp);

        }

        selectDayDialog.setContentView(view);
        selectDayDialog.getWindow().setGravity(Gravity.TOP);
        if (!selectDayDialog.isShowing()) {
            selectDayDialog.show();
        }
    }

    private ArrayList<String> getDayString() {
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < selectDays.size(); i++) {
            days.add(selectDays.get(i).split("-")[2]);
        }
        return days;
    }

    /**
     * Keeps the third hyphen-separated segment of each canRepaymentDay in list order, so index i
     * here matches entry i of the list; the toggle listener relies on that to find the full date.
     */
    private ArrayList<String> getDayString(ArrayList<CreditCardPlanDateLoadInfo> creditCardPlanDateLoadInfos) {
        ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < creditCardPlanDateLoadInfos.size(); i++) {
            days.add(creditCardPlanDateLoadInfos.get(i).getCanRepaymentDay().split("-")[2]);
        }
        return days;
    }

    /**
     * One listener class serves every clickable view and dispatches on the view id.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.set_new_plan_select_repayment_date:   /*选择还款日期*/
                    // The listener is removed before the dialog opens, and onFinish puts a new one
                    // back after 3000 ms; the per-second ticks do nothing.
                    set_new_plan_select_repayment_date.setOnClickListener(null);
                    showDataSelect(creditCardPlanDateLoadInfos);
                    new CountDownTimer(3000, 1000) {   //防止连续点击，弹出多个Dialog
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            set_new_plan_select_repayment_date.setOnClickListener(new MyClickListener());
                        }
                    }.start();
                    break;
                case R.id.select_day_confirm_btn:  /*点击选择按钮*/
                    getAllSelectDay();
                    selectDayDialog.dismiss();
                    break;
                case R.id.set_new_plan_select_repayment_num_select: /*设置笔数*/
                    showSelectRepaymentNum();
                    break;
                case R.id.set_new_plan_preview_plan_btn:  /*预览计划*/
                    // A non-null result is a validation message; the request is sent only when
                    // checkGenerate returns null.
                    String result = checkGenerate();
                    if (!TextUtils.isEmpty(result)) {
                        showToast(result);
                        return;
                    }
                    showLoading("生成计划中");
                    generateCreditCardPlan();
                    break;
                case R.id.set_new_plan_next_btn:
                    // This case runs only after a successful preview has attached the listener;
                    // the check still covers a response that carried no plan key.
                    if (repaymentPlanKey == null) {
                        showToast("请先生成预览计划到列表");
                    } else {
                        showConfirmDialog();
                    }
                    break;
            }
        }
    }
}
