/*
 * One supported bank entry: a record key with the bank's name.
 */
package com.zenvenex.zhongben.ui.moudle;

//支持的银行
public class GetBankCardList {
    private String recordKey;
    private String bankName;

    public String getRecordKey() {
        return recordKey;
    }

    public String getBankName() {
        return bankName;
    }
}
