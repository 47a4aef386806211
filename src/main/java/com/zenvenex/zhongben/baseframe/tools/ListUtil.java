/*
 * Fills a LinearLayout with one inflated row per list item for four kinds of data: bottom cards,
 * cards, repayment plan entries and external app links. Each method clears the layout, inflates a
 * row detached from it, binds text and images, wires a click handler and adds the row, then
 * removes any stored rows beyond the list length. Clicks on card rows report the item's link
 * address through IOnTempClickListener, while link rows open the browser themselves.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.ui.moudle.AppLoadInfo;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanInfo;
import com.zenvenex.zhongben.ui.moudle.ExternalLinks;

import java.util.ArrayList;

public class ListUtil {

    /**
     * 动态设置List列表布局显示
     *
     * @param cardList
     * @param parentLayout
     * @param context
     */
    public static void setBelowListContent(ArrayList<AppLoadInfo.BelowData> cardList, LinearLayout parentLayout, Context context, IOnTempClickListener onTempClickListener) {
        // 存放每个模板的集合
        ArrayList<View> myViews = new ArrayList<>();
        // Clears earlier rows so repeated calls don't append duplicates.
        parentLayout.removeAllViews();
        for (int i = 0; i < cardList.size(); i++) {
            AppLoadInfo.BelowData bankInfo = cardList.get(i);
            View temp;

            // myViews is created empty on each call, so the i-th row is taken from it only if
            // already stored; otherwise a row is inflated and stored.
            if (i < myViews.size()) {
                temp = myViews.get(i);
            } else {
                // Rows are inflated with the parent so its layout params apply, but they are not
                // attached, which leaves the add below to place them in order.
                temp = LayoutInflater.from(context).inflate(R.layout.bottom_card_apply_item, parentLayout, false);

                myViews.add(temp);
            }
            // 查找控件 填充数据
            ImageView bottom_card_icon = temp.findViewById(R.id.bottom_card_icon);
            TextView bottom_card_title = temp.findViewById(R.id.bottom_card_title);
            TextView bottom_card_details = temp.findViewById(R.id.bottom_card_details);
            // Glide loads the picture address asynchronously and shows R.mipmap.yinhangmr if
            // loading fails.
            Glide.with(context).load(bankInfo.getPicture_address()).error(R.mipmap.yinhangmr).into(bottom_card_icon);
            bottom_card_title.setText(bankInfo.getOne_title());
            bottom_card_details.setText(bankInfo.getTwo_title());
            // 点击回调
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this item's BelowData, so each row reports its own
                    // link address. onTempClickListener is called without a check, so it must be
                    // non-null when a row is tapped.
                    onTempClickListener.onTempClick(bankInfo.getLink_address());
                }
            });

            // Adds only rows without a parent, because addView throws IllegalStateException for a
            // view that already has one.
            if (temp.getParent() == null) {
                // 动态添加
                parentLayout.addView(temp);
            }
        }
        // Detaches stored rows past the list end, keeping the layout to one row per item.
        if (myViews.size() > cardList.size()) {

            for (int i = cardList.size(); i < myViews.size(); i++) {
                // 移除操作
                Util.removeFromParent(myViews.get(i));
            }
        }
    }

    /**
     * 卡片 - 动态设置List列表布局显示
     *
     * @param cardList
     * @param parentLayout
     * @param context
     */
    public static void setCardListContent(ArrayList<AppLoadInfo.BelowData> cardList, LinearLayout parentLayout, Context context, IOnTempClickListener onTempClickListener) {
        // 存放每个模板的集合
        ArrayList<View> myViews = new ArrayList<>();

        // Same flow as setBelowListContent, but with the card_apply_item layout and its ids.
        parentLayout.removeAllViews();
        for (int i = 0; i < cardList.size(); i++) {
            AppLoadInfo.BelowData bankInfo = cardList.get(i);
            View temp;

            if (i < myViews.size()) {
                temp = myViews.get(i);
            } else {
                temp = LayoutInflater.from(context).inflate(R.layout.card_apply_item, parentLayout, false);

                myViews.add(temp);
            }
            // 查找控件 填充数据
            ImageView card_apply_item_icon = temp.findViewById(R.id.card_apply_item_icon);
            TextView card_apply_item_title = temp.findViewById(R.id.card_apply_item_title);
            TextView card_apply_item_details = temp.findViewById(R.id.card_apply_item_details);
            Glide.with(context).load(bankInfo.getPicture_address()).error(R.mipmap.yinhangmr).into(card_apply_item_icon);
            card_apply_item_title.setText(bankInfo.getOne_title());
            card_apply_item_details.setText(bankInfo.getTwo_title());
            // 点击回调
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTempClickListener.onTempClick(bankInfo.getLink_address());
                }
            });

            if (temp.getParent() == null) {
                // 动态添加
                parentLayout.addView(temp);
            }
        }
        if (myViews.size() > cardList.size()) {

            for (int i = cardList.size(); i < myViews.size(); i++) {
                // 移除操作
                Util.removeFromParent(myViews.get(i));
            }
        }
    }

    /**
     * 动态设置交易记录
     *
     * @param planList     数据Bean
     * @param parentLayout 添加布局
     * @param context
     */
    public static void setPlanInfoContent(ArrayList<ExecutedPlanInfo.RepaymentPlan> planList, LinearLayout parentLayout, Context context) {
        // 存放每个模板的集合
        ArrayList<View> myViews = new ArrayList<>();
        parentLayout.removeAllViews();
        for (int i = 0; i < planList.size(); i++) {
            ExecutedPlanInfo.RepaymentPlan repaymentPlan = planList.get(i);
            View temp;

            if (i < myViews.size()) {
                temp = myViews.get(i);
            } else {
                temp = LayoutInflater.from(context).inflate(R.layout.item_transaction, parentLayout, false);

                myViews.add(temp);
            }
            // 查找控件 填充数据
            TextView item_transaction_money_tv = temp.findViewById(R.id.item_transaction_money_tv);
            TextView item_transaction_poundage_tv = temp.findViewById(R.id.item_transaction_poundage_tv);
            TextView item_transaction_time_tv = temp.findViewById(R.id.item_transaction_time_tv);
            ImageView item_transaction_state_iv = temp.findViewById(R.id.item_transaction_state_iv);

            String executionType = repaymentPlan.getExecutionType();
            // Both codes are compared as strings, so numeric-looking values like "01" fall to the
            // default branches.
            String execution_State = repaymentPlan.getExecutionState();

            int moneyColor;
            // executionType picks the amount color: "0" gives color_fail, "1" gives color_success
            // and anything else gives defaultTextColor. A null value throws NullPointerException
            // in the String switch.
            switch (executionType) {
                case "0":
                    moneyColor = context.getResources().getColor(R.color.color_fail);
                    break;
                case "1":
                    moneyColor = context.getResources().getColor(R.color.color_success);
                    break;
                default:
                    moneyColor = context.getResources().getColor(R.color.defaultTextColor);
                    break;
            }

            int stateImage;
            // executionState picks the status icon: "1" gives chenggong, "2" gives shibai, and "0"
            // or any other value gives dengdai. For example, type "1" with state "2" shows a
            // success-colored amount with the shibai icon.
            switch (execution_State) {
                case "0":
                    stateImage = R.mipmap.dengdai;
                    break;
                case "1":
                    stateImage = R.mipmap.chenggong;
                    break;
                case "2":
                    stateImage = R.mipmap.shibai;
                    break;
                default:
                    stateImage = R.mipmap.dengdai;
                    break;
            }

            // Shows the execution action text in the amount slot, tinted by moneyColor.
            item_transaction_money_tv.setText(repaymentPlan.getExecutionAction());
            item_transaction_money_tv.setTextColor(moneyColor);
            item_transaction_poundage_tv.setText(repaymentPlan.getServiceCharge());
            item_transaction_time_tv.setText(repaymentPlan.getExecutionTime());
            // setImageResource replaces any icon from the layout with the chosen state icon.
            item_transaction_state_iv.setImageResource(stateImage);

            if (temp.getParent() == null) {
                // 动态添加
                parentLayout.addView(temp);
            }
        }
        if (myViews.size() > planList.size()) {

            for (int i = planList.size(); i < myViews.size(); i++) {
                // 移除操作
                Util.removeFromParent(myViews.get(i));
            }
        }
    }

    /**
     * 热门中贝App - 动态设置List列表布局显示
     *
     * @param linkList
     * @param parentLayout
     * @param context
     * @param activity
     */
    public static void setZhongBenEnterpriseContent(ArrayList<ExternalLinks> linkList, LinearLayout parentLayout, Context context, Activity activity) {
        // 存放每个模板的集合
        ArrayList<View> myViews = new ArrayList<>();
        // Same flow again for external links, using item_zhongben_enterprise rows.
        parentLayout.removeAllViews();
        for (int i = 0; i < linkList.size(); i++) {
            ExternalLinks externalLinks = linkList.get(i);
            View temp;

            if (i < myViews.size()) {
                temp = myViews.get(i);
            } else {
                temp = LayoutInflater.from(context).inflate(R.layout.item_zhongben_enterprise, parentLayout, false);

                myViews.add(temp);
            }

            // 查找小部件
            ImageView item_zhongben_enterprise_icon = temp.findViewById(R.id.item_zhongben_enterprise_icon);
            TextView item_zhongben_enterprise_name = temp.findViewById(R.id.item_zhongben_enterprise_name);
            // 填充数据
            Util.loadImage(externalLinks.getImgUrl(), context, item_zhongben_enterprise_icon);
            // Util.loadImage draws the link's image into the row icon, and the first title becomes
            // the link name.
            item_zhongben_enterprise_name.setText(externalLinks.getTitle_one());
            // 点击事件
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is read at tap time. An empty address does nothing, and the
                    // address must not be null because equals is called on it.
                    String linkAddress = externalLinks.getClick_link_address();
                    if (!linkAddress.equals("")) {
                        Util.goBrowser(linkAddress, activity);
                    }
                }
            });

            // Rows are added in list order, so the layout shows links in linkList order.
            if (temp.getParent() == null) {
                // 动态添加
                parentLayout.addView(temp);
            }
        }
        if (myViews.size() > linkList.size()) {

            for (int i = linkList.size(); i < myViews.size(); i++) {
                // 移除操作
                Util.removeFromParent(myViews.get(i));
            }
        }
    }


    /**
     * 临时点击监听事件
     */
    public interface IOnTempClickListener {
        /**
         * Receives the link address of the tapped row.
         */
        void onTempClick(String link_Address);
    }
}
