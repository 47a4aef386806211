/*
 * Loads a page of the user's income records and passes the UserIncomeBean payload or the error to
 * a GetProfitView. getProfit builds a per-call ServerResponse and then calls
 * UserSerivceImpl.getUserIncomeList with it. Both callbacks do nothing when no view was given.
 */
package com.zenvenex.zhongben.networke.persenter.getProfit;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.UserIncomeBean;

public class GetProfitPresenterImpl implements IGetProfitPresenter {
  private IGetProfitPresenter.GetProfitView mGetProfitsView;
  private UserSerivceImpl userSerivce;
  private Context mContext;

  public GetProfitPresenterImpl(GetProfitView getProfitView, Context context) {
    mGetProfitsView = getProfitView;
    mContext = context;
    userSerivce = UserSerivceImpl.getInstance(context);
  }

  @Override public void getProfit(String pageNumber,String pageSize) {
    ServerResponse<BaseDataObject<UserIncomeBean>>
        response =
        new ServerResponse<BaseDataObject<UserIncomeBean>>() {
          @Override public void onNext(BaseDataObject<UserIncomeBean> baseDataObject) {
            super.onNext(baseDataObject);
            if (mGetProfitsView != null) {
              mGetProfitsView.onGetProfitSuccess(baseDataObject.getData());
            }
          }

          @Override public void onError(Throwable e) {
            if (mGetProfitsView != null) {
              mGetProfitsView.onGetProfitFail(e);
            }
          }
        };
    // Arguments are passed as (pageSize, pageNumber), the reverse of getProfit's parameter order:
    // getProfit("2", "10") hands "10" first and "2" second.
    userSerivce.getUserIncomeList(pageSize,pageNumber,response);
  }
}
