/*
 * Combines a total-income summary with a list of income records, each defined as an inner class
 * whose getters turn null strings into empty strings. Both inner classes are non-static, so
 * creating one with new needs an existing UserIncomeBean, for example bean.new InComeRecord().
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

public class UserIncomeBean {
    /**
     * May be null; getTotalInfo returns it unchanged, so callers must check it before reading the
     * totals.
     */
    private InComeTotalInfo totalInfo;
    private ArrayList<InComeRecord> recordList;

    public InComeTotalInfo getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(InComeTotalInfo totalInfo) {
        this.totalInfo = totalInfo;
    }

    public ArrayList<InComeRecord> getRecordList() {
        // When no list was set, each call returns a new empty list without storing it. Items added
        // to that result are lost, and the next call returns another empty list, so call
        // setRecordList to keep entries.
        return recordList==null?new ArrayList<UserIncomeBean.InComeRecord>() : recordList;
    }

    public void setRecordList(ArrayList<InComeRecord> recordList) {
        this.recordList = recordList;
    }

    public class InComeTotalInfo {
        private String totalIncome;
        private String availableIncome;

        public String getTotalIncome() {
            return totalIncome==null ? "" : totalIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public String getAvailableIncome() {
            return availableIncome==null ? "" : availableIncome;
        }

        public void setAvailableIncome(String availableIncome) {
            this.availableIncome = availableIncome;
        }
    }

    public class InComeRecord {
        private String recordKey;
        private String operationAmount;
        private String remarkInfo;
        private String operationTypeShow ;
        /**
         * Kept as the string supplied, with no date parsing or format check in this class.
         */
        private String createTime ;

        public String getRecordKey() {
            return recordKey==null? "" : recordKey;
        }

        public void setRecordKey(String recordKey) {
            this.recordKey = recordKey;
        }

        public String getOperationAmount() {
            return operationAmount==null ? "" : operationAmount;
        }

        public void setOperationAmount(String operationAmount) {
            this.operationAmount = operationAmount;
        }

        public String getRemarkInfo() {
            return remarkInfo==null ? "" : remarkInfo;
        }

        public void setRemarkInfo(String remarkInfo) {
            this.remarkInfo = remarkInfo;
        }

        public String getOperationTypeShow() {
            return operationTypeShow==null ?"" : operationTypeShow;
        }

        public void setOperationTypeShow(String operationTypeShow) {
            this.operationTypeShow = operationTypeShow;
        }

        public String getCreateTime() {
            return createTime==null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
