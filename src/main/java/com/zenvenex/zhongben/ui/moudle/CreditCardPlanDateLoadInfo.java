/*
 * Wraps the single remaining-count value, which is stored and returned as a string.
 */
package com.zenvenex.zhongben.ui.moudle;

//获取还有可用次数 的model
public class CreditCardPlanDateLoadInfo {
    private String canRepaymentDay;       //获取次数接⼝口 下次可花费次数

    public String getCanRepaymentDay() {
        return canRepaymentDay;
    }

    public void setCanRepaymentDay(String canRepaymentDay) {
        this.canRepaymentDay = canRepaymentDay;
    }
}
