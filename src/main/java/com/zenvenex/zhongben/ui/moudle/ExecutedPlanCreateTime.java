/*
 * Reply that lists creation times for a card's plans, each paired with a record key. Like
 * CreditCardExecutedPlanList, it keeps a page title and the list beside the status fields.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

//信用卡的还款计划创建时间列表
public class ExecutedPlanCreateTime extends BaseData {
    private String pageTitle;
    private ArrayList<CreateTime> data;

    public String getPageTitle() {
        return pageTitle;
    }

    public ArrayList<CreateTime> getData() {
        return data;
    }

    public static class CreateTime {
        private String recordKey;
        private String createTime;

        public String getRecordKey() {
            return recordKey;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
