/*
 * Contract for requesting a paged bill list by card key and query type, with success and failure
 * callbacks for the view.
 */
package com.zenvenex.zhongben.networke.persenter.getBill;

import com.zenvenex.zhongben.ui.moudle.BillData;

import java.util.ArrayList;

public interface IGetBillListPersenter {

  void getBillList(String bankCardKey,String queryType, String pageSize, String pageCount);

  interface GetBillListView {

    void onGetBillSuccess(ArrayList<BillData> bills);

    void onGetBillFail(Throwable e);
  }
  }
