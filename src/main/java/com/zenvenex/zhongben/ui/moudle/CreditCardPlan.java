/*
 * Groups a repayment plan under its key, together with the frozen amount and a list of execution
 * steps, each giving a type, time and action as text. Getters hand back the stored references, so
 * callers receive the same list object and see later changes to it. Unset values are null.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

//信用卡计划列表
public class CreditCardPlan {
    private String freezingAmount;    //冻结金额
    private String repaymentPlanKey;
    /**
     * Steps keep the order of the list that was set; nothing here sorts them by execution time.
     */
    private ArrayList<RepaymentPlanData> repaymentPlanData;  //计划实体

    public String getRepaymentPlanKey() {
        return repaymentPlanKey;
    }

    public void setRepaymentPlanKey(String repaymentPlanKey) {
        this.repaymentPlanKey = repaymentPlanKey;
    }

    public String getFreezingAmount() {
        return freezingAmount;
    }

    public void setFreezingAmount(String freezingAmount) {
        this.freezingAmount = freezingAmount;
    }

    public ArrayList<RepaymentPlanData> getRepaymentPlanData() {
        return repaymentPlanData;
    }

    public void setRepaymentPlanData(ArrayList<RepaymentPlanData> repaymentPlanData) {
        this.repaymentPlanData = repaymentPlanData;
    }

    /**
     * An inner class, so constructing one outside needs an enclosing CreditCardPlan instance.
     */
    public class RepaymentPlanData {

        private String executionType;
        private String executionTime;
        private String executionAction;

        public String getExecutionType() {
            return executionType;
        }

        public void setExecutionType(String executionType) {
            this.executionType = executionType;
        }

        public String getExecutionTime() {
            return executionTime;
        }

        public void setExecutionTime(String executionTime) {
            this.executionTime = executionTime;
        }

        public String getExecutionAction() {
            return executionAction;
        }

        public void setExecutionAction(String executionAction) {
            this.executionAction = executionAction;
        }
    }
}
