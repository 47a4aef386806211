/*
 * Contract between a card-deletion screen and its presenter: one request plus its success and
 * failure callbacks.
 */
package com.zenvenex.zhongben.networke.persenter.deleteCard;

public interface IDeleteCardPersenter {
    interface DeleteCardView{
        void onDeleteSuccess(String successMessage);
        void onDeleteFail(Throwable e);
    }

    void deleteCard(String cardKey);
}
