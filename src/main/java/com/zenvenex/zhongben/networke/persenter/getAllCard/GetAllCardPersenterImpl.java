/*
 * Fetches the user's bank card data through the object returned by UserSerivceImpl.getInstance and
 * hands the outcome to a GetAllCardView. getUserAllCard builds a one-off ServerResponse and starts
 * the request with getUserAllBankCardList. On success the response unwraps
 * BaseDataObject.getData() for the view, and on error it passes the throwable on.
 */
package com.zenvenex.zhongben.networke.persenter.getAllCard;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.Card;

public class GetAllCardPersenterImpl implements IGetAllCardPersenter {

  private IGetAllCardPersenter.GetAllCardView getAllCardView;
  private UserSerivceImpl userInteractor;
  private Context context;

  public GetAllCardPersenterImpl(GetAllCardView getAllCardView, Context context) {
    this.getAllCardView = getAllCardView;
    this.userInteractor = UserSerivceImpl.getInstance(context);
    this.context = context;
  }

  @Override public void getUserAllCard(String operationType) {
    ServerResponse<BaseDataObject<Card>> response = new ServerResponse<BaseDataObject<Card>>() {

      @Override public void onNext(BaseDataObject<Card> card) {
        super.onNext(card);
        // Both callbacks skip the view when none was supplied, so a null view makes the request
        // fire with its result discarded.
        if (getAllCardView != null) {
          getAllCardView.onGetCardSuccess(card.getData());
        }
      }

      @Override public void onError(Throwable e) {
        if (getAllCardView != null) {
          getAllCardView.onGetCardFail(e);
        }

      }
    };
    userInteractor.getUserAllBankCardList(operationType,response);
  }
}
