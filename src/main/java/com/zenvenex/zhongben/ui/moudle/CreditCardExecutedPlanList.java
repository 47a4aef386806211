/*
 * Plan-list reply that extends BaseData directly and keeps a page title and the list beside the
 * status fields, instead of placing them in BaseDataObject's data. Each PlanList is one plan with
 * a record key, a state code with its display text, and amounts, frequency and cycle, all stored
 * as strings.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

//信用卡执行的列表 还款计划
public class CreditCardExecutedPlanList extends BaseData {
    private String pageTitle;
    private ArrayList<PlanList> data;

    public String getPageTitle() {
        return pageTitle;
    }

    public ArrayList<PlanList> getData() {
        return data;
    }

    //planState -1 待执行、-3 执行失败时可删除
    public static class PlanList {
        private String recordKey;
        /**
         * This is a string, so the deletable states are the texts "-1" and "-3", not numbers.
         */
        private String planState;
        private String planStateShow;
        private String repaymentAmount;
        private String currentAmount;
        private String repaymentFrequency;
        private String repaymentCycle;
        private String totalAmountPaid;

        public String getRecordKey() {
            return recordKey;
        }

        public String getPlanState() {
            return planState;
        }

        public String getPlanStateShow() {
            return planStateShow;
        }

        public String getRepaymentAmount() {
            return repaymentAmount;
        }

        public String getCurrentAmount() {
            return currentAmount;
        }

        public String getRepaymentFrequency() {
            return repaymentFrequency;
        }

        public String getRepaymentCycle() {
            return repaymentCycle;
        }

        public String getTotalAmountPaid() {
            return totalAmountPaid;
        }
    }
}
