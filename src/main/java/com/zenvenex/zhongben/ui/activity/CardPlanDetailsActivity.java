/*
 * Shows a paged list of bills, ten per page, either for one card named by the "recordKey" extra or
 * for all cards. Pull-to-refresh sets isDrop, load-more sets isPull, and each success or failure
 * callback checks these flags to decide how to apply the reply. When neither flag is set, the
 * reply is the first load, and it builds the adapter. pageCount holds the page number sent with
 * the next or current request.
 */
package com.zenvenex.zhongben.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.MySwipeRefreshLayout;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.networke.persenter.getBill.GetBillListPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.getBill.IGetBillListPersenter;
import com.zenvenex.zhongben.ui.adapter.PlanDetailsAdapter;
import com.zenvenex.zhongben.ui.moudle.BillData;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CardPlanDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, IGetBillListPersenter.GetBillListView {

    private MySwipeRefreshLayout card_plan_content_swipeLayout;
    private RecyclerView card_plan_content_rv_list;
    private String selectType;
    private String bankKey;
    private IGetBillListPersenter persenter;
    private List<BillData> mBillDatas = new ArrayList<>();
    /**
     * One-based page number; onRefresh resets it and onLoadMoreRequested advances it.
     */
    private int pageCount = 1;
    private boolean isPull;
    private boolean isDrop;
    private PlanDetailsAdapter planDetailsAdapter;

    @Override
    public int setContentView() {
        return R.layout.activity_card_plan_details_layout;
    }

    @Override
    public void initView() {
        card_plan_content_swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.card_plan_content_swipeLayout);
        card_plan_content_rv_list = (RecyclerView) findViewById(R.id.card_plan_content_rv_list);
        ApiTypeAdapterFactory.setOnLoginException(this);
        getIntentData();
        setRecycleView();
    }

    private void getIntentData() {
        this.bankKey = getIntent().getStringExtra("recordKey");
        // A missing or empty key selects type "6"; any other key selects "7" and is sent as given.
        if (bankKey != null && !bankKey.equals("")) {
            selectType = "7";
        } else {
            selectType = "6";
        }
    }

    private void setRecycleView() {
        card_plan_content_swipeLayout.setOnRefreshListener(this);
        card_plan_content_rv_list.setLayoutManager(new LinearLayoutManager(context));
        // The spinner shows during the first load and is cleared in either callback.
        card_plan_content_swipeLayout.setRefreshing(true);
        persenter = new GetBillListPersenterImpl(this, context);
        getBillData();
    }

    private void getBillData() {
        // The page size of 10 must match the end-of-data test at 212 and the page recount in
        // onGetBillFail.
        persenter.getBillList(bankKey, selectType, String.valueOf(10), String.valueOf(pageCount));
    }

    /**
     * Runs only on the first reply, whether it succeeds or fails, and wraps mBillDatas.
     */
    private void initAdapter() {
        planDetailsAdapter = new PlanDetailsAdapter(mBillDatas, activity);
        // With false, the item animation plays every time a row appears, not only the first time.
        planDetailsAdapter.isFirstOnly(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
        planDetailsAdapter.setEmptyView(view);
        planDetailsAdapter.setOnLoadMoreListener(this);
        // Lets the pool keep up to 100 spare views of the first row's type so long lists scroll
        // without re-inflating rows.
        card_plan_content_rv_list.getRecycledViewPool().setMaxRecycledViews(planDetailsAdapter.getItemViewType(0), 100);
        card_plan_content_rv_list.setAdapter(planDetailsAdapter);
    }

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context, activity);
                    activity.finish();
                }
            }, 2000);// 2000ms后执行
        }
    }

    @Override
    public void onRefresh() {
        pageCount = 1;
        isDrop = true;
        getBillData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment happens before the request and is undone at 230 if the request fails.
        pageCount++;
        isPull = true;
        getBillData();
    }

    @Override
    public void onGetBillSuccess(ArrayList<BillData> billDatas) {
        if (!isDestroy) {
            if (isDrop) {
                isDrop = false;
                card_plan_content_swipeLayout.setRefreshing(false);
                // Replaces every row with page 1.
                planDetailsAdapter.setNewData(billDatas);
            } else {
                if (isPull) {
                    isPull = false;
                    planDetailsAdapter.addData(billDatas);
                    planDetailsAdapter.loadMoreComplete();
                    // A short page means there are no more pages, so load-more stops; a full page
                    // of 10 leaves it armed.
                    if (billDatas.size() < 10) {
                        //end
                        planDetailsAdapter.loadMoreEnd(false);
                    }
                } else {
                    card_plan_content_swipeLayout.setRefreshing(false);
                    mBillDatas.addAll(billDatas);
                    initAdapter();
                }
            }
        }
    }

    @Override
    public void onGetBillFail(Throwable e) {
        if (!isDestroy) {
            if (isPull) {
                isPull = false;
                // Rolls back the increment so a retry asks for the same page again, e.g. page 3
                // fails, 2 is restored, and the retry sends 3.
                pageCount--;
                planDetailsAdapter.loadMoreFail();
            } else {
                // Rounds up the number of rows shown: 25 rows give (25+9)/10 = 3.
                if (isDrop) {
                    isDrop = false;
                    // the rows shown stay, so the next load-more asks for the page after them
                    pageCount = (planDetailsAdapter.getData().size() + 9) / 10;
                    card_plan_content_swipeLayout.setRefreshing(false);
                } else {
                    card_plan_content_swipeLayout.setRefreshing(false);
                    // On a first-load failure, the adapter is still built over the empty list so
                    // the empty view shows.
                    initAdapter();
                }
            }
        }
    }
}
