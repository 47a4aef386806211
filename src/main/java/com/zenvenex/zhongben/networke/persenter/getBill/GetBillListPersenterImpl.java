/*
 * Requests a page of bill records for one bank card and reports the result to a GetBillListView.
 * getBillList wraps the view in a per-call ServerResponse, then hands the card key, query type,
 * paging strings and that response to UserSerivceImpl.getBillList. onNext forwards the unwrapped
 * list and onError the throwable, each only when a view was supplied.
 */
package com.zenvenex.zhongben.networke.persenter.getBill;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.BillData;

import java.util.ArrayList;

public class GetBillListPersenterImpl implements IGetBillListPersenter  {
private IGetBillListPersenter.GetBillListView getBillListView;
private Context context;
private UserSerivceImpl userSerivce;

public GetBillListPersenterImpl(GetBillListView getBillListView, Context context) {
  this.getBillListView = getBillListView;
  this.context = context;
  userSerivce = UserSerivceImpl.getInstance(context);
}

  @Override public void getBillList(String bankCardKey,String queryType, String pageSize, String pageCount) {
  ServerResponse<BaseDataObject<ArrayList<BillData>>> response = new ServerResponse<BaseDataObject<ArrayList<BillData>>>() {
    @Override public void onNext(BaseDataObject<ArrayList<BillData>> bills) {
      super.onNext(bills);
      if (getBillListView != null){
       getBillListView.onGetBillSuccess(bills.getData());
      }
    }

    @Override public void onError(Throwable e) {
      if (getBillListView != null){
       getBillListView.onGetBillFail(e);
      }
    }
  };
  // Arguments reach the service in the same order getBillList receives them, unlike the friends
  // and profit presenters, which swap the paging pair.
  userSerivce.getBillList(bankCardKey,queryType,pageSize,pageCount,response);
  }
}
