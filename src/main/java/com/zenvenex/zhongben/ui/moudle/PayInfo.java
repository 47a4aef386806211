/*
 * Groups two payment payload holders as static nested classes, so either can be created without a
 * PayInfo instance. PayInfo itself declares no fields.
 */
package com.zenvenex.zhongben.ui.moudle;

public class PayInfo extends BaseData {


    /**
     * Seven string values, each stored as given by its setter and read back through a getter that
     * returns an empty string for null. A caller building a request from a partly filled bean gets
     * empty values rather than null.
     */
    public static class PaymentBean {

        private String w_appid;
        private String w_partnerid;
        private String w_prepayid;
        private String w_package;
        private String w_noncestr;
        private String w_timestamp;
        /**
         * Stored exactly as given; this class computes no value from the other six fields.
         */
        private String w_sign;

        public String getW_appid() {
            return w_appid == null ? "" : w_appid;
        }

        public void setW_appid(String w_appid) {
            this.w_appid = w_appid;
        }

        public String getW_partnerid() {
            return w_partnerid == null ? "" : w_partnerid;
        }

        public void setW_partnerid(String w_partnerid) {
            this.w_partnerid = w_partnerid;
        }

        public String getW_prepayid() {
            return w_prepayid == null ? "" : w_prepayid;
        }

        public void setW_prepayid(String w_prepayid) {
            this.w_prepayid = w_prepayid;
        }

        public String getW_package() {
            return w_package == null ? "" : w_package;
        }

        public void setW_package(String w_package) {
            this.w_package = w_package;
        }

        public String getW_noncestr() {
            return w_noncestr == null ? "" : w_noncestr;
        }

        public void setW_noncestr(String w_noncestr) {
            this.w_noncestr = w_noncestr;
        }

        public String getW_timestamp() {
            return w_timestamp == null ? "" : w_timestamp;
        }

        public void setW_timestamp(String w_timestamp) {
            this.w_timestamp = w_timestamp;
        }

        public String getW_sign() {
            return w_sign == null ? "" : w_sign;
        }

        public void setW_sign(String w_sign) {
            this.w_sign = w_sign;
        }
    }

    /**
     * Extends BaseData and wraps a single string; getData returns an empty string when nothing was
     * set.
     */
    public static class AliPayBean extends BaseData {

        private String data;

        public String getData() {
            return data == null ? "" : data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

}
