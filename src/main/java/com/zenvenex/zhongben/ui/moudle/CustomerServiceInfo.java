/*
 * Reply that keeps the service hotline beside the status fields, plus a list of entries, each with
 * a title, a short description and a link address.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.List;

//客服热线与客服内容
public class CustomerServiceInfo extends BaseData {
    private String serviceCall;
    private List<Data> data;

    public String getServiceCall() {
        return serviceCall;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String briefDescription;
        private String linkAddress;

        public String getTitle() {
            return title;
        }

        public String getBriefDescription() {
            return briefDescription;
        }

        public String getLinkAddress() {
            return linkAddress;
        }
    }
}
