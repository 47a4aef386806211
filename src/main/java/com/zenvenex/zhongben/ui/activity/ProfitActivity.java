/*
 * Shows the user's income totals and a paged list of income records, loaded ten at a time through
 * a presenter that answers with onGetProfitSuccess or onGetProfitFail. doBusiness wires the
 * withdraw button, builds the presenter and asks for page 1 with the spinner showing. The list
 * adapter is created only when that first reply arrives, whether it succeeds or fails.
 * Swipe-to-refresh resets to page 1 and load-more moves to the next page. The flags isDropRefresh
 * and isPullRefresh tell the shared callbacks which request they are answering, and only page-1
 * replies update the totals.
 */
package com.zenvenex.zhongben.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.MySwipeRefreshLayout;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.persenter.getProfit.GetProfitPresenterImpl;
import com.zenvenex.zhongben.networke.persenter.getProfit.IGetProfitPresenter;
import com.zenvenex.zhongben.ui.adapter.ProfitPullAdapter;
import com.zenvenex.zhongben.ui.moudle.UserIncomeBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
* 我的收益
*
*
* */
public class ProfitActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, IGetProfitPresenter.GetProfitView {
    private MySwipeRefreshLayout profit_content_swipe;
    private RecyclerView profit_content_rv_list;
    private IGetProfitPresenter presenter;
    /**
     * The 1-based page that getData asks for next; refresh, load-more and the failure handling all
     * change it.
     */
    private int pageNumber = 1;
    private final int PAGE_SIZE = 10;
    private ArrayList<UserIncomeBean.InComeRecord> records = new ArrayList<UserIncomeBean.InComeRecord>();
    private ProfitPullAdapter pullAdapter;
    /**
     * Set by onRefresh and cleared by the callback that answers it; when both this and
     * isPullRefresh are false, the reply is taken as the first load.
     */
    private boolean isDropRefresh;

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            // Waits 2000 ms so the toast can be read, then logs out and closes this screen from
            // the Timer's thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);

        }
    }

    private boolean isPullRefresh;
    private Button profit_withdrawals_btn;
    private TextView profit_totalIncome;
    private TextView profit_availableIncome;

    @Override
    public int setContentView() {
        return R.layout.activity_profit_layout;
    }

    @Override
    public void initView() {
        profit_content_swipe = (MySwipeRefreshLayout) findViewById(R.id.profit_content_swipe);
        profit_content_rv_list = (RecyclerView) findViewById(R.id.profit_content_rv_list);
        profit_withdrawals_btn = (Button) findViewById(R.id.profit_withdrawals_btn);
        profit_totalIncome = (TextView) findViewById(R.id.profit_totalIncome);
        profit_availableIncome = (TextView) findViewById(R.id.profit_availableIncome);
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        initClick();
        presenter = new GetProfitPresenterImpl(this, context);
        initRecycleView();
    }

    private void initRecycleView() {
        profit_content_swipe.setOnRefreshListener(this);
        profit_content_rv_list.setLayoutManager(new LinearLayoutManager(context));
        profit_content_swipe.setRefreshing(true);
        getData();
    }

    private void getData() {
        presenter.getProfit(String.valueOf(pageNumber), String.valueOf(PAGE_SIZE));
    }

    private void initAdapter() {
        pullAdapter = new ProfitPullAdapter(records, this);
        pullAdapter.isFirstOnly(false);
        pullAdapter.setOnLoadMoreListener(this);
        // Lets the recycled pool keep up to 100 spare rows of the first row's view type.
        profit_content_rv_list.getRecycledViewPool().setMaxRecycledViews(pullAdapter.getItemViewType(0), 100);
        profit_content_rv_list.setAdapter(pullAdapter);
    }

    private void initClick() {
        profit_withdrawals_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.profit_withdrawals_btn:
                // Passes the available income from the latest page-1 reply, or "0" if none has
                // arrived yet, under the key available.
                Util.goOtherActivity(activity, PresentApplicationActivity.class,"available", available);
                break;
        }
    }

    @Override
    public void onRefresh() {
        isDropRefresh = true;
        pageNumber = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        isPullRefresh = true;
        pageNumber++;
        getData();
    }

    @Override
    public void onGetProfitSuccess(UserIncomeBean userIncomeBean) {
        // Only page-1 replies refresh the header totals; later pages leave them unchanged.
        if (pageNumber == 1) {
            setTopData(userIncomeBean.getTotalInfo());
        }
        records = userIncomeBean.getRecordList();

        // Load-more appends the page; a short page, such as 7 rows when PAGE_SIZE is 10, is the
        // last one, so further load-more is turned off.
        if (isPullRefresh) {
            isPullRefresh = false;
            pullAdapter.addData(records);
            pullAdapter.loadMoreComplete();
            if (records.size() < PAGE_SIZE) {
                pullAdapter.loadMoreEnd(false);
            }
        } else if (isDropRefresh) {
            isDropRefresh = false;
            profit_content_swipe.setRefreshing(false);
            // Swipe refresh replaces all shown rows with page 1.
            pullAdapter.setNewData(records);
        } else {
            profit_content_swipe.setRefreshing(false);
            // First reply: the adapter is built here around the rows just received.
            initAdapter();
        }
    }

    private String available = "0";

    private void setTopData(UserIncomeBean.InComeTotalInfo totalInfo) {
        available=totalInfo.getAvailableIncome();
        profit_totalIncome.setText(totalInfo.getTotalIncome());
        profit_availableIncome.setText(available);
    }

    @Override
    public void onGetProfitFail(Throwable e) {
        if (isPullRefresh) {
            isPullRefresh = false;
            // the page was not loaded, so a retry must ask for it again
            pageNumber--;
            pullAdapter.loadMoreFail();
        } else if (isDropRefresh) {
            isDropRefresh = false;
            // the rows shown stay, so the next load-more asks for the page after them
            pageNumber = (pullAdapter.getData().size() + PAGE_SIZE - 1) / PAGE_SIZE;
            profit_content_swipe.setRefreshing(false);
        } else {
            profit_content_swipe.setRefreshing(false);
            // The first load failed, yet an adapter is still built, around the initially empty
            // record list.
            initAdapter();
        }
    }
}
