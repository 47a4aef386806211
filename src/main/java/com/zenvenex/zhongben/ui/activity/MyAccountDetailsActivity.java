/*
 * Lists the account's bill entries page by page, with pull-to-refresh and load-more. Each request
 * goes through DataServer with the current pageNumber and a page size of ten. The flags
 * isDropRefresh and isPullRefresh are set by onRefresh and onLoadMoreRequested before the call,
 * and they tell the shared callback which case it is answering. When neither flag is set, the
 * response belongs to the first load, and only then is the adapter created.
 */
package com.zenvenex.zhongben.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.MySwipeRefreshLayout;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.datamanage.DataServer;
import com.zenvenex.zhongben.networke.persenter.myAccountDetails.IMyAccountDetailsPersenter;
import com.zenvenex.zhongben.ui.adapter.MyAccountDetailsPullAdapter;
import com.zenvenex.zhongben.ui.moudle.BillData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的账户 明细页面
 */
public class MyAccountDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MySwipeRefreshLayout my_account_details_swipeLayout;
    private RecyclerView my_account_details_rv_list;              //用于显示内容

    private boolean isDropRefresh,                                 //是否下拉刷新
            isPullRefresh;                                  //是否上拉加载

    /**
     * 1-based page index sent with each request: incremented for load-more, reset to 1 on refresh,
     * and rolled back or recomputed when a request fails.
     */
    private int pageNumber = 1;                                       //记录刷新的页数

    /**
     * Reassigned to each response's list, so after a load-more it holds only that page; on the
     * first load the adapter is created from whatever list it then refers to.
     */
    private List<BillData> datas = new ArrayList<>();               //数据列表
    private final int PAGE_SIZE = 10;                            //每页数据量

    private MyAccountDetailsPullAdapter accountDetailsPullAdapter;


    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);//弹出提示
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager userManager = UserManager.getInstance(UserManager.class);
                    userManager.loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_my_account_details_layout;
    }

    @Override
    public void initView() {

        my_account_details_swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.my_account_details_swipeLayout);
        my_account_details_rv_list = (RecyclerView) findViewById(R.id.my_account_details_rv_list);
        //初始化recycleView
        initRecycleView();

    }

    /**
     * 初始化 recycleView
     */
    private void initRecycleView() {
        my_account_details_swipeLayout.setOnRefreshListener(this);
        my_account_details_rv_list.setLayoutManager(new LinearLayoutManager(context));
        // The spinner is turned on in code for the first load, since no pull gesture started it;
        // the first callback turns it off.
        my_account_details_swipeLayout.setRefreshing(true);

        getDetailsData();                               //获取明细信息
    }

    private void initAdapter() {
        accountDetailsPullAdapter = new MyAccountDetailsPullAdapter(datas, activity);

        accountDetailsPullAdapter.isFirstOnly(false);

        accountDetailsPullAdapter.setOnLoadMoreListener(this);
        // Lets the pool keep up to 100 recycled views of the type used at position 0.
        my_account_details_rv_list.getRecycledViewPool()
                .setMaxRecycledViews(accountDetailsPullAdapter.getItemViewType(0), 100);


        my_account_details_rv_list.setAdapter(accountDetailsPullAdapter);
    }

    private void getDetailsData() {
        DataServer.getMyAccountDetailData(context, String.valueOf(PAGE_SIZE), String.valueOf(pageNumber), new IMyAccountDetailsPersenter() {
            @Override
            public void onGetSuccess(List<BillData> data) {
                datas = data;
                if (isPullRefresh) {
                    isPullRefresh = false;

                    // Appends the new page under the rows already shown. E.g. a third page of 7
                    // rows is below PAGE_SIZE 10, so loadMoreEnd stops further requests.
                    accountDetailsPullAdapter.addData(datas);
                    accountDetailsPullAdapter.loadMoreComplete();

                    //判断剩余数据量不够一页的时候，不再上拉加载
                    if (datas.size() < PAGE_SIZE) {
                        accountDetailsPullAdapter.loadMoreEnd(false);
                    }

                } else {
                    if (isDropRefresh) {
                        isDropRefresh = false;
                        my_account_details_swipeLayout.setRefreshing(false);
                        // A pull-down refresh fetched page 1 again, so it replaces all shown rows
                        // instead of appending.
                        accountDetailsPullAdapter.setNewData(datas);
                    } else {
                        //非上拉加载 和下拉刷新，就是第一次进入页面（只运行一次）
                        my_account_details_swipeLayout.setRefreshing(false);
                        initAdapter();
                    }

                }

            }

            @Override
            public void onGetFail(Throwable e) {
                if (isPullRefresh) {
                    isPullRefresh = false;
                    // Undoes the increment from onLoadMoreRequested, so a retry asks for the same
                    // page again.
                    pageNumber--;

                    accountDetailsPullAdapter.loadMoreFail();
                } else {
                    // E.g. with 25 rows still shown, (25 + 9) / 10 gives 3, and the next load-more
                    // requests page 4; with no rows it gives 0, and load-more requests page 1.
                    if (isDropRefresh) {
                        isDropRefresh = false;
                        // the rows shown stay, so the next load-more asks for the page after them
                        pageNumber = (accountDetailsPullAdapter.getData().size() + PAGE_SIZE - 1) / PAGE_SIZE;
                        my_account_details_swipeLayout.setRefreshing(false);

                    } else {
                        my_account_details_swipeLayout.setRefreshing(false);                        //非上拉加载 和下拉刷新，就是第一次进入页面（只运行一次）
                        // Even after a failed first load the adapter is built, from the initial
                        // empty list, so refresh and load-more have something to work on.
                        initAdapter();
                    }
                }

            }


        });
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        isDropRefresh = true;
        getDetailsData();
    }

    @Override
    public void onLoadMoreRequested() {
        pageNumber++;
        isPullRefresh = true;
        getDetailsData();
    }
}
