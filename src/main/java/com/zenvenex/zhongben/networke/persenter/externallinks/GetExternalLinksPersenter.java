/*
 * Contract for loading two ExternalLinks lists, a sowing list and an enterprise list, each with
 * its own request method and its own pair of success and failure callbacks.
 */
package com.zenvenex.zhongben.networke.persenter.externallinks;

import com.zenvenex.zhongben.ui.moudle.ExternalLinks;

import java.util.ArrayList;

public interface GetExternalLinksPersenter {
    interface GetExternalLinksView {
        void getSowingSuccess(ArrayList<ExternalLinks> sowingList);

        void getSowingFail(Throwable e);

        void getZhongBenEnterpriseSuccess(ArrayList<ExternalLinks> zhongbenEnterpriseList);

        void getZhongBenEnterpriseFail(Throwable e);
    }

    void getSowing();
    void getZhongBenEnterprise();
}
