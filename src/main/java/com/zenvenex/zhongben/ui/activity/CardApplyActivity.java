/*
 * Lists the card-application entries passed in the launch intent under "cardApply" and opens a
 * tapped entry's link outside the app. ListUtil.setCardListContent fills the layout and reports
 * each tap's link through the listener to startWebPage, which fires a system VIEW intent.
 */
package com.zenvenex.zhongben.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.baseframe.base.BaseActivity;
import com.zenvenex.zhongben.baseframe.tools.ListUtil;
import com.zenvenex.zhongben.ui.moudle.AppLoadInfo;

import java.util.ArrayList;

public class CardApplyActivity extends BaseActivity {

    private LinearLayout card_apply_content_layout;
    private ArrayList<AppLoadInfo.BelowData> belowData;

    @Override
    public int setContentView() {
        return R.layout.activity_card_apply_layout;
    }

    @Override
    public void initView() {
        card_apply_content_layout = (LinearLayout) findViewById(R.id.card_apply_content_layout);
        initData();
    }

    private void initData() {
        // Unchecked cast of the serialized list; without the extra, the layout is left empty.
        belowData = (ArrayList) getIntent().getSerializableExtra("cardApply");
        if (belowData!=null) {
            ListUtil.setCardListContent(belowData, card_apply_content_layout, context, new ListUtil.IOnTempClickListener() {
                @Override
                public void onTempClick(String linkUrl) {
                    startWebPage(linkUrl);
                }
            });
        }
    }
    /**
     * Hands the URL to whatever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if none can.
     */
    private void startWebPage(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void loginException(String msg) {

    }
}
