/*
 * Contract for requesting agreement text, with view callbacks for the text or a failure.
 */
package com.zenvenex.zhongben.networke.persenter.register;

public interface IRegisterPersenter {
    void getAgreement();


    interface RegisterView {
        void onGetAgreementSuccess(String data);

        void onGetAgreementFail();
    }
}
