/*
 * Contract between a card-fetching presenter and the view that receives one Card or the failure.
 */
package com.zenvenex.zhongben.networke.persenter.getAllCard;

import com.zenvenex.zhongben.ui.moudle.Card;

public interface IGetAllCardPersenter {

  void getUserAllCard(String operationType);

  interface GetAllCardView {

    void onGetCardSuccess(Card card);

    void onGetCardFail(Throwable e);
  }
}
