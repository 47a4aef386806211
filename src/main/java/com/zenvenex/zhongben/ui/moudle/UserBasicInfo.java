/*
 * The user's profile as read-only fields. userStatus is the only int, so its codes compare as
 * numbers; is_payment and every other field is a string, so "not activated" is the text "0".
 * Snake-case fields keep getters in the same form, such as getIs_payment and getCurrent_profit.
 * There are two phone fields, mobilePhone and realMobilePhone.
 */
package com.zenvenex.zhongben.ui.moudle;

//用户基本信息：userStatus 0 未实名，1 已提交信息，2 审核中，3/4 已认证，5 已激活；is_payment 0 未激活
public class UserBasicInfo {
    private int userStatus;
    private String is_payment;
    private String userName;
    private String idNumber;
    private String imgUrl;
    private String mobilePhone;
    private String realMobilePhone;
    private String current_profit;
    /**
     * The four share fields go together: a link, an image address, a title and a subtitle.
     */
    private String share_url;
    private String share_img_url;
    private String share_title;
    private String share_subtitle;
    private String userType;

    public int getUserStatus() {
        return userStatus;
    }

    public String getIs_payment() {
        return is_payment;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getRealMobilePhone() {
        return realMobilePhone;
    }

    public String getCurrent_profit() {
        return current_profit;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_img_url() {
        return share_img_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_subtitle() {
        return share_subtitle;
    }

    public String getUserType() {
        return userType;
    }
}
