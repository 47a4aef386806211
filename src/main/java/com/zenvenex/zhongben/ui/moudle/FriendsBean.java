/*
 * Holds an invitation summary and the list of invited people, each with a key, phone number, a
 * display form of that number, status text and creation time. Text getters in both inner types
 * return an empty string for null, and getRecordList returns a new empty list when none is stored,
 * so views can bind without null checks. getTotalInfo alone returns its field as stored, so it can
 * be null.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.util.ArrayList;

public class FriendsBean {


    /**
     * No default is applied to this field, so callers must check for null before reading the
     * counts.
     */
    private TotalInfo totalInfo;
    private ArrayList<Record> recordList;

    public TotalInfo getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(TotalInfo totalInfo) {
        this.totalInfo = totalInfo;
    }

    public ArrayList<Record> getRecordList() {
        // While the field is null, each call returns a new list, so additions to it are lost
        // unless the list is passed to setRecordList.
        return recordList == null ? new ArrayList<Record>() : recordList;
    }

    public void setRecordList(ArrayList<Record> recordList) {
        this.recordList = recordList;
    }

    public class TotalInfo {
        private String alreadyInvited;
        private String alreadyActivated;
        /**
         * The counts are strings; an unset one reads as "", so parsing it as a number needs an
         * emptiness check first.
         */
        private String surplus;

        public String getAlreadyInvited() {
            return alreadyInvited == null ? "" : alreadyInvited;

        }

        public void setAlreadyInvited(String alreadyInvited) {
            this.alreadyInvited = alreadyInvited;
        }

        public String getAlreadyActivated() {
            return alreadyActivated == null ? "" : alreadyActivated;

        }

        public void setAlreadyActivated(String alreadyActivated) {
            this.alreadyActivated = alreadyActivated;
        }

        public String getSurplus() {
            return surplus == null ? "" : surplus;

        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }
    }

    /**
     * An inner class; building one by hand needs an enclosing FriendsBean.
     */
    public class Record {

        private String recordKey;
        private String mobilePhone;
        private String mobilePhoneShow;
        private String userStatusShow;
        private String createTime;

        public String getRecordKey() {
            return recordKey == null ? "" : recordKey;
        }

        public void setRecordKey(String recordKey) {
            this.recordKey = recordKey;
        }

        public String getMobilePhone() {
            return mobilePhone == null ? "" : mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getMobilePhoneShow() {
            return mobilePhoneShow == null ? "" : mobilePhoneShow;
        }

        public void setMobilePhoneShow(String mobilePhoneShow) {
            this.mobilePhoneShow = mobilePhoneShow;
        }

        public String getUserStatusShow() {
            return userStatusShow == null ? "" : userStatusShow;
        }

        public void setUserStatusShow(String userStatusShow) {
            this.userStatusShow = userStatusShow;
        }

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

}
