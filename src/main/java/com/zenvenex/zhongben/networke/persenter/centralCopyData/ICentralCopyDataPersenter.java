/*
 * Callbacks for a copy-data request, receiving the Data list on success or the Throwable on
 * failure.
 */
package com.zenvenex.zhongben.networke.persenter.centralCopyData;

import com.zenvenex.zhongben.ui.moudle.CentralCopywriterModel;

import java.util.List;

public interface ICentralCopyDataPersenter {

    void onRequestDataSuccess(List<CentralCopywriterModel.Data> data);

    void onRequestDataFail(Throwable e);
}
