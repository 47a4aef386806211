/*
 * Holds the startup payload on top of the fields inherited from BaseData: a list of button entries
 * with enable flags, a list of promo entries for the lower part of the page, and version
 * information. All values are plain strings with matching getters and setters and no checks, so
 * fields that were never set read back as null. The nested types are inner, non-static classes, so
 * creating one by hand needs an enclosing AppLoadInfo instance. Of the three, only BelowData is
 * Serializable.
 */
package com.zenvenex.zhongben.ui.moudle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//启动类别model
public class AppLoadInfo extends BaseData {

    /**
     * Button entries, each pairing a button id with its enable flag; this is null until it is set.
     */
    private List<Data> data;
    /**
     * Declared as ArrayList rather than List, so a caller of the setter must pass an ArrayList.
     */
    private ArrayList<BelowData> below_data;
    private VersionInfo versionInfo;

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public ArrayList<BelowData> getBelow_data() {
        return below_data;
    }

    public void setBelow_data(ArrayList<BelowData> below_data) {
        this.below_data = below_data;
    }

    /**
     * Each entry carries an image address, two title lines and a link address, identified by skey.
     */
    public class BelowData implements Serializable{

        private String skey;
        private String picture_address;
        private String one_title;
        private String two_title;
        private String link_address;
        public String getSkey() {
            return skey;
        }
        public void setSkey(String skey) {
            this.skey = skey;
        }
        public String getPicture_address() {
            return picture_address;
        }
        public void setPicture_address(String picture_address) {
            this.picture_address = picture_address;
        }
        public String getOne_title() {
            return one_title;
        }
        public void setOne_title(String one_title) {
            this.one_title = one_title;
        }
        public String getTwo_title() {
            return two_title;
        }
        public void setTwo_title(String two_title) {
            this.two_title = two_title;
        }
        public String getLink_address() {
            return link_address;
        }
        public void setLink_address(String link_address) {
            this.link_address = link_address;
        }


    }

    /**
     * Version fields are stored as given; nothing here compares versions or checks the download
     * path.
     */
    public class VersionInfo {
        private String versionNumber;

        /**
         * The update flag is kept as a string, so callers must compare its text rather than test a
         * boolean.
         */
        private String isUpdate;

        private String downloadPath;

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getVersionNumber() {
            return this.versionNumber;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getIsUpdate() {
            return this.isUpdate;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getDownloadPath() {
            return this.downloadPath;
        }
    }
    public class Data {
        private String buttonId;

        /**
         * Like isUpdate, the enable flag is text and must be compared as a string.
         */
        private String isEnable;

        public void setButtonId(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return this.buttonId;
        }

        public void setIsEnable(String isEnable) {
            this.isEnable = isEnable;
        }

        public String getIsEnable() {
            return this.isEnable;
        }

    }
}
