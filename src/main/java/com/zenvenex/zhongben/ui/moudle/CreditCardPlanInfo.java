/*
 * A credit card's current repayment plan: card and bank, bill and repayment days, the amount, and
 * the steps in repaymentPlanData, all stored as strings. The field and the nested step type share
 * the lower-case name repaymentPlanData, but the getter is getRepaymentPlanDatas.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

//信用卡当前的还款计划
public class CreditCardPlanInfo {
    private String bankName;
    private String bankCardNumber;
    private String billDay;
    private String repaymentDay;
    private String repaymentAmount;
    private ArrayList<repaymentPlanData> repaymentPlanData;

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBillDay() {
        return billDay;
    }

    public String getRepaymentDay() {
        return repaymentDay;
    }

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<repaymentPlanData> getRepaymentPlanDatas() {
        return repaymentPlanData;
    }

    //executionType 1 还款，0 消费
    public static class repaymentPlanData {
        /**
         * Holds the text "1" or "0", so compare it as a string.
         */
        private String executionType;
        private String executionTime;
        private String executionAction;

        public String getExecutionType() {
            return executionType;
        }

        public String getExecutionTime() {
            return executionTime;
        }

        public String getExecutionAction() {
            return executionAction;
        }
    }
}
