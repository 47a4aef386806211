/*
 * Fetches agreement text for a RegisterView. getAgreement builds a ServerResponse callback and
 * passes it to the UserSerivceImpl instance obtained at construction. On success the callback
 * unwraps the BaseDataObject down to the agreement string; on error it reports a bare failure
 * without the exception.
 */
package com.zenvenex.zhongben.networke.persenter.register;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.Agreement;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;

public class RegisterPersenterImpl implements IRegisterPersenter {
    private UserSerivceImpl userInteractor;
    private Context context;
    private RegisterView registerView;

    public RegisterPersenterImpl(RegisterView registerView, Context context) {
        this.registerView = registerView;
        this.userInteractor = UserSerivceImpl.getInstance(context);
        this.context = context;
    }

    @Override
    public void getAgreement() {
        ServerResponse<BaseDataObject<Agreement>> serverResponse = new ServerResponse<BaseDataObject<Agreement>>() {
            @Override
            public void onNext(BaseDataObject<Agreement> agreement) {
                super.onNext(agreement);
                // A null view drops the result, so the request still runs when no view was
                // supplied.
                if (registerView != null) {
                    registerView.onGetAgreementSuccess(agreement.getData().getAgreement());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is not passed on, so the view only learns that the request failed,
                // not why.
                if (registerView != null) {
                    registerView.onGetAgreementFail();
                }
            }
        };
        userInteractor.getAgreement(serverResponse);
    }
}
