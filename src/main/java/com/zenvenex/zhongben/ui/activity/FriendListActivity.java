/*
 * Shows the user's friends as a paged list with pull-down refresh and load-more, plus a header of
 * three totals. Every request goes through getData with the current page number count and a page
 * size of 10. The presenter answers in onGetFriendsSuccess or onGetFriendsFail. The flags
 * isDropRefresh and isPullRefresh, set by the refresh and load-more callbacks, tell those handlers
 * which case they are answering. With neither flag set, the answer is the first load, which builds
 * the adapter. Tapping a row dials that friend's phone number.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.costomView.MySwipeRefreshLayout;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.networke.persenter.getFriends.GetFriendsPresenterImpl;
import com.zenvenex.zhongben.networke.persenter.getFriends.IGetFriendsPresenter;
import com.zenvenex.zhongben.ui.adapter.FriendsPullAdapter;
import com.zenvenex.zhongben.ui.moudle.FriendsBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 朋友列表页
 */

public class FriendListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                                BaseQuickAdapter.RequestLoadMoreListener,
                                                                IGetFriendsPresenter.GetFriendsView{

    //加载 滑动更新 的View
    private MySwipeRefreshLayout friends_list_content_swipe;

    /**
     * Rows are laid out vertically by initRecycleView, but the adapter is only attached in
     * initAdapter, after the first answer arrives.
     */
    private RecyclerView friends_list_content_rv_list;

    // 存放数据的ArrayList
    private ArrayList<FriendsBean.Record> records;

    //第几页
    private int count = 1;

    //上拉-初始化一页加载多少条
    private final int PAGE_SIZE = 10;

    // 朋友列表 适配器
    private FriendsPullAdapter pullAdapter;

    //判断是否为下拉更新
    private boolean isDropRefresh;

    //判断是否为上拉加载
    private boolean isPullRefresh;

    //已邀请
    private TextView friends_alreadyInvited;

    //已激活
    private TextView friends_alreadyActivated;

    //剩余数饿
    private TextView friends_surplus;

    //持有对象
    private IGetFriendsPresenter presenter;

    /**
     * records starts empty so a failed first load can still build the adapter.
     */
    public FriendListActivity() {
        records = new ArrayList<>();
    }

    @Override
    public void loginException(String msg) {
        if(!isDestroy){
            showToast(msg);//显示异常信息
            //设置成没有登录，且销毁当前页面和返回首页
            Timer timer = new Timer();
            // After a 2000 ms delay, long enough for the toast to be read, the login is cleared
            // through loginOut and this page finishes; nothing happens if the activity was already
            // destroyed when the error came in.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UserManager.getInstance(UserManager.class).loginOut(context,activity);
                    activity.finish();
                }
            },2000);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_friend_list_layout;
    }

    @Override
    public void initView() {
        friends_list_content_swipe = (MySwipeRefreshLayout) findViewById(R.id.friends_list_content_swipe);

        friends_list_content_rv_list = (RecyclerView) findViewById(R.id.friends_list_content_rv_list);

        friends_alreadyInvited = (TextView) findViewById(R.id.friends_alreadyInvited);

        friends_alreadyActivated = (TextView) findViewById(R.id.friends_alreadyActivated);

        friends_surplus = (TextView) findViewById(R.id.friends_surplus);
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        // The presenter is created with this activity as its view, so replies land in
        // onGetFriendsSuccess and onGetFriendsFail. It must exist before initRecycleView, whose
        // getData call uses it.
        presenter = new GetFriendsPresenterImpl(this,context);
        initRecycleView();
    }

    private void initRecycleView() {
        //给SwipeRefreshLayout设置刷新监听
        friends_list_content_swipe.setOnRefreshListener(this);

        //设置RecycleView的布局方式为纵向
        friends_list_content_rv_list.setLayoutManager(new LinearLayoutManager(context));

        // The spinner is switched on by hand for the first load, since no pull gesture started it;
        // the first-load branches of both handlers switch it off.
        friends_list_content_swipe.setRefreshing(true);

        getData();
    }

    /**
     * Sends count and PAGE_SIZE as strings; e.g. after three load-mores in a row from page 1 the
     * request is page "4" with size "10".
     */
    private void getData(){
        //请求朋友列表
        presenter.getFriends(String.valueOf(count),String.valueOf(PAGE_SIZE));
    }

    private void initAdapter(){
        // The adapter gets whatever records holds now: the first page after a success, or the
        // empty list after a failed first load.
        pullAdapter = new FriendsPullAdapter(records,this);
        //设置动画效果
        pullAdapter.isFirstOnly(false);
        //给adapter设置上拉加载监听
        pullAdapter.setOnLoadMoreListener(this);
        //设置ViewType达到适配WrapContent效果
        friends_list_content_rv_list.getRecycledViewPool()
                .setMaxRecycledViews(pullAdapter.getItemViewType(0), 100);
        friends_list_content_rv_list.setAdapter(pullAdapter);
        pullAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own list, which holds the rows on screen.
                callPhone(pullAdapter.getData().get(position).getMobilePhone());
            }
        });
    }

    @Override
    public void onRefresh() {
        isDropRefresh = true;
        // A pull-down starts again from page 1.
        count = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        isPullRefresh = true;
        // The page number moves forward before the request; a failed load-more moves it back.
        count ++;
        getData();
    }

    @Override
    public void onGetFriendsSuccess(FriendsBean friendsBean) {
        // Header totals are set only when page 1 is answered, which is the first load and every
        // pull-down refresh, never a load-more.
        if(count == 1){
            setTopData(friendsBean.getTotalInfo());
        }
        // Each success replaces records with the latest page only; the adapter keeps the rows.
        records = friendsBean.getRecordList();

        // The load-more case is checked first, and its page is appended after the rows already
        // shown. E.g. a page of 7 records is below PAGE_SIZE 10, so loadMoreEnd stops further
        // load-more requests.
        if(isPullRefresh){
            isPullRefresh = false;
            //adapter.addData()方法，可以添加下一页的数据
            pullAdapter.addData(records);
            //设置加载完成
            pullAdapter.loadMoreComplete();
            //根据每页加载的数据数量做判断，更改状态为END或者COMPLETE
            if (records.size() < PAGE_SIZE) {
                //隐藏加载更多器材END
                pullAdapter.loadMoreEnd(false);
            }

        }else if(isDropRefresh){
            isDropRefresh = false;
            //设置刷新完成
            friends_list_content_swipe.setRefreshing(false);

            // A pull-down replaces every row with the fresh page 1.
            pullAdapter.setNewData(records);

        }else{
            //设置刷新完成
            friends_list_content_swipe.setRefreshing(false);
            // First load: the adapter is only built now, over the first page.
            initAdapter();
        }
    }

    private void setTopData(FriendsBean.TotalInfo totalInfo){
        friends_alreadyInvited.setText(totalInfo.getAlreadyInvited());
        friends_alreadyActivated.setText(totalInfo.getAlreadyActivated());
        friends_surplus.setText(totalInfo.getSurplus());
    }

    @Override
    public void onGetFriendsFail(Throwable e) {
        // A failed load-more undoes its page increment and puts the adapter into its failed
        // load-more state.
        if(isPullRefresh){
            isPullRefresh = false;
            count--;
            pullAdapter.loadMoreFail();
        }else if(isDropRefresh){
            // E.g. with 30 rows on screen count becomes (30 + 9) / 10 = 3, so the next load-more
            // asks for page 4; with no rows it becomes 0 and the next load-more asks for page 1.
            isDropRefresh = false;
            // the rows shown stay, so the next load-more asks for the page after them
            count = (pullAdapter.getData().size() + PAGE_SIZE - 1) / PAGE_SIZE;
            friends_list_content_swipe.setRefreshing(false);
        }else{
            //设置刷新完成
            friends_list_content_swipe.setRefreshing(false);
            // Even on failure the first load builds the adapter, here over an empty list, so a
            // later pull-down has an adapter to fill.
            initAdapter();
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer; a null or empty number
     * only shows a toast.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        if (phone != null && !"".equals(phone)) {
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            showToast("客服电话为空！！");
        }
    }
}
