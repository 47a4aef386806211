/*
 * Common reply status: rspCode, and rspDesc, which the withdrawal screen shows as a toast.
 */
package com.zenvenex.zhongben.ui.moudle;

//接口返回的公共字段：rspCode 为 1 表示成功
public class BaseData {
    private int rspCode;
    private String rspDesc;

    public int getRspCode() {
        return rspCode;
    }

    public String getRspDesc() {
        return rspDesc;
    }
}
