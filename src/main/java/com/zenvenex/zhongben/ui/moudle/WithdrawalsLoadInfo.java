/*
 * Holds four strings about a withdrawal and its card, extending BaseData. Its getters return each
 * field as stored, so unset values come back as null.
 */
package com.zenvenex.zhongben.ui.moudle;

public class WithdrawalsLoadInfo extends BaseData {
    /**
     canCashWithdrawal 当前可取现额度
     cashInBankName 取现出款银行 卡名称
     cashInBankLogo 取现出款银行 卡 logo
     cashInBankNumber 取现出款银行 卡号 */
    private String canCashWithdrawal;

    /**
     * The three card fields have no defaults, so an instance whose setters were never called keeps
     * all of them null.
     */
    private String cashInBankName;
    private String cashInBankLogo;
    private String cashInBankNumber;

    public String getCanCashWithdrawal() {
        return canCashWithdrawal;
    }

    public void setCanCashWithdrawal(String canCashWithdrawal) {
        this.canCashWithdrawal = canCashWithdrawal;
    }

    public String getCashInBankName() {
        return cashInBankName;
    }

    public void setCashInBankName(String cashInBankName) {
        this.cashInBankName = cashInBankName;
    }

    public String getCashInBankLogo() {
        return cashInBankLogo;
    }

    public void setCashInBankLogo(String cashInBankLogo) {
        this.cashInBankLogo = cashInBankLogo;
    }

    public String getCashInBankNumber() {
        return cashInBankNumber;
    }

    public void setCashInBankNumber(String cashInBankNumber) {
        this.cashInBankNumber = cashInBankNumber;
    }
}
