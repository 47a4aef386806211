/*
 * Callbacks for a loaded list of BillData records or the Throwable that stopped the load.
 */
package com.zenvenex.zhongben.networke.persenter.myAccountDetails;

import com.zenvenex.zhongben.ui.moudle.BillData;

import java.util.List;

public interface IMyAccountDetailsPersenter {

    void onGetSuccess(List<BillData> billData);

    void onGetFail(Throwable e);
}
