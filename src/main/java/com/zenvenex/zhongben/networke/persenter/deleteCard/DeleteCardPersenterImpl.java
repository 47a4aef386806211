/*
 * Presenter that deletes a card by its key through the UserSerivceImpl singleton. It reports the
 * response's rspDesc to a DeleteCardView on success and the Throwable on failure.
 */
package com.zenvenex.zhongben.networke.persenter.deleteCard;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseData;

public class DeleteCardPersenterImpl implements IDeleteCardPersenter {
    private DeleteCardView deleteCardView;
    private Context context;
    private UserSerivceImpl userSerivce;

    public DeleteCardPersenterImpl(DeleteCardView deleteCardView, Context context) {
        this.deleteCardView = deleteCardView;
        this.context = context;
        this.userSerivce=UserSerivceImpl.getInstance(context);
    }

    @Override
    public void deleteCard(String cardKey) {
        // cardKey is not checked and goes to the service as given. Both callbacks skip a null
        // view, and onError does not call super, so only the view sees the error.
        ServerResponse<BaseData> deleteCardResponse = new ServerResponse<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                super.onNext(baseData);
                if (deleteCardView!=null) deleteCardView.onDeleteSuccess(baseData.getRspDesc());
            }

            @Override
            public void onError(Throwable e) {
                if (deleteCardView!=null) deleteCardView.onDeleteFail(e);
            }
        };
        userSerivce.deleteCreditCardInfo(cardKey,deleteCardResponse);
    }
}
