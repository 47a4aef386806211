/*
 * Shows a two-tab list of copywriting items fetched from DataServer in pages of ten, and this
 * activity receives the reply callbacks. queryType picks the tab, and count is the page number.
 * Clicking a tab resets count to 1, requests again and moves the highlight. Refresh and load-more
 * set isDropRefresh or isPullRefresh, and the callbacks use these flags to choose between
 * replacing rows, appending them, or building a new adapter. Each time the screen resumes, the
 * menu is regenerated.
 */
package com.zenvenex.zhongben.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.MySwipeRefreshLayout;
import com.zenvenex.zhongben.baseframe.manager.MenuManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.datamanage.DataServer;
import com.zenvenex.zhongben.networke.persenter.centralCopyData.ICentralCopyDataPersenter;
import com.zenvenex.zhongben.ui.adapter.CentralCopywriterPullAdapter;
import com.zenvenex.zhongben.ui.moudle.CentralCopywriterModel;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CentralCopywriterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ICentralCopyDataPersenter {

    private MySwipeRefreshLayout central_copywriter_content_swipeLayout;
    private RecyclerView central_copywriter_content_rv_list;
    private TextView central_copywriter_yingxiao;
    private TextView central_copywriter_wuliao;
    private ImageView central_copywriter_native_left_line;
    private ImageView central_copywriter_native_right_line;
    /**
     * Sent with every request; tab clicks set it to "1" or "2".
     */
    private String queryType = "1";
    private int count = 1;
    /**
     * Replaced by each received list in onRequestDataSuccess, so initAdapter wraps the most recent
     * reply.
     */
    private List<CentralCopywriterModel.Data> models = new ArrayList<>();
    private boolean isPullRefresh;
    private boolean isDropRefresh;
    private CentralCopywriterPullAdapter centralCopywriterPullAdapter;
    private int mCurrentCounter = 0;
    /**
     * Sets the request size, the end-of-data test and the page recount.
     */
    private final int PAGE_SIZE = 10;

    @Override
    public int setContentView() {
        return R.layout.activity_central_copywriter_layout;
    }

    @Override
    public void initView() {
        central_copywriter_yingxiao = (TextView) findViewById(R.id.central_copywriter_yingxiao);
        central_copywriter_wuliao = (TextView) findViewById(R.id.central_copywriter_wuliao);
        central_copywriter_native_left_line = (ImageView) findViewById(R.id.central_copywriter_native_left_line);
        central_copywriter_native_right_line = (ImageView) findViewById(R.id.central_copywriter_native_right_line);
        central_copywriter_content_swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.central_copywriter_content_swipeLayout);
        central_copywriter_content_rv_list = (RecyclerView) findViewById(R.id.central_copywriter_content_rv_list);
        initClick();
        initRecycleView();
        ApiTypeAdapterFactory.setOnLoginException(this);
    }

    private void initClick() {
        central_copywriter_yingxiao.setOnClickListener(new MyClickListener());
        central_copywriter_wuliao.setOnClickListener(new MyClickListener());
    }

    private void initRecycleView() {
        central_copywriter_content_swipeLayout.setOnRefreshListener(this);
        central_copywriter_content_rv_list.setLayoutManager(new LinearLayoutManager(context));
        central_copywriter_content_swipeLayout.setRefreshing(true);
        // Sends the first request with neither flag set, so the reply builds the adapter.
        getCentralCopywriter();
    }

    private void initAdapter() {
        // Wraps models by reference, so the adapter shows the list received last.
        centralCopywriterPullAdapter = new CentralCopywriterPullAdapter(models, this);
        centralCopywriterPullAdapter.isFirstOnly(false);
        central_copywriter_content_rv_list.setAdapter(centralCopywriterPullAdapter);
        mCurrentCounter = centralCopywriterPullAdapter.getData().size();
        centralCopywriterPullAdapter.setOnLoadMoreListener(this);
        // Keeps up to 100 spare views of the first row's type for smoother scrolling.
        central_copywriter_content_rv_list.getRecycledViewPool().setMaxRecycledViews(centralCopywriterPullAdapter.getItemViewType(0), 100);
        central_copywriter_content_rv_list.setAdapter(centralCopywriterPullAdapter);
    }

    private void getCentralCopywriter() {
        // The reply arrives through onRequestDataSuccess or onRequestDataFail on this activity.
        DataServer.getCentralCopywriter(context, queryType, String.valueOf(PAGE_SIZE), String.valueOf(count), this);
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
        // Refresh restarts the current tab at page 1.
        count = 1;
        isDropRefresh = true;
        getCentralCopywriter();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the request; onRequestDataFail undoes it if the request fails.
        count++;
        isPullRefresh = true;
        getCentralCopywriter();
    }

    @Override
    public void onRequestDataSuccess(List<CentralCopywriterModel.Data> list) {
        models = list;
        if (isPullRefresh) {
            isPullRefresh = false;
            // Appends the new page after the rows already shown.
            centralCopywriterPullAdapter.addData(models);
            centralCopywriterPullAdapter.loadMoreComplete();
            // A page shorter than 10 rows, e.g. 7, is the last one, so load-more stops.
            if (models.size() < PAGE_SIZE) {
                //end
                centralCopywriterPullAdapter.loadMoreEnd(false);
            }
        } else {
            // A tab switch sets neither flag, so like the first load it reaches 380 and builds a
            // new adapter over the new tab's first page.
            if (isDropRefresh) {
                isDropRefresh = false;
                central_copywriter_content_swipeLayout.setRefreshing(false);
                centralCopywriterPullAdapter.setNewData(models);
            } else {
                central_copywriter_content_swipeLayout.setRefreshing(false);
                initAdapter();
            }
        }
    }

    @Override
    public void onRequestDataFail(Throwable e) {
        if (isPullRefresh) {
            isPullRefresh = false;
            // Restores the previous page number so a retry asks for the same page again.
            count--;
            centralCopywriterPullAdapter.loadMoreFail();
        } else {
            // Rounds up the number of rows shown: 15 rows give (15+9)/10 = 2.
            if (isDropRefresh) {
                isDropRefresh = false;
                // the rows shown stay, so the next load-more asks for the page after them
                count = (centralCopywriterPullAdapter.getData().size() + PAGE_SIZE - 1) / PAGE_SIZE;
                central_copywriter_content_swipeLayout.setRefreshing(false);
            } else {
                central_copywriter_content_swipeLayout.setRefreshing(false);
                // Rebuilds the adapter over models, which still holds the last list received, or
                // the empty starting list if nothing has arrived yet.
                initAdapter();
            }
        }
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.central_copywriter_yingxiao:
                    // Tab one uses query type "1", starts again at page 1, shows the spinner and
                    // highlights position 0.
                    queryType = "1";
                    count = 1;
                    central_copywriter_content_swipeLayout.setRefreshing(true);
                    getCentralCopywriter();
                    moveTo(0);
                    break;
                case R.id.central_copywriter_wuliao:
                    // Tab two uses query type "2" and otherwise resets the same way as tab one.
                    queryType = "2";
                    count = 1;
                    central_copywriter_content_swipeLayout.setRefreshing(true);
                    getCentralCopywriter();
                    moveTo(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Position 0 gives the first tab the main color and the left underline, and position 1 does
     * the same for the second tab. Any other value changes nothing.
     */
    private void moveTo(int position) {
        switch (position) {
            case 0:
                central_copywriter_yingxiao.setTextColor(getResources().getColor(R.color.mainColor));
                central_copywriter_wuliao.setTextColor(getResources().getColor(R.color.defaultTextColor));
                central_copywriter_native_left_line.setVisibility(View.VISIBLE);
                central_copywriter_native_right_line.setVisibility(View.INVISIBLE);
                break;
            case 1:
                central_copywriter_yingxiao.setTextColor(getResources().getColor(R.color.defaultTextColor));
                central_copywriter_wuliao.setTextColor(getResources().getColor(R.color.mainColor));
                central_copywriter_native_left_line.setVisibility(View.INVISIBLE);
                central_copywriter_native_right_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the menu is rebuilt when the user returns
        // to this screen.
        initMenu();
    }

    private void initMenu() {
        // Passes this activity together with the index 3 to the menu manager.
        MenuManager.getInstance(MenuManager.class).gen(this, 3);
    }
}
