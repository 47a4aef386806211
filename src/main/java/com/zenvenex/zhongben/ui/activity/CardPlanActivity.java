/*
 * Loads the user's cards once the screen opens and lists the credit cards, each of which opens its
 * plan details when tapped. initView sends the request with a loading dialog shown, and
 * onGetCardSuccess or onGetCardFail takes the reply. A login error shows its message and, two
 * seconds later, logs the user out and closes the screen.
 */
package com.zenvenex.zhongben.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.SetCardListUtil;
import com.zenvenex.zhongben.baseframe.tools.Util;
import com.zenvenex.zhongben.networke.persenter.getAllCard.GetAllCardPersenterImpl;
import com.zenvenex.zhongben.networke.persenter.getAllCard.IGetAllCardPersenter;
import com.zenvenex.zhongben.ui.moudle.Card;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;
import com.liuhc.network.retrofit.set.ApiTypeAdapterFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CardPlanActivity extends BaseActivity implements IGetAllCardPersenter.GetAllCardView {

    private LinearLayout card_plan_content_layout;
    private LinearLayout card_plan_empty_layout;
    private IGetAllCardPersenter persenter;


    @Override
    public int setContentView() {
        return R.layout.activity_card_plan_layout;
    }

    @Override
    public void initView() {
        card_plan_content_layout = (LinearLayout) findViewById(R.id.card_plan_content_layout);
        card_plan_empty_layout = (LinearLayout) findViewById(R.id.card_plan_empty_layout);
        persenter = new GetAllCardPersenterImpl(this, context);
        ApiTypeAdapterFactory.setOnLoginException(this);
        getAllCardList();
    }

    private void getAllCardList() {
        showLoading("加载中...");
        persenter.getUserAllCard("0");
    }

    @Override
    public void onGetCardSuccess(Card card) {
        // The reply can come after the screen has closed, so UI work is skipped once isDestroy is
        // set.
        if (!isDestroy) {
            hideLoading();
            final ArrayList<RepaymentList> creditCards = card.getCreditCards();
            // With no credit cards, the empty layout stays visible.
            if (creditCards.size() > 0) {
                card_plan_empty_layout.setVisibility(View.GONE);
            }
            // The click index points into creditCards, so the same final list is both rendered and
            // read at 59.
            SetCardListUtil.setAllCardList(1, creditCards, card_plan_content_layout, context, new SetCardListUtil.IOnTempClickListListener() {
                @Override
                public void onTempClick(int position) {
                    // Passes the tapped card's recordKey, which the details screen uses to filter
                    // its bills.
                    Util.goOtherActivity(activity, CardPlanDetailsActivity.class,"recordKey",creditCards.get(position).getRecordKey());
                }
            });
        }
    }

    @Override
    public void onGetCardFail(Throwable e) {
        if (!isDestroy) {
            hideLoading();
            showToastErr(e);
        }
    }

    @Override
    public void loginException(String msg) {
        if (!isDestroy) {
            showToast(msg);
            // The TimerTask runs on the Timer's own thread after 2000 ms, not on the main thread.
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
}
