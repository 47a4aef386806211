/*
 * Contract for fetching a page of income records, returning one UserIncomeBean or the failure to
 * the view.
 */
package com.zenvenex.zhongben.networke.persenter.getProfit;

import com.zenvenex.zhongben.ui.moudle.UserIncomeBean;

public interface IGetProfitPresenter {
  void getProfit(String pageNumber,String pageSize);

  interface GetProfitView {

    void onGetProfitSuccess(UserIncomeBean incomeBean);

    void onGetProfitFail(Throwable e);

  }
}
