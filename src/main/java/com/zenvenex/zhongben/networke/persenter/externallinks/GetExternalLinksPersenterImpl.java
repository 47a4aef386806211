/*
 * Loads two ExternalLinks lists through the shared UserSerivceImpl, using the same
 * getExternalLinksList call with a different type argument for each. Each reply is routed to the
 * matching pair of GetExternalLinksView callbacks. The two requests use separate callback objects
 * and share no state except the view, so they can be issued in any order. Each request reports
 * only to its own view methods.
 */
package com.zenvenex.zhongben.networke.persenter.externallinks;

import android.content.Context;

import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.ExternalLinks;

import java.util.ArrayList;

public class GetExternalLinksPersenterImpl implements GetExternalLinksPersenter {
    private UserSerivceImpl userInteractor;
    private Context context;
    /**
     * The view may be null, in which case both callbacks drop the result.
     */
    private GetExternalLinksView mGetExternalLinksView;

    public GetExternalLinksPersenterImpl(Context context, GetExternalLinksView mGetExternalLinksView) {
        this.userInteractor = UserSerivceImpl.getInstance(context);
        this.context = context;
        this.mGetExternalLinksView = mGetExternalLinksView;
    }


    @Override
    public void getSowing() {
        ServerResponse<BaseDataObject<ArrayList<ExternalLinks>>> serverResponse = new ServerResponse<BaseDataObject<ArrayList<ExternalLinks>>>() {
            @Override
            public void onNext(BaseDataObject<ArrayList<ExternalLinks>> baseData) {
                // The base ServerResponse handling runs first, then getData unwraps the list for
                // the view.
                super.onNext(baseData);
                if (mGetExternalLinksView != null)
                    mGetExternalLinksView.getSowingSuccess(baseData.getData());
            }

            @Override
            public void onError(Throwable e) {
                // onError does not call super, so the failure goes only to getSowingFail.
                if (mGetExternalLinksView != null) mGetExternalLinksView.getSowingFail(e);
            }
        };
        // The string "3" is the only thing that sets this request apart from
        // getZhongBenEnterprise, which sends "5".
        userInteractor.getExternalLinksList("3",serverResponse);
    }

    @Override
    public void getZhongBenEnterprise() {
        ServerResponse<BaseDataObject<ArrayList<ExternalLinks>>> serverResponseZhongBen = new ServerResponse<BaseDataObject<ArrayList<ExternalLinks>>>() {
            @Override
            public void onNext(BaseDataObject<ArrayList<ExternalLinks>> baseData) {
                super.onNext(baseData);
                if (mGetExternalLinksView != null)
                    mGetExternalLinksView.getZhongBenEnterpriseSuccess(baseData.getData());
            }

            @Override
            public void onError(Throwable e) {
                if (mGetExternalLinksView != null)
                    mGetExternalLinksView.getZhongBenEnterpriseFail(e);
            }
        };
        // The same service call is made with "5", and the results go to the enterprise callbacks
        // instead of the sowing ones.
        userInteractor.getExternalLinksList("5",serverResponseZhongBen);
    }
}
