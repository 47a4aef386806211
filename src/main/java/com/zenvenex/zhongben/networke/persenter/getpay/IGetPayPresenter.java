/*
 * Contract for a payment request whose view gets separate success and failure callbacks for each
 * of two response kinds.
 */
package com.zenvenex.zhongben.networke.persenter.getpay;

import com.zenvenex.zhongben.ui.moudle.PayInfo;

public interface IGetPayPresenter {
  void getPay(String type);

  interface GetPayView{
    void onGetWXPaySuccess(PayInfo.PaymentBean paymentBean);
    void onGetAliaySuccess(PayInfo.AliPayBean aliPayBean);

    void onGetWXPayFail(Throwable b);
    void onGetAliPayFail(Throwable b);
  }
}
