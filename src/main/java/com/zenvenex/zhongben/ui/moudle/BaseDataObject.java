/*
 * Adds a typed data payload to the common status fields, for example
 * BaseDataObject<WithdrawalsLoadInfo>.
 */
package com.zenvenex.zhongben.ui.moudle;

//带 data 的返回
public class BaseDataObject<T> extends BaseData {
    private T data;

    public T getData() {
        return data;
    }
}
