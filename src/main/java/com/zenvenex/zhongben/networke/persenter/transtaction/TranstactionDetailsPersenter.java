/*
 * Contract for two lookups on TranstactionDetailsView: the executed-plan creation times for a
 * credit card key, and the executed plan details for a repayment plan key, each with its own
 * success and failure callback.
 */
package com.zenvenex.zhongben.networke.persenter.transtaction;

import com.zenvenex.zhongben.ui.moudle.ExecutedPlanCreateTime;
import com.zenvenex.zhongben.ui.moudle.ExecutedPlanInfo;

public interface TranstactionDetailsPersenter {
    void getExecutedPlanCreateTimeList(String creditCardKey);
    void getExecutedPlanInfo(String repaymentPlanKey);
    interface TranstactionDetailsView{
       void getExecutedPlanCreateTimeListSuccess(ExecutedPlanCreateTime executedPlanCreateTime);
       void getExecutedPlanCreateTimeListFail(Throwable e);
       void getExecutedPlanInfoSuccess(ExecutedPlanInfo executedPlanInfo);
       void getExecutedPlanInfoFail(Throwable e);
    }
}
