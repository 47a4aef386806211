/*
 * Requests payment data in one of two forms and routes the result to the matching GetPayView
 * callbacks. getPay compares type with "1". On a match it calls UserSerivceImpl.getPay and reports
 * a PaymentBean unwrapped from BaseDataObject through the WX callbacks. Any other value calls
 * getAliPay and reports the AliPayBean as delivered through the AliPay callbacks.
 */
package com.zenvenex.zhongben.networke.persenter.getpay;

import android.content.Context;
import android.text.TextUtils;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.PayInfo;

public class GetPayPresenterImpl implements IGetPayPresenter {
  private IGetPayPresenter.GetPayView mGetPayView;
  private UserSerivceImpl userSerivce;
  private Context mContext;

  public GetPayPresenterImpl(GetPayView getPayView, Context context) {
    mGetPayView = getPayView;
    userSerivce = UserSerivceImpl.getInstance(context);
    mContext = context;
  }

  @Override public void getPay(String type) {
    // TextUtils.equals tolerates null, so a null type takes the else branch instead of throwing;
    // "2", "" and null all end up in getAliPay.
    if(TextUtils.equals(type,"1")){
      ServerResponse<BaseDataObject<PayInfo.PaymentBean>>
          response =
          new ServerResponse<BaseDataObject<PayInfo.PaymentBean>>() {
            // Unlike the list presenters, neither branch calls super.onNext before notifying the
            // view.
            @Override public void onNext(BaseDataObject<PayInfo.PaymentBean> baseDataObject) {
              if (mGetPayView != null) {
                mGetPayView.onGetWXPaySuccess(baseDataObject.getData());
              }
            }

            @Override public void onError(Throwable e) {
              if (mGetPayView != null) {
                mGetPayView.onGetWXPayFail(e);
              }
            }
          };
      userSerivce.getPay(type,response);
    }else {
      ServerResponse<PayInfo.AliPayBean>
          response =
          new ServerResponse<PayInfo.AliPayBean>() {
            // This response is typed with the bean itself rather than a BaseDataObject wrapper, so
            // the payload goes to the view without a getData() call.
            @Override public void onNext(PayInfo.AliPayBean payment) {
              if (mGetPayView != null) {
                mGetPayView.onGetAliaySuccess(payment);
              }
            }

            @Override public void onError(Throwable e) {
              if (mGetPayView != null) {
                mGetPayView.onGetAliPayFail(e);
              }
            }
          };
      userSerivce.getAliPay(type,response);
    }


  }
}
