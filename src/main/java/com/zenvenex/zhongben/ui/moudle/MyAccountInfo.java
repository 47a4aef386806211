/*
 * Carries two amounts as strings with plain accessors; unlike most sibling classes, the getters
 * return null unchanged when a value was never set.
 */
package com.zenvenex.zhongben.ui.moudle;

public class MyAccountInfo {
    private String inExecutionAmount;
    private String canCashWithdrawal;


    public String getCanCashWithdrawal() {
        return canCashWithdrawal;
    }

    public void setCanCashWithdrawal(String canCashWithdrawal) {
        this.canCashWithdrawal = canCashWithdrawal;
    }

    public String getInExecutionAmount() {
        return inExecutionAmount;
    }

    public void setInExecutionAmount(String inExecutionAmount) {
        this.inExecutionAmount = inExecutionAmount;
    }
}
