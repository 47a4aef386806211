/*
 * Builds the bank card rows for the repayment and card management screens inside a LinearLayout.
 * Each method clears the layout, inflates one row per RepaymentList item, binds bank name, logo
 * and card number, and derives the item's checked flag from isDefault. Each also wires click or
 * long-click callbacks that report the row position, then trims stored rows past the list end.
 * setCardList also switches the default card in the model on tap, and setCardManageList shows the
 * empty view for an empty list and offers a withdrawal-card selector for savings cards.
 */
package com.zenvenex.zhongben.baseframe.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvenex.zhongben.R;
import com.zenvenex.zhongben.ui.moudle.RepaymentList;

import java.util.ArrayList;

public class SetCardListUtil {
    /**
     * 还款页面 - 填充列表
     *
     * @param itemLayout          - 列表每个模板样式
     * @param parentLayout        - 依附布局
     * @param context
     * @param cardList
     * @param onTempClickListener
     */
    public static void setCardList(final int type, final ArrayList<RepaymentList> cardList, @LayoutRes int itemLayout, LinearLayout parentLayout, Context context, final IOnTempClickListListener onTempClickListener) {
        // Removing old rows first keeps repeated calls from stacking rows.
        parentLayout.removeAllViews();
        // 存放每个模板的集合
        final ArrayList<View> myCardList = new ArrayList<>();

        for (int i = 0; i < cardList.size(); i++) {
            RepaymentList card = cardList.get(i);
            // Copied into a final local so each row's listener keeps its own index.
            final int position = i;
            View temp;

            if (i < myCardList.size()) {
                temp = myCardList.get(i);
            } else {
                // itemLayout must contain the ids used by the type branch below.
                temp = LayoutInflater.from(context)
                        .inflate(itemLayout, parentLayout, false);
                myCardList.add(temp);
            }

            // Only types 0 and 1 assign this icon, and the checked-state step below dereferences
            // it.
            ImageView select_bank_item_select_logo = null;
            // Type 0 binds the savings-card ids: logo, bank name and card-number tail.
            if (type == 0) {//储蓄卡
                // 查找小部件 填充数据
                ImageView savings_select_bank_icon = temp.findViewById(R.id.savings_select_bank_icon);
                TextView select_savings_bank_item_name = temp.findViewById(R.id.select_savings_bank_item_name);
                TextView select_savings_bank_item_endnum = temp.findViewById(R.id.select_savings_bank_item_endnum);
                select_bank_item_select_logo = temp.findViewById(R.id.select_savings_bank_item_select_logo);


                Util.loadImage(card.getBankLogo(), context, savings_select_bank_icon);
                select_savings_bank_item_name.setText(card.getBankName());
                // Puts Util.getEndFourStr's result for the card number in parentheses; for
                // example, a result of 1234 shows as (1234).
                String bankEndNum = "(" + Util.getEndFourStr(card.getBankCardNumber()) + ")";
                select_savings_bank_item_endnum.setText(bankEndNum);
            } else if (type == 1) {//信用卡
                // 查找小部件 填充数据
                ImageView select_bank_icon = temp.findViewById(R.id.select_bank_icon);
                // The type 1 branch binds the credit-card ids and also shows the bill day and
                // repayment day.
                TextView select_bank_item_name = temp.findViewById(R.id.select_bank_item_name);
                TextView select_bank_item_endnum = temp.findViewById(R.id.select_bank_item_endnum);
                TextView select_bank_item_statement = temp.findViewById(R.id.select_bank_item_statement);
                TextView select_bank_item_repayment = temp.findViewById(R.id.select_bank_item_repayment);
                select_bank_item_select_logo = temp.findViewById(R.id.select_bank_item_select_logo);

                // 加载图片
                Util.loadImage(card.getBankLogo(), context, select_bank_icon);
                select_bank_item_name.setText(card.getBankName());
                String endNum = "(" + Util.getEndFourStr(card.getBankCardNumber()) + ")";
                select_bank_item_endnum.setText(endNum);
                select_bank_item_statement.setText(card.getBillDay());
                select_bank_item_repayment.setText(card.getRepaymentDay());
            }

            // checked mirrors isDefault, so any value other than "1", including null, unchecks the
            // card.
            if ("1".equals(card.getIsDefault())) {
                card.setChecked(true);
            } else {
                card.setChecked(false);
            }

            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap makes only this card the default: it gets isDefault "1" and is
                    // checked, while every other card gets "0" and is unchecked, and then the
                    // listener hears the position. Only the model changes here, so the select
                    // icons keep their visibility until setCardList runs again.
                    cardList.get(position).setIsDefault("1");
                    cardList.get(position).setChecked(true);
                    for (int i = 0; i < cardList.size(); i++) {
                        if (i != position) {
                            cardList.get(i).setChecked(false);
                            cardList.get(i).setIsDefault("0");
                        }
                    }
                    onTempClickListener.onTempClick(position);
                }
            });

            // Only the checked card shows its select icon, and INVISIBLE keeps the icon's space in
            // the row.
            if (cardList.get(position).isChecked()) {
                select_bank_item_select_logo.setVisibility(View.VISIBLE);
            } else {
                select_bank_item_select_logo.setVisibility(View.INVISIBLE);
            }

            if (temp.getParent() == null) {
                // 动态添加
                parentLayout.addView(temp);
            }
        }
        // Detaches stored rows beyond the list end.
        if (myCardList.size() > cardList.size()) {

            for (int i = cardList.size(); i < myCardList.size(); i++) {
                // 移除操作
                Util.removeFromParent(myCardList.get(i));
            }
        }

    }

    /**
     * 卡管理页面 - 借记卡、信用卡 填充列表样式
     *
     * @param cardType
     * @param cardList
     * @param parentLayout
     * @param context
     * @param setDefaultListListener - 回调
     */
    public static void setAllCardList(final int cardType, final ArrayList<RepaymentList> cardList, LinearLayout parentLayout, Context context, final IOnTempClickListListener setDefaultListListener) {

        // 存放每个模板的集合
        final ArrayList<View> myCardList = new ArrayList<>();

        // setAllCardList ignores cardType.
        parentLayout.removeAllViews();
        for (int i = 0; i < cardList.size(); i++) {
            final RepaymentList repaymentList = cardList.get(i);
            final int position = i;
            View temp;

            if (i < myCardList.size()) {
                temp = myCardList.get(i);
            } else {
                // Rows use the repaymentlist_item layout, with a colored card background set
                // below.
                temp = LayoutInflater.from(context).inflate(R.layout.repaymentlist_item, parentLayout, false);

                myCardList.add(temp);
            }

            ImageView repaymentlist_item_logo = temp.findViewById(R.id.repaymentlist_item_logo);
            TextView repaymentlist_item_bankName = temp.findViewById(R.id.repaymentlist_item_bankName);
            TextView repaymentlist_item_bankNumber = temp.findViewById(R.id.repaymentlist_item_bankNumber);
            TextView repaymentlist_item_billDay = temp.findViewById(R.id.repaymentlist_item_billDay);
            TextView repaymentlist_item_repaymentDay = temp.findViewById(R.id.repaymentlist_item_repaymentDay);
            // Falls back to R.mipmap.yinhangmr if the bank logo fails to load.
            Glide.with(context).load(repaymentList.getBankLogo()).error(R.mipmap.yinhangmr).into(repaymentlist_item_logo);
            repaymentlist_item_bankName.setText(repaymentList.getBankName());
            repaymentlist_item_bankNumber.setText(Util.getCardNumber(repaymentList.getBankCardNumber()));
            repaymentlist_item_billDay.setText(repaymentList.getBillDay());
            repaymentlist_item_repaymentDay.setText(repaymentList.getRepaymentDay());

            // Each row gets a rounded background with a 20 px radius in the item's showColor.
            // showColor must be hex digits without #, so "FF8800" becomes #FF8800; otherwise
            // Color.parseColor throws IllegalArgumentException.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(20);
            drawable.setColor(Color.parseColor("#" + repaymentList.getShowColor()));

            temp.setBackground(drawable);
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Sets checked from isDefault for callers to read, but this method draws no select
            // icon.
            if ("1".equals(repaymentList.getIsDefault())) {
                repaymentList.setChecked(true);
            } else {
                repaymentList.setChecked(false);
            }

            // A view keeps one click listener, so this one replaces the empty listener above and
            // reports the row position.
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultListListener.onTempClick(position);

                }
            });

            if (temp.getParent() == null) {
                // 动态添加
                parentLayout.addView(temp);
            }
        }
        if (myCardList.size() > cardList.size()) {

            for (int i = cardList.size(); i < myCardList.size(); i++) {
                // 移除操作
                Util.removeFromParent(myCardList.get(i));
            }
        }
    }

    /**
     * 卡管理页面 - 借记卡、信用卡 填充列表样式
     *
     * @param cardType
     * @param cardList
     * @param parentLayout
     * @param empty
     * @param context
     * @param setDefaultListListener - 回调
     */
    public static void setCardManageList(final int cardType, final ArrayList<RepaymentList> cardList, LinearLayout parentLayout, View empty, Context context, final IOnTempLongClickListener onTempLongClickListener, final IOnSetDefaultListListener setDefaultListListener) {
        // Clearing first also detaches the empty view if an earlier call added it, so adding it
        // again does not throw.
        parentLayout.removeAllViews();
        // 存放每个模板的集合
        final ArrayList<View> myCardList = new ArrayList<>();
        // An empty list shows only the empty view, and the loop below then adds nothing.
        if (cardList.size() == 0) {
            parentLayout.addView(empty);
        }

        for (int i = 0; i < cardList.size(); i++) {
            final RepaymentList repaymentList = cardList.get(i);
            final int position = i;
            View temp;

            if (i < myCardList.size()) {
                temp = myCardList.get(i);
            } else {
                temp = LayoutInflater.from(context).inflate(R.layout.card_manage_savings_item, parentLayout, false);

                myCardList.add(temp);
            }
            // 查找小部件
            ImageView card_manage_savings_item_icon = temp.findViewById(R.id.card_manage_savings_item_icon);
            TextView card_manage_savings_item_bank_name = temp.findViewById(R.id.card_manage_savings_item_bank_name);
            TextView card_manage_savings_item_card_type = temp.findViewById(R.id.card_manage_savings_item_card_type);
            TextView card_manage_savings_item_card_number = temp.findViewById(R.id.card_manage_savings_item_card_number);
            LinearLayout card_manage_savings_item_set_default_card = temp.findViewById(R.id.card_manage_savings_item_set_default_card);

            // 填充数据
            card_manage_savings_item_set_default_card.setVisibility(View.VISIBLE);
            String logoPath = repaymentList.getBankLogo();

            // Only paths starting with http are loaded; otherwise the icon keeps whatever the
            // layout sets.
            if (null != logoPath && logoPath.startsWith("http"))
                Glide.with(context).load(logoPath).error(R.mipmap.yinhangmr).into(card_manage_savings_item_icon);
            card_manage_savings_item_bank_name.setText(repaymentList.getBankName());
            card_manage_savings_item_card_number.setText(Util.getStrEndFour(repaymentList.getBankCardNumber()));

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(20);
            // Same rounded color background as setAllCardList, with the same hex rule for
            // showColor.
            drawable.setColor(Color.parseColor("#" + repaymentList.getShowColor()));
            temp.setBackground(drawable);
            // Returning true consumes the long press, and true is returned even when no listener
            // is given.
            temp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onTempLongClickListener != null) {
                        onTempLongClickListener.onTempLongClick(v, position);
                    }
                    return true;
                }
            });


            // Every row's selector is made visible above. cardType 0 labels the row as a savings
            // card and wires the selector, while cardType 1 labels it a credit card and hides the
            // selector. Any other value leaves the type text from the layout and the selector
            // visible with no handler.
            if (cardType == 0) {
                // 储蓄卡
                card_manage_savings_item_card_type.setText("储蓄卡");
                card_manage_savings_item_set_default_card.setVisibility(View.VISIBLE);
                // Whether the card is already the withdrawal card comes from isSettlementCard
                // being "1", captured once when the row is built.
                final boolean isDefault = "1".equals(repaymentList.getIsSettlementCard());
                card_manage_savings_item_set_default_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a card that is not the withdrawal card asks the listener to make
                        // it one; tapping the current one only shows a toast.
                        if (!isDefault) {
                            setDefaultListListener.onSetDefaultClick(position);
                        } else {
                            ToastUtil.showToastAnimation(context, "已是提现卡！", false);
                        }


                    }
                });

                // 设置下方是否选中的状态
                ImageView defaultIcon = (ImageView) card_manage_savings_item_set_default_card.getChildAt(0);
                // Assumes the selector's first child is an ImageView; xz marks the current
                // withdrawal card and xx marks the others.
                defaultIcon.setBackgroundResource(isDefault ? R.mipmap.xz : R.mipmap.xx);
            } else if (cardType == 1) {
                // 信用卡
                card_manage_savings_item_card_type.setText("信用卡");
                card_manage_savings_item_set_default_card.setVisibility(View.GONE);
            }
            // checked again mirrors isDefault and is not shown in this row.
            if ("1".equals(repaymentList.getIsDefault())) {
                repaymentList.setChecked(true);
            } else {
                repaymentList.setChecked(false);
            }
            if (temp.getParent() == null) {
                // 动态添加
                parentLayout.addView(temp);
            }
        }
        // Detaches stored rows past the list end.
        if (myCardList.size() > cardList.size()) {

            for (int i = cardList.size(); i < myCardList.size(); i++) {
                // 移除操作
                Util.removeFromParent(myCardList.get(i));
            }
        }
    }


    /**
     * 临时点击监听事件
     */
    public interface IOnTempClickListListener {
        /**
         * position is the tapped row's index in cardList.
         */
        void onTempClick(int position);
    }


    /**
     * 长按的回调
     */
    public interface IOnTempLongClickListener {
        /**
         * Receives the long-pressed row view and its index in cardList.
         */
        void onTempLongClick(View view, int position);
    }


    /**
     * 设置提现卡
     */
    public interface IOnSetDefaultListListener {
        /**
         * Receives the index of the savings card to make the withdrawal card.
         */
        void onSetDefaultClick(int position);
    }

    /**
     * 单击
     */
    public interface IOnItemClickListListener {
        void onItemClick(int position);
    }
}
