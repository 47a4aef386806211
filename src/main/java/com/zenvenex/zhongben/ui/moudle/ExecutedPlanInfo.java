/*
 * Describes a repayment plan being executed: its amounts, frequency, date range, totals, state,
 * and the list of individual steps with each step's fee and execution state. Every getter
 * substitutes a default for null, an empty string for text and a new empty list for the steps, so
 * display code can bind values without null checks. Setters store values unchanged, so a null that
 * is set later still reads back as empty.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

//执行的列表 还款计划
public class ExecutedPlanInfo {

    private String freezingAmount;      //冻结金额
    private String repaymentAmount;     //还款金额
    private String repaymentFrequency;  //还款频次
    private String startdate;        //开始时间(日期格式 yyyy-MM-dd)
    private String endDate;        //结束时间(日期格式 yyyy-MM-dd)
    /**
     * Like every amount here it is held as text, and an unset total reads as "", so callers should
     * check for emptiness before parsing.
     */
    private String repaymentTotalAmount;   //还款总金额
    private String operationCount;        //成功操作笔
    private String consumptionTotalAmount;  //消费总金额
    private String serviceChargeTotalAmoun;     //手续费总金额
    /**
     * Both state fields default to "", so a missing state cannot be told apart from one sent as an
     * empty string.
     */
    private String planState;           //计划状态
    private String planStateShow;       //计划状态显示
    private String createTime;          //创建时间
    /**
     * Typed as ArrayList, so the setter accepts only that type.
     */
    private ArrayList<RepaymentPlan> repaymentPlanData;  //计划实体

    public String getRepaymentAmount() {
        // The default also applies after an explicit null: setRepaymentAmount(null) followed by
        // getRepaymentAmount() returns "".
        return repaymentAmount == null ? "" : repaymentAmount;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public String getRepaymentFrequency() {
        return repaymentFrequency == null ? "" : repaymentFrequency;
    }

    public void setRepaymentFrequency(String repaymentFrequency) {
        this.repaymentFrequency = repaymentFrequency;
    }

    public String getStartdate() {
        return startdate == null ? "" : startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEndDate() {
        return endDate == null ? "" : endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFreezingAmount() {
        return freezingAmount == null ? "" : freezingAmount;
    }

    public void setFreezingAmount(String freezingAmount) {
        this.freezingAmount = freezingAmount;
    }

    public String getRepaymentTotalAmount() {
        return repaymentTotalAmount == null ? "" : repaymentTotalAmount;
    }

    public void setRepaymentTotalAmount(String repaymentTotalAmount) {
        this.repaymentTotalAmount = repaymentTotalAmount;
    }

    public String getOperationCount() {
        return operationCount == null ? "" : operationCount;
    }

    public void setOperationCount(String operationCount) {
        this.operationCount = operationCount;
    }

    public String getConsumptionTotalAmount() {
        return consumptionTotalAmount == null ? "" : consumptionTotalAmount;
    }

    public void setConsumptionTotalAmount(String consumptionTotalAmount) {
        this.consumptionTotalAmount = consumptionTotalAmount;
    }

    public String getServiceChargeTotalAmoun() {
        return serviceChargeTotalAmoun == null ? "" : serviceChargeTotalAmoun;
    }

    public void setServiceChargeTotalAmoun(String serviceChargeTotalAmoun) {
        this.serviceChargeTotalAmoun = serviceChargeTotalAmoun;
    }

    public String getPlanState() {
        return planState == null ? "" : planState;
    }

    public void setPlanState(String planState) {
        this.planState = planState;
    }

    public String getPlanStateShow() {
        return planStateShow == null ? "" : planStateShow;
    }

    public void setPlanStateShow(String planStateShow) {
        this.planStateShow = planStateShow;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<RepaymentPlan> getRepaymentPlanData() {
        // While the field is null, each call returns a new empty list, so items added to that
        // result are not kept; a list must be stored through setRepaymentPlanData.
        return repaymentPlanData == null ? new ArrayList<RepaymentPlan>() : repaymentPlanData;
    }

    public void setRepaymentPlanData(ArrayList<RepaymentPlan> repaymentPlanData) {
        this.repaymentPlanData = repaymentPlanData;
    }

    /**
     * An inner class holding one scheduled step; building one by hand needs an enclosing
     * ExecutedPlanInfo.
     */
    public class RepaymentPlan {
        private String recordKey;
        private String executionType;
        private String executionTime;
        private String executionAction;
        private String serviceCharge;//手续费
        private String executionState;//状态(执行情况)0-待执行 1-失败 2-成功

        public String getRecordKey() {
            return recordKey == null ? "" : recordKey;

        }

        public void setRecordKey(String recordKey) {
            this.recordKey = recordKey;
        }

        public String getExecutionType() {
            return executionType == null ? "" : executionType;

        }

        public void setExecutionType(String executionType) {
            this.executionType = executionType;
        }

        public String getExecutionTime() {
            return executionTime == null ? "" : executionTime;

        }

        public void setExecutionTime(String executionTime) {
            this.executionTime = executionTime;
        }

        public String getExecutionAction() {
            return executionAction == null ? "" : executionAction;

        }

        public void setExecutionAction(String executionAction) {
            this.executionAction = executionAction;
        }

        public String getServiceCharge() {
            return serviceCharge == null ? "" : serviceCharge;
        }

        public void setServiceCharge(String serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public String getExecutionState() {
            // An unset state reads as "", which matches none of the codes 0, 1 or 2, so callers
            // branching on it need a default case.
            return executionState == null ? "" : executionState;
        }

        public void setExecutionState(String executionState) {
            this.executionState = executionState;
        }
    }

}
