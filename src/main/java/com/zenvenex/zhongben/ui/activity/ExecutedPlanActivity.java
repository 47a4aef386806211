/*
 * Shows one credit card's executed repayment plans as a paged list with pull-to-refresh and
 * load-more, and offers actions on the card and its plans. initView reads the card key from the
 * intent and starts the first fetch. Every fetch goes through getCreditCardExecutedPlanList, and
 * the isDrop and isPull flags set before each call tell its callback whether to replace the rows,
 * append a page, or build the adapter. pageCount is shared by refresh, load-more, restart and plan
 * cancellation, and it is the page number sent with each request for ten rows.
 */
package com.zenvenex.zhongben.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.CustomTitleBar;
import com.zenvenex.zhongben.baseframe.costomView.MySwipeRefreshLayout;
import com.zenvenex.zhongben.baseframe.costomView.UpdateVersionDialog;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.L;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.adapter.ExecutedPlanAdapter;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.CreditCardExecutedPlanList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own swipe-refresh listener, load-more listener and adapter row-click listener, so
 * all list events come back into this activity's shared paging state.
 */
public class ExecutedPlanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ExecutedPlanAdapter.IExecutedClickListener {
    private CustomTitleBar executed_plan_title_txt;
    private ImageView executed_plan_other_select;
    private MySwipeRefreshLayout executed_plan_swipeLayout;
    private RecyclerView executed_plan_rv_list;
    private LinearLayout executed_plan_add_plan;
    private TextView dialog_modify_data;
    private TextView dialog_delete_card;
    private TextView dialog_cancle;
    private Dialog dialog;
    private ExecutedPlanAdapter executedPlanAdapter;
    /**
     * Replaced by the response list on the first load, on a refresh and on a reload after a plan
     * is cancelled.
     */
    private List<CreditCardExecutedPlanList.PlanList> mPlanLists = new ArrayList<>();
    /**
     * One-based page number sent with the next request; it starts at 1.
     */
    private int pageCount = 1;
    /**
     * isPull marks a pending load-more and isDrop a pending refresh. The callback clears whichever
     * is set before handling it, and when both are false the response takes the first-load branch.
     */
    private boolean isPull, isDrop;
    /**
     * Sent with the list request, passed on as "recordKey" to the new-plan and modify screens, and
     * used to delete the card.
     */
    private String creditCardKey;

    @Override
    public int setContentView() {
        return R.layout.activity_executed_plan_layout;
    }

    @Override
    public void initView() {
        executed_plan_title_txt = (CustomTitleBar) findViewById(R.id.executed_plan_title_txt);
        executed_plan_other_select = (ImageView) findViewById(R.id.executed_plan_other_select);
        executed_plan_swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.executed_plan_swipeLayout);
        executed_plan_rv_list = (RecyclerView) findViewById(R.id.executed_plan_rv_list);
        executed_plan_add_plan = (LinearLayout) findViewById(R.id.executed_plan_add_plan);
        // Read before setRecycleView, because that method starts the request which sends this key.
        creditCardKey = getIntent().getStringExtra("creditCardKey");
        setRecycleView();
        initClick();
    }

    private void initClick() {
        executed_plan_add_plan.setOnClickListener(new MyClickListener());
        executed_plan_other_select.setOnClickListener(new MyClickListener());
    }

    private void setRecycleView() {
        executed_plan_swipeLayout.setOnRefreshListener(this);
        executed_plan_rv_list.setLayoutManager(new LinearLayoutManager(context));
        // The spinner and loading message stay up until the first response; both of its branches
        // turn them off.
        executed_plan_swipeLayout.setRefreshing(true);
        showLoading("加载中...");
        getCreditCardExecutedPlanList();
    }

    /**
     * Runs only once the first response or error arrives, and again after a plan is cancelled, so
     * each of those creates a new adapter over the current mPlanLists.
     */
    private void initAdapter() {
        executedPlanAdapter = new ExecutedPlanAdapter(mPlanLists, activity, this);
        executedPlanAdapter.isFirstOnly(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        executedPlanAdapter.setEmptyView(view);
        executedPlanAdapter.setOnLoadMoreListener(this);
        // Lets the pool keep up to 100 recycled views of the view type reported for position 0.
        executed_plan_rv_list.getRecycledViewPool().setMaxRecycledViews(executedPlanAdapter.getItemViewType(0), 100);
        executed_plan_rv_list.setAdapter(executedPlanAdapter);
    }

    private void getCreditCardExecutedPlanList() {
        // Asks for pages of 10 rows. The < 10 end check and the /10 page recount below assume this
        // size.
        UserSerivceImpl.getInstance(context).getCreditCardExecutedPlanList(creditCardKey,10, pageCount, new ServerResponse<CreditCardExecutedPlanList>() {
            @Override
            public void onNext(CreditCardExecutedPlanList creditCard) {
                // Skips all view work once the activity has been destroyed.
                if (!isDestroy) {
                    try {
                        bindData(creditCard);
                        ArrayList<CreditCardExecutedPlanList.PlanList> planLists = creditCard.getData();
                        // mPlanLists is the adapter's own list, because delete and details look
                        // plans up by adapter position in that list.
                        // Refresh: replaces the adapter's rows with this page only.
                        if (isDrop) {
                            isDrop = false;
                            executed_plan_swipeLayout.setRefreshing(false);
                            executedPlanAdapter.setNewData(mPlanLists = planLists);
                        } else if (isPull) {
                            isPull = false;
                            executedPlanAdapter.addData(planLists);
                            executedPlanAdapter.loadMoreComplete();
                            // A short page means the server has no more rows. For example, with 23
                            // plans the pages hold 10, 10 and 3, and the third ends loading. With
                            // exactly 20 plans, the empty fourth page ends it.
                            if (planLists.size() < 10) {
                                executedPlanAdapter.loadMoreEnd(false);
                            }
                        } else {
                            mPlanLists = planLists;
                            executed_plan_swipeLayout.setRefreshing(false);
                            initAdapter();
                            hideLoading();
                        }

                    } catch (Exception e) {
                        // Any exception while binding or handling the response is caught here and
                        // passed to ActivityManager's moveMainTop, not shown in the list.
                        ActivityManager.getInstance(ActivityManager.class).moveMainTop();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    L.t("获取已执行计划列表", e, context);
                    if (isPull) {
                        isPull = false;
                        // Undoes the increment from onLoadMoreRequested, so the next load-more
                        // asks for the same page again.
                        pageCount--;
                        executedPlanAdapter.loadMoreFail();
                    } else if (isDrop) {
                        isDrop = false;
                        // the rows shown stay, so the next load-more asks for the page after them
                        pageCount = (executedPlanAdapter.getData().size() + 9) / 10;
                        executed_plan_swipeLayout.setRefreshing(false);
                    } else {
                        executed_plan_swipeLayout.setRefreshing(false);
                        initAdapter();
                        hideLoading();
                        showToastErr(e);
                    }
                }
            }
        });
    }

    private void bindData(CreditCardExecutedPlanList creditCard) {
        // The screen title comes from the response, so it updates on every successful fetch.
        executed_plan_title_txt.setTitleTxt(creditCard.getPageTitle());
    }


    /**
     * 取消还款计划确认信息
     */
    private void showConfirmDialog(final int position) {
        // The button given to setCancelButton is the one that cancels the plan; the one given to
        // setConfirmButton only dismisses.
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
                // Uses the adapter position captured when the delete icon was clicked.
                cancelCreditCardPlan(position);
            }
        });
        builder.create().show();
    }

    private void cancelCreditCardPlan(int position) {
        showLoading("正在删除...");
        // The position must still index mPlanLists; the key is read before the request starts.
        String creditCardPlanKey = mPlanLists.get(position).getRecordKey();
        UserSerivceImpl.getInstance(context).cancelCreditCardPlan(creditCardPlanKey, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    hideLoading();
                    showLoading("加载中...");
                    // Resets to page 1 with both flags false, so the reload takes the first-load
                    // branch, builds a new adapter and hides the loading message.
                    pageCount = 1;
                    getCreditCardExecutedPlanList();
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

    @Override
    protected void onRestart() {
        // Runs each time the activity returns after being stopped. It reloads page 1 through the
        // refresh branch and shows the spinner itself, since no swipe started it.
        super.onRestart();
        pageCount = 1;
        isDrop = true;
        executed_plan_swipeLayout.setRefreshing(true);
        getCreditCardExecutedPlanList();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so only the paging state is reset here.
        pageCount = 1;
        isDrop = true;
        getCreditCardExecutedPlanList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is incremented before the request, so the server receives the next page;
        // a failed load-more steps it back.
        pageCount++;
        isPull = true;
        getCreditCardExecutedPlanList();
    }

    @Override
    public void onDeleteClick(int position) {
        showConfirmDialog(position);
    }

    @Override
    public void onSeeDetailsClick(int position) {
        // Opens the plan's detail page in the web view, keyed by the plan's record key.
        String repaymentPlanKey = mPlanLists.get(position).getRecordKey();
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("pageUrl", "projectDetails.html");
        intent.putExtra("repaymentPlanKey", repaymentPlanKey);
        startActivity(intent);
    }

    @Override
    public void loginException(String msg) {
        showToast(msg);
        // After 2000 ms, logs the user out and closes this screen. TimerTask.run executes on the
        // Timer's own thread, not the main thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                UserManager.getInstance(UserManager.class).loginOut(context, activity);
                activity.finish();
            }
        }, 2000);
    }

    /**
     * One listener class serves the two screen buttons and the three dialog entries by view id.
     * Each dialog entry dismisses the dialog held in the field first.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.executed_plan_add_plan:
                    Util.goOtherActivity(activity, SetNewPlanActivity.class, "recordKey", creditCardKey);
                    break;
                case R.id.executed_plan_other_select:
                    showOtherSelect();
                    break;
                case R.id.dialog_modify_data:
                    dialog.dismiss();
                    Util.goOtherActivity(activity, ModifyDataActivity.class, "recordKey", creditCardKey);
                    break;
                case R.id.dialog_delete_card:
                    dialog.dismiss();
                    deleteCreditCardInfo();
                    break;
                case R.id.dialog_cancle:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹出其他选项
     */
    public void showOtherSelect() {
        // A new dialog is built on each tap and replaces the field, so later dismiss calls reach
        // the one most recently shown.
        dialog = new Dialog(this, R.style.OtherSelectDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.other_select_view, null);
        //初始化控件
        dialog_modify_data = (TextView) inflate.findViewById(R.id.dialog_modify_data);
        dialog_delete_card = (TextView) inflate.findViewById(R.id.dialog_delete_card);
        dialog_cancle = (TextView) inflate.findViewById(R.id.dialog_cancle);
        dialog_modify_data.setOnClickListener(new MyClickListener());
        dialog_delete_card.setOnClickListener(new MyClickListener());
        dialog_cancle.setOnClickListener(new MyClickListener());
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y is an offset in pixels up from the bottom edge of the screen.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }

    /**
     * 删除已绑定的信用卡信息
     */
    private void deleteCreditCardInfo() {
        showLoading("正在删除...");
        UserSerivceImpl.getInstance(context).deleteCreditCardInfo(creditCardKey, new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                if (!isDestroy) {
                    // Passes the server's description to setContent; the loading message is hidden
                    // only when the timer fires.
                    setContent(baseData.getRspDesc());
                    // Waits 2000 ms, then hides the loading message and finishes, so the user
                    // leaves this card's plan list. This also runs on the Timer's thread.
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

}
